/*
 * Init response nested in plain public fields: common.accountReg, and url.privacy with is_check
 * and the two agreement URLs. Fields have no defaults, so each nested object stays null unless it
 * is filled in.
 */
package com.xh.sdk.bean;

public class InitBean extends BaseBean {
    public DataDTO data;

    public static class DataDTO {
        public CommonDTO common;
        public UrlDTO url;

        public static class CommonDTO {
            /**
             * 是否开放账号注册
             */
            public boolean accountReg;
        }

        public static class UrlDTO {
            public PrivacyDTO privacy;

            public static class PrivacyDTO {
                /**
                 * 协议默认勾选
                 */
                public boolean is_check;
                public String user_agreement_url;
                public String privacy_policy_url;
            }
        }
    }
}
