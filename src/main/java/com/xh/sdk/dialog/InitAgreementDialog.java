/*
 * Shows the first-run agreement text with two tappable phrases that open the user agreement and
 * privacy policy pages in separate AgreementDialog instances. setPrivacyDTO must supply the urls
 * before a phrase or the disagree button is tapped, since both read privacyDTO. Disagreeing opens
 * a tips dialog carrying the same privacy data. Agreeing closes all dialogs, asks SDKManager for
 * permissions and stores the accepted protocol state in shared preferences.
 */
package com.xh.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class InitAgreementDialog extends BaseDialog {
    private TextView tv_agreement, bt_disagree;
    private Button bt_agree;
    private int tv_agreement_id, bt_disagree_id, bt_agree_id;
    private InitAgreementTipsDialog initAgreementTipsDialog;
    private AgreementDialog userAgreementDialog, privacyPolicyDialog;
    private InitBean.DataDTO.UrlDTO.PrivacyDTO privacyDTO;


    public InitAgreementDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "xh_ThemeAppDialog"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "xh_dialog_init_agreement");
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

        // The three child dialogs are created once here and reused on every tap, with their data
        // set just before each show.
        userAgreementDialog = new AgreementDialog(getContext());
        privacyPolicyDialog = new AgreementDialog(getContext());
        initAgreementTipsDialog = new InitAgreementTipsDialog(getContext());
    }

    @Override
    protected void initData() {
        // Span positions come from the layout's own text, so that text must contain both phrases;
        // a missing phrase makes indexOf return -1, and setSpan then throws.
        String protocolContent = tv_agreement.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(protocolContent);
        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                userAgreementDialog.setUrl(privacyDTO.user_agreement_url).showDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The underline is turned off, so the phrase is marked only by the blue color
                // span.
                ds.setUnderlineText(false);
            }
        };
        // Only the first occurrence of the phrase is linked; "用户服务协议" is 6 characters, so a phrase
        // at index 10 covers 10 to 16, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge outside the span.
        ssb.setSpan(userProtocolSpan, protocolContent.indexOf("用户服务协议"), protocolContent.indexOf("用户服务协议") + "用户服务协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF1990FF"));
        ssb.setSpan(foregroundColorSpan, protocolContent.indexOf("用户服务协议"), protocolContent.indexOf("用户服务协议") + "用户服务协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);

        ClickableSpan PrivacyAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                privacyPolicyDialog.setUrl(privacyDTO.privacy_policy_url).showDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The literal 4 is the length of "隐私政策", so the span covers exactly that phrase.
        ssb.setSpan(PrivacyAgreementSpan, protocolContent.indexOf("隐私政策"), protocolContent.indexOf("隐私政策") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);
        ForegroundColorSpan PrivacyColorSpan = new ForegroundColorSpan(Color.parseColor("#FF1990FF"));
        ssb.setSpan(PrivacyColorSpan, protocolContent.indexOf("隐私政策"), protocolContent.indexOf("隐私政策") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(ssb);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the phrases
        // cannot be clicked.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // The leading 00 is a zero alpha, which makes the press highlight invisible.
        tv_agreement.setHighlightColor(Color.parseColor("#00FBFBFB"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 不同意
        if (viewId == bt_disagree_id) {
            initAgreementTipsDialog.setPrivacyDTO(privacyDTO).showDialog();
        }
        // 同意
        else if (viewId == bt_agree_id) {
            // Accepting is the only path here that records the protocol state; disagreeing leaves
            // it unset and shows the tips dialog instead.
            exitAllDialog();
            SDKManager.getInstance().getPermissions();
            SpUtils.putValue(SDKConstants.Protocol_state, true);
        }
    }

    public InitBean.DataDTO.UrlDTO.PrivacyDTO getPrivacyDTO() {
        return privacyDTO;
    }

    /**
     * Returns this so the setter can be chained straight into showDialog.
     */
    public InitAgreementDialog setPrivacyDTO(InitBean.DataDTO.UrlDTO.PrivacyDTO privacyDTO) {
        this.privacyDTO = privacyDTO;
        return this;
    }
}
