/*
 * Every request address is BASE_URL followed by one of the path constants. url joins them with no
 * separator, so BASE_URL must end with a slash.
 */
package com.selrelor.sdk.util;

/**
 * 服务器地址和接口路径. BASE_URL 指向渠道服务器, 可在初始化前改为其他地址.
 */
public class UConstants {
    public static boolean isdebug = false;
    public static String BASE_URL = "http://api.sdk.example/sdkapicoupon/";

    public static final String URL_INIT = "init";
    public static final String URL_LOGIN = "login";
    public static final String URL_REGISTER = "register";
    public static final String URL_SMS_CODE = "sms";
    public static final String URL_RESET_PASSWORD = "resetpwd";
    public static final String URL_NICKNAME = "nickname";
    public static final String URL_CRASH_LOG = "crash";
    public static final String URL_ROLE_DATA = "role";
    public static final String URL_PAY_CHANNELS = "paychannels";
    public static final String URL_COUPONS = "coupons";
    public static final String URL_PAY = "pay";
    public static final String URL_QUERY_ORDER = "queryorder";

    public static String url(String path) {
        // BASE_URL is read on every call, so a change to it applies to all later requests.
        return BASE_URL + path;
    }
}
