/*
 * Reply for login, register and pay calls; the parse methods map the JSON keys a, b and c onto
 * code, msg and data.
 */
package com.selrelor.sdk.domain;

import org.json.JSONObject;

/**
 * 服务器返回的结果: 状态码(1 为成功), 信息, 以及登录、注册和支付返回的数据.
 */
public class ResultCode {
    public int code;
    public String msg;
    public String username;
    public String password;
    public String sign;
    public String nickname;
    public int realNameType;
    // 网页支付和扫码支付返回的页面或二维码地址
    public String data;

    public void parsePayJson(JSONObject jb) {
        code = jb.optInt("a");
        // A missing b leaves msg null, and a missing a leaves code 0, which is not the success
        // value 1.
        msg = jb.optString("b", null);
    }

    public void parseAlipayJson(JSONObject jb) {
        parsePayJson(jb);
        data = jb.optString("c", null);
    }
}
