/*
 * Holds the shared string keys, type names and result codes as public static fields, grouped by
 * topic in nested classes so callers write, for example, SDKConstants.Codes.success.
 */
package com.xh.sdk.constants;

public class SDKConstants {

    public static String USER_DATA_BASE = "xh_user.db";


    public static String SDK_VERSION = "xh_sdk_version";
    public static String token = "xh_userToken";
    public static String uinfo = "xh_uinfo";
    public static String Protocol_state = "xh_Protocol_state";
    /**
     * Type strings whose values equal their own field names, for example reg holds "reg".
     */
    public static class CodeType{
        public static String reg = "reg";
        public static String findpwd = "findpwd";
        public static String unbind = "unbind";
        public static String bind = "bind";
        public static String change_bind = "change_bind";
        public static String up_pwd = "up_pwd";
        public static String bind_confirm = "bind_confirm";
        public static String reserve = "reserve";
        public static String quick_login = "quick_login";
        public static String certification = "certification";
    }

    public static class Codes{
        /**
         * AccountDialog compares a login response code with this value. Any other code counts as a
         * failure, and the server message is shown instead.
         */
        public static int success = 200;
    }

    /**
     * Action strings whose values equal their own field names.
     */
    public static class RoleAction {
        public static String roleCreate  = "roleCreate";
        public static String enterGame  = "enterGame";
        public static String roleUplevel  = "roleUplevel";
        public static String exitGame  = "exitGame";
        public static String serverSeclet  = "serverSeclet";
        public static String changeName  = "changeName";
    }

    public static class RealnameConfig{
        public static String login = "login";
        public static String reg = "reg";
    }

}
