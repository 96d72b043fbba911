/*
 * Process-wide static state shared by the manager and the screens: game ids, the server config
 * that WancmsSDKManager.initServer replaces after a successful init, the balances and the
 * signed-in user.
 */
package com.selrelor.sdk;

import com.selrelor.sdk.domain.WancmsUserInfo;

/**
 * SDK 的全局状态: 游戏信息, 服务器配置, 余额和当前登录的用户.
 */
public class WancmsSDKAppService {
    public static String gameId;
    public static String appId;
    public static String channel;
    /**
     * Starts as a Config with all fields zero, so anything read before init finishes sees
     * acceleration off.
     */
    public static Config config = new Config();
    public static int payStatus;
    // 平台币, 钱包, 返利, 代金券, 专用币余额
    public static double ptbBalance;
    public static double walletBalance;
    public static double rebateBalance;
    public static double voucherBalance;
    public static double specialCoinBalance;
    // 当前登录的用户, 未登录时为 null
    public static WancmsUserInfo userinfo;
    public static String nickname;

    public static class Config {
        // 0 不开启加速工具, 1..7 为开启的功能组合
        public int gaimijiasu;
        public int gaimimaxspeed;
    }
}
