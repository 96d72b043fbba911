/*
 * Plain holder that a JSON parser fills by field name; the getters return raw strings, so callers
 * compare a against "1" as text.
 */
package com.selrelor.sdk.domain;

/**
 * 服务器的通用返回: {"a": 状态码(1 为成功), "b": 提示信息, "c": 数据}.
 */
public class ABCResult {
    public String a;
    public String b;
    public String c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
