/*
 * Order query reply filled by field name; only z equal to 1 means paid.
 */
package com.selrelor.sdk.domain;

/**
 * 订单查询的返回: z 为 1 时已支付, c 为提示信息.
 */
public class Result {
    public int z;
    public String c;

    public int getZ() {
        return z;
    }

    public String getC() {
        return c;
    }
}
