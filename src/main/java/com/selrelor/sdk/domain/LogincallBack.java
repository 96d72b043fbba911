/*
 * Data LoginActivity returns on success: the server's username, signature and real-name type.
 */
package com.selrelor.sdk.domain;

public class LogincallBack {
    public String username;
    public String sign;
    // 实名类型: 0 未实名, 1 已成年, 2 未成年
    public long RealNameType;
}
