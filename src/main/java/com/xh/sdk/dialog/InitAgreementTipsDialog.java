/*
 * Shows a first-launch consent dialog. Its text links open the user agreement and privacy policy
 * pages, and its two buttons either end the app or accept. initView binds the views and creates
 * the two page dialogs. initData turns the two phrases in the layout text into tappable coloured
 * links, and onClick handles the choice. The link handlers read their URLs from privacyDTO, so
 * setPrivacyDTO must run before a link is tapped.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.sdk.SDKManager;
import com.xh.sdk.bean.InitBean;
import com.xh.sdk.constants.SDKConstants;

public class InitAgreementTipsDialog extends BaseDialog {

    /**
     * Resource ids resolved by name at runtime; onClick compares viewId against the two button ids
     * kept here.
     */
    private int tv_agreement_id;
    private int bt_disagree_id;
    private int bt_agree_id;
    private TextView tv_agreement;
    private TextView bt_disagree;
    private Button bt_agree;

    /**
     * Supplies the URLs the links open; stays null until setPrivacyDTO is called.
     */
    private InitBean.DataDTO.UrlDTO.PrivacyDTO privacyDTO;
    private AgreementDialog userAgreementDialog;
    private AgreementDialog privacyPolicyDialog;

    public InitAgreementTipsDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "xh_ThemeAppDialog"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_init_agreement_tips");
    }

    @Override
    protected void initView() {
        tv_agreement_id = ResourcesUtil.getIdId(getContext(), "tv_agreement");
        bt_disagree_id = ResourcesUtil.getIdId(getContext(), "bt_disagree");
        bt_agree_id = ResourcesUtil.getIdId(getContext(), "bt_agree");

        tv_agreement = findViewById(tv_agreement_id);
        bt_disagree = findViewById(bt_disagree_id);
        bt_agree = findViewById(bt_agree_id);

        bt_disagree.setOnClickListener(this);
        bt_agree.setOnClickListener(this);

        // Both page dialogs are built once here and reused on every tap of their link.
        userAgreementDialog = new AgreementDialog(getContext());
        privacyPolicyDialog = new AgreementDialog(getContext());
    }

    @Override
    protected void initData() {
        // The spans are laid over the layout's own text, so both phrases must appear in it. Each
        // span covers the first occurrence found by indexOf and runs for the phrase's four
        // characters, e.g. a phrase found at index 10 spans [10, 14).
        String protocolContent = tv_agreement.getText().toString();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(protocolContent);

        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Skipping super also skips the default link colour, so the ForegroundColorSpan
                // added over the same range supplies the colour and no underline is drawn.
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                userAgreementDialog.setUrl(privacyDTO.user_agreement_url).showDialog();
            }
        };
        //设置部分文字点击事件
        ssb.setSpan(userProtocolSpan, protocolContent.indexOf("用户协议"), protocolContent.indexOf("用户协议") + "用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF1990FF"));
        //设置部分文字颜色
        ssb.setSpan(foregroundColorSpan, protocolContent.indexOf("用户协议"), protocolContent.indexOf("用户协议") + "用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);

        ClickableSpan PrivacyAgreementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            public void onClick(View widget) {
                privacyPolicyDialog.setUrl(privacyDTO.privacy_policy_url).showDialog();
            }
        };
        //设置部分文字点击事件
        ssb.setSpan(PrivacyAgreementSpan, protocolContent.indexOf("隐私政策"), protocolContent.indexOf("隐私政策") + "隐私政策".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);

        ForegroundColorSpan PrivacyColorSpan = new ForegroundColorSpan(Color.parseColor("#FF1990FF"));
        //设置部分文字颜色
        ssb.setSpan(PrivacyColorSpan, protocolContent.indexOf("隐私政策"), protocolContent.indexOf("隐私政策") + "隐私政策".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);

        // Without LinkMovementMethod the ClickableSpans receive no taps; the highlight colour has
        // zero alpha, so a tapped link shows no background flash.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setHighlightColor(Color.parseColor("#00FBFBFB"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // viewId is read after super.onClick(v) has run. Disagreeing ends the whole process with
        // System.exit(0).
        if (viewId == bt_disagree_id) {
            System.exit(0);
        } else if (viewId == bt_agree_id) {
            // Accepting closes the dialogs and asks for permissions, then stores Protocol_state as
            // true.
            exitAllDialog();
            SDKManager.getInstance().getPermissions();
            SpUtils.putValue(SDKConstants.Protocol_state, true);
        }
    }

    public InitBean.DataDTO.UrlDTO.PrivacyDTO getPrivacyDTO() {
        return privacyDTO;
    }

    /**
     * Returns this so the setter can be chained before the dialog is shown.
     */
    public InitAgreementTipsDialog setPrivacyDTO(InitBean.DataDTO.UrlDTO.PrivacyDTO privacyDTO) {
        this.privacyDTO = privacyDTO;
        return this;
    }
}
