/*
 * Every server call follows one pattern: params adds the game, app, channel and user fields to the
 * given pairs, post sends them and parses the reply, and the typed methods map the reply's a, b
 * and c fields into result objects. A failed request or an empty reply becomes null at every
 * level, so callers must check for null. getPayChannels also writes the five balances into
 * WancmsSDKAppService as a side effect. The single instance holds only the application context.
 */
package com.selrelor.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrelor.sdk.WancmsSDKAppService;
import com.selrelor.sdk.domain.ABCResult;
import com.selrelor.sdk.domain.ChannelMessage;
import com.selrelor.sdk.domain.DeductionInfo;
import com.selrelor.sdk.domain.ResultCode;
import com.wancms.tools.gson.Gson;
import com.wancms.tools.network.HttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 渠道服务器接口. 每个方法都会阻塞, 需在子线程中调用; 请求失败时返回 null.
 */
public class ApiService {
    public static ApiService instance;
    public Context context;

    public ApiService(Context context) {
        this.context = context;
    }

    public static synchronized ApiService getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the one passed in, so an Activity given
            // here is not kept by the static instance.
            instance = new ApiService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 请求参数: 游戏和当前用户信息, 加上 keyValues 中成对的键和值 (null 记为 "").
     */
    public static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // The base fields go in first, so a pair in keyValues with the same key replaces them; for
        // example, appid from getPayChannels overrides the configured appId.
        params.put("gameid", WancmsSDKAppService.gameId);
        params.put("appid", WancmsSDKAppService.appId);
        params.put("channel", WancmsSDKAppService.channel);
        if (WancmsSDKAppService.userinfo != null) {
            // When no user is logged in, username is left out of the map entirely rather than sent
            // empty.
            params.put("username", WancmsSDKAppService.userinfo.username);
        }
        // keyValues must alternate key and value. An odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Calling setValue inside this loop is allowed because it adds or removes no entries.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return params;
    }

    /**
     * 以表单方式 POST 到 path, 返回 {"a","b","c"} 形式的 JSON.
     */
    public JSONObject post(String path, Object... keyValues) {
        try {
            String response = HttpManager.getRequestResult(UConstants.url(path), params(keyValues), null, false);
            // A null or empty response gives null rather than a JSON error; malformed JSON is
            // caught below and also gives null.
            return TextUtils.isEmpty(response) ? null : new JSONObject(response);
        } catch (Exception e) {
            // Every exception, whether a network error or bad JSON, is logged with the path and
            // swallowed.
            Logger.msg(path + " 请求失败: " + e.getMessage());
            return null;
        }
    }

    public ABCResult postForResult(String path, Object... keyValues) {
        JSONObject json = post(path, keyValues);
        if (json == null) {
            return null;
        }
        ABCResult result = new ABCResult();
        // optString returns an empty value for a missing field, so a reply without a, b or c still
        // yields a result object.
        result.a = json.optString("a");
        result.b = json.optString("b");
        result.c = json.optString("c");
        return result;
    }

    /**
     * 初始化, c 为配置 {"gaimijiasu", "gaimimaxspeed"}.
     */
    public ABCResult init() {
        return postForResult(UConstants.URL_INIT);
    }

    public ResultCode login(String username, String password) {
        return account(UConstants.URL_LOGIN, username, password);
    }

    public ResultCode register(String username, String password) {
        return account(UConstants.URL_REGISTER, username, password);
    }

    /**
     * 登录和注册: c 为账号数据 (username, password, sign, nickname, realNameType).
     */
    public ResultCode account(String path, String username, String password) {
        JSONObject json = post(path, "username", username, "password", password);
        if (json == null) {
            return null;
        }
        ResultCode result = new ResultCode();
        // The base fields come from parsePayJson. The account fields are set only when c is a JSON
        // object; otherwise they keep their defaults.
        result.parsePayJson(json);
        JSONObject data = json.optJSONObject("c");
        if (data != null) {
            result.username = data.optString("username");
            result.password = data.optString("password");
            result.sign = data.optString("sign");
            result.nickname = data.optString("nickname");
            // A missing realNameType reads as 0.
            result.realNameType = data.optInt("realNameType");
        }
        return result;
    }

    public ABCResult sendSmsCode(String type, String phone) {
        return postForResult(UConstants.URL_SMS_CODE, "type", type, "phone", phone);
    }

    public ABCResult resetPassword(String code, String phone, String password) {
        return postForResult(UConstants.URL_RESET_PASSWORD, "code", code, "phone", phone, "password", password);
    }

    public ABCResult updateNickname(String nickname, String oldNickname) {
        return postForResult(UConstants.URL_NICKNAME, "nickname", nickname, "oldnickname", oldNickname);
    }

    /**
     * The server reply is discarded and the method always returns null.
     */
    public Void sendCrashLog(String log) {
        postForResult(UConstants.URL_CRASH_LOG, "log", log);
        return null;
    }

    public ABCResult setRoleData(String roleId, String roleName, String roleLevel, String serverId,
                                 String serverName, String extra) {
        return postForResult(UConstants.URL_ROLE_DATA, "roleid", roleId, "rolename", roleName,
                "rolelevel", roleLevel, "serverid", serverId, "servername", serverName, "extra", extra);
    }

    /**
     * 支付渠道列表, 同时更新五种余额.
     */
    public List<ChannelMessage> getPayChannels(String appId) {
        JSONObject json = post(UConstants.URL_PAY_CHANNELS, "appid", appId);
        // A failed request and a reply without a c object both return null, and the stored
        // balances are then left unchanged.
        JSONObject data = json == null ? null : json.optJSONObject("c");
        if (data == null) {
            return null;
        }
        // The balances are overwritten before the channel list is parsed, and a missing field
        // resets that balance to 0.
        WancmsSDKAppService.ptbBalance = data.optDouble("ptb", 0);
        WancmsSDKAppService.walletBalance = data.optDouble("wallet", 0);
        WancmsSDKAppService.rebateBalance = data.optDouble("rebate", 0);
        WancmsSDKAppService.voucherBalance = data.optDouble("voucher", 0);
        WancmsSDKAppService.specialCoinBalance = data.optDouble("special", 0);
        JSONArray channels = data.optJSONArray("channels");
        List<ChannelMessage> list = new ArrayList<>();
        // A missing channels array gives an empty list, not null, so null from this method means
        // the request failed or c was missing.
        for (int i = 0; channels != null && i < channels.length(); i++) {
            list.add(new Gson().<ChannelMessage>fromJson(channels.optString(i), ChannelMessage.class));
        }
        return list;
    }

    /**
     * 可用于该金额的抵扣券.
     */
    public List<DeductionInfo> getCoupons(double money) {
        JSONObject json = post(UConstants.URL_COUPONS, "money", money);
        // Here c must be an array. An object or a missing c returns null rather than an empty
        // list.
        JSONArray coupons = json == null ? null : json.optJSONArray("c");
        if (coupons == null) {
            return null;
        }
        List<DeductionInfo> list = new ArrayList<>();
        for (int i = 0; i < coupons.length(); i++) {
            list.add(new Gson().<DeductionInfo>fromJson(coupons.optString(i), DeductionInfo.class));
        }
        return list;
    }
}
