/*
 * Runs the account-and-password login dialog. initView looks views up by resource name and routes
 * their clicks to onClick. initData makes TextWatchers mirror the two fields into userName and
 * password, then pre-fills the fields from the first locally saved user. Each time the window
 * gains focus, a popup list of saved users is built under root: picking one fills both fields, and
 * deleting one refills from the first remaining user or clears the fields. onClick branches on the
 * inherited viewId. It gates login on the account, password and agreement checks before doinLogin,
 * and opens sibling or agreement dialogs for the other views.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.libcommon.tools.database.SdkUserTable;
import com.xh.sdk.SDKManager;
import com.xh.sdk.adapter.UserListAdapter;
import com.xh.sdk.bean.InitBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.constants.SDKConstants;
import com.xh.sdk.tools.HttpApi;
import com.xh.sdk.widget.EditTextWithDel;

import java.util.ArrayList;
import java.util.List;

public class AccountDialog extends BaseDialog {
    private int img_history_id;
    private UserListAdapter userListAdapter;
    public int bt_login_id;
    public Button bt_login;
    public int edit_xh_account_id;
    public EditTextWithDel edit_xh_account;
    public int edit_xh_pw_id;
    public EditTextWithDel edit_xh_pw;
    public int tv_error_message_id;
    public TextView tv_error_message;
    private int tv_quick_login_id;
    private TextView tv_quick_login;
    private int tv_phone_login_id;
    private TextView tv_phone_login;
    private int tv_forget_password_id;
    private TextView tv_forget_password;
    /**
     * The account field's TextWatcher keeps this in step, including text set through setText, and
     * it is passed as-is to checkAccount and doinLogin.
     */
    private String userName;
    /**
     * Mirrors the password field the same way and stays null until the first text change reaches
     * the watcher.
     */
    private String password;
    private PopupWindow popupWindow;
    private View popwindowView;
    private View root;
    private int ck_agreement_id;
    private CheckBox ck_agreement;
    private int xh_eye_id;
    private ImageView xh_eye;
    /**
     * Passed into isShowPsw and replaced by what it returns, both when a saved user is filled in
     * and when the eye icon is clicked.
     */
    private boolean isShowingPsw = false;
    /**
     * Agreement checkbox state. Every write comes from the return value of
     * setCheckBoxButtonDrawable, starting from false in initView and again in show.
     */
    private boolean select = false;
    private AgreementDialog agreementDialog;
    public AccountDialog(Context context) {
        super(context);
    }
    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_account_login");
    }

    @Override
    protected void initView() {
        goneBack();
        img_history_id = ResourcesUtil.getIdId(getContext(), "img_history");
        findViewById(img_history_id).setOnClickListener(this);
        edit_xh_account_id = ResourcesUtil.getIdId(getContext(), "edit_xh_account");
        edit_xh_pw_id = ResourcesUtil.getIdId(getContext(), "edit_xh_pw");
        tv_error_message_id = ResourcesUtil.getIdId(getContext(), "tv_error_message");
        edit_xh_account = findViewById(edit_xh_account_id);
        tv_error_message = findViewById(tv_error_message_id);
        edit_xh_pw = findViewById(edit_xh_pw_id);
        xh_eye_id = ResourcesUtil.getIdId(getContext(), "xh_eye");
        xh_eye = findViewById(xh_eye_id);
        xh_eye.setOnClickListener(this);
        tv_forget_password_id = ResourcesUtil.getIdId(getContext(), "tv_forget_password");
        tv_forget_password = findViewById(tv_forget_password_id);
        tv_forget_password.setOnClickListener(this);
        bt_login_id = ResourcesUtil.getIdId(getContext(), "bt_login");
        bt_login = findViewById(bt_login_id);
        bt_login.setOnClickListener(this);
        tv_quick_login_id = ResourcesUtil.getIdId(getContext(), "tv_quick_login");
        tv_quick_login = findViewById(tv_quick_login_id);
        // The quick login entry stays visible unless the init config is loaded and its
        // common.accountReg flag is false.
        InitBean initBean = SDKManager.getInstance().getInitBean();
        if (initBean!=null){
            if (initBean.data!=null){
                if (!initBean.data.common.accountReg){
                    tv_quick_login.setVisibility(View.GONE);
                }
            }
        }
        tv_quick_login.setOnClickListener(this);
        tv_phone_login_id = ResourcesUtil.getIdId(getContext(), "tv_phone_login");
        tv_phone_login = findViewById(tv_phone_login_id);
        tv_phone_login.setOnClickListener(this);


        root = findViewById(ResourcesUtil.getIdId(getContext(), "root"));
        TextView tv_agreement = findViewById(ResourcesUtil.getIdId(getContext(), "tv_agreement"));
        tv_agreement.setOnClickListener(this);
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.getPaint().setAntiAlias(true);
        TextView tv_privacy = findViewById(ResourcesUtil.getIdId(getContext(), "tv_privacy"));
        tv_privacy.setOnClickListener(this);
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy.getPaint().setAntiAlias(true);
        ck_agreement_id = ResourcesUtil.getIdId(getContext(), "ck_agreement");
        ck_agreement = findViewById(ck_agreement_id);
        ck_agreement.setOnClickListener(this);

        // select is still false here, so the checkbox starts from that state; initData may
        // overwrite it from the server config.
        select = setCheckBoxButtonDrawable(select, ck_agreement);


        agreementDialog = new AgreementDialog(getContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            popwindowView = View.inflate(getContext(), ResourcesUtil.getLayoutId(getContext(), "xh_layout_login_popwindow"), null);
            // The last argument makes the popup focusable, so it takes focus while shown.
            popupWindow = new PopupWindow(root , root.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true){

                // 调用父类的 showAsDropDown
                public void superShowAsDropDown(View anchor) {
                    super.showAsDropDown(anchor);
                }

                @Override
                public void showAsDropDown(View anchor){
                    // 7.0以以上适配
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        Rect rect = new Rect();
                        boolean globalVisibleRect = anchor.getGlobalVisibleRect(rect);
                        if (globalVisibleRect){
                            View view = getContentView();
                            int measuredHeight = view.getMeasuredHeight();
                            // getMeasuredHeight is 0 for content not yet measured, so this branch
                            // then runs only when rect.bottom is 0 or less; otherwise the check is
                            // repeated after layout below.
                            if (measuredHeight>=rect.bottom){
                                setHeight(rect.bottom);
                            }else {
                                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                                // One-shot listener: it waits for the first layout with a positive
                                // height and removes itself so later layouts skip it. It then
                                // applies the same cap, and update makes the already shown popup
                                // take the new height.
                                final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        int height = view.getHeight();
                                        if (height>0){
                                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                            if (height>=rect.bottom){
                                                setHeight(rect.bottom);
                                                update();
                                            }
                                        }
                                    }
                                };


                                final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                                viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);

                            }

                        }else{
                            // The anchor has no visible rectangle, so there is no bound to cap
                            // against.
                            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                    // Shows the popup with whichever height the branches above settled on.
                    superShowAsDropDown(anchor);
                }

            };
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popwindowView);
            userslistView = popwindowView.findViewById(ResourcesUtil.getIdId(getContext(), "listView"));
            userListAdapter = new UserListAdapter(getContext());
            userslistView.setAdapter(userListAdapter);
            userslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a saved user fills both fields. The TextWatchers then update
                    // userName and password, so the next login uses that user.
                    SdkUser sdkUser = (SdkUser) userListAdapter.getItem(position);
                    if (sdkUser!=null){
                        edit_xh_account.setText(sdkUser.loginName);
                        edit_xh_pw.setText(sdkUser.password);
                        popupWindow.dismiss();
                    }
                }
            });
            userListAdapter.setDeleteUserListener(new UserListAdapter.DeleteUserListener() {
                @Override
                public void onDelete(int position) {
                    // When the adapter reports no users left after a delete, both fields are
                    // emptied and the popup closes; otherwise the fields switch to the user now at
                    // position 0.
                    if (userListAdapter.getCount()==0){
                        edit_xh_account.setText("");
                        edit_xh_pw.setText("");
                        popupWindow.dismiss();
                    }else {
                        refreshUser();
                    }

                }
            });
        }
    }

    /**
     * Called only from the delete listener when the adapter count is above 0, so position 0
     * exists; the null check still covers an adapter that returns null.
     */
    private void refreshUser() {
        SdkUser sdkUser = (SdkUser) userListAdapter.getItem(0);
        if (sdkUser!=null){
            edit_xh_account.setText(sdkUser.loginName);
            edit_xh_pw.setText(sdkUser.password);
        }
    }

    private List<SdkUser> allSDKUsers;
    private ListView userslistView;
    @Override
    protected void initData() {
        edit_xh_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userName = s.toString();
            }
        });

        edit_xh_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
            }
        });
        readLocalUser();
        // The server's privacy.is_check flag seeds the checkbox only when the whole config chain
        // is present; otherwise select keeps its value from initView.
        if (SDKManager.getInstance().getInitBean() != null) {
            if (SDKManager.getInstance().getInitBean().data != null) {
                if (SDKManager.getInstance().getInitBean().data.url != null) {
                    if (SDKManager.getInstance().getInitBean().data.url.privacy != null) {
                        select = setCheckBoxButtonDrawable(SDKManager.getInstance().getInitBean().data.url.privacy.is_check, ck_agreement);
                    }
                }
            }
        }
    }

    private void readLocalUser() {
        // Pre-fills from the first user the table returns. A null or empty list clears both fields
        // instead, which also sets userName and password to empty strings through the watchers.
        allSDKUsers = SdkUserTable.getInstance(AppGlobals.getApplication()).getAllSDKUsers();
        /**
         *
         * 如果有缓存账号，从缓存中取出来设置账号密码
         * 否则，登录名和密码设置为空
         */
        if (allSDKUsers!=null&&allSDKUsers.size()>0){
            // 存在缓存 账户
            SdkUser sdkUser = allSDKUsers.get(0);
            if (edit_xh_account!=null&&edit_xh_pw!=null){
                edit_xh_account.setText(sdkUser.loginName);
                edit_xh_pw.setText(sdkUser.password);
                // Runs only when a saved password was filled in, and the eye state is replaced by
                // the result of isShowPsw.
                isShowingPsw = isShowPsw(isShowingPsw,getContext(),edit_xh_pw,xh_eye);
            }
        }else {
            if (edit_xh_account!=null&&edit_xh_pw!=null){
                edit_xh_account.setText("");
                edit_xh_pw.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (viewId == bt_login_id){
            if (!checkAccount(userName)){
                return ;
            }
            if (!checkPassword(password)){
                return ;
            }
            if (!checkckCheckBox(ck_agreement)){
                return ;
            }
            doinLogin(userName,password);
        }else if (viewId == tv_quick_login_id){
            new QuickLoginDialog(getContext()).showDialog();
        }else if (viewId == tv_phone_login_id){
            new PhoneLoginDialog(getContext()).showDialog();
        }else if (viewId == tv_forget_password_id){
            DialogManager.getInstance().showForgetPasswordDialog();
        }else if (viewId == img_history_id){
            // Reloads the saved users from the table on each click and hands them to the adapter.
            // The popup opens only when at least one user exists.
            ArrayList<SdkUser> users = (ArrayList<SdkUser>) SdkUserTable.getInstance(AppGlobals.getApplication()).getAllSDKUsers();
            if (userListAdapter!=null){
                userListAdapter.addDatas(users);
            }
            int[] location = new int[2];
            edit_xh_account.getLocationOnScreen(location);
            if (users!=null&&users.size()>0){
                // The vertical offset is root's laid-out height minus its measured height. For
                // example, it is 0 when both are 400, so the popup drops right below root.
                popupWindow.showAsDropDown(root,0,-root.getMeasuredHeight()+root.getHeight());
            }

        }else if (viewId == xh_eye_id) {
            isShowingPsw = isShowPsw(isShowingPsw,getContext(),edit_xh_pw,xh_eye);
        }else if (viewId == ResourcesUtil.getIdId(getContext(), "tv_agreement")){
            if (SDKManager.getInstance().getInitBean() != null) {
                if (SDKManager.getInstance().getInitBean().data != null) {
                    if (SDKManager.getInstance().getInitBean().data.url != null) {
                        if (SDKManager.getInstance().getInitBean().data.url.privacy != null) {
                            new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.user_agreement_url).showDialog();
                        }
                    }
                }
            }
        }else if (viewId == ResourcesUtil.getIdId(getContext(), "tv_privacy")){
            if (SDKManager.getInstance().getInitBean() != null) {
                if (SDKManager.getInstance().getInitBean().data != null) {
                    if (SDKManager.getInstance().getInitBean().data.url != null) {
                        if (SDKManager.getInstance().getInitBean().data.url.privacy != null) {
                            new AgreementDialog(getContext()).setUrl(SDKManager.getInstance().getInitBean().data.url.privacy.privacy_policy_url).showDialog();
                        }
                    }
                }
            }
        }else if (viewId == ck_agreement_id) {
            // Feeds the current state back through setCheckBoxButtonDrawable and keeps its result
            // as the new state.
            select = setCheckBoxButtonDrawable(select, ck_agreement);
        }
    }

    public void doinLogin(String userNme,String pw) {
        // The loading indicator is dismissed first on both paths. A response succeeds only when
        // its code equals SDKConstants.Codes.success, and then all dialogs are closed. Any other
        // code passes the server message to showShort, and a transport error calls
        // networkConnectionFailed.
        showLoading();
        HttpApi.accountLogin(new CallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response) {
                dismisLoading();
                if (response.getCode()==SDKConstants.Codes.success){
                    exitAllDialog();
                }else {
                    showShort(response.getMsg());
                }
            }

            @Override
            public void onError(String response) {
                dismisLoading();
                networkConnectionFailed();
            }
        },userNme,pw);
    }

    @Override
    public void refreshData() {
        readLocalUser();
    }

    @Override
    public void show() {
        // Once the checkbox exists, each show restarts the agreement state from false through
        // setCheckBoxButtonDrawable before the dialog appears.
        if(ck_agreement!=null){
            select = false;
            select = setCheckBoxButtonDrawable(select,ck_agreement);
        }
        super.show();
    }
}
