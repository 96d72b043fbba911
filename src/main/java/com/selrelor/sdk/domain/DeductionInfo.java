/*
 * Voucher record whose id, name and amount are all strings; DeductionDialog shows the amount
 * followed by 元.
 */
package com.selrelor.sdk.domain;

/**
 * 抵扣券
 */
public class DeductionInfo {
    public String id;
    public String coupon_name;
    public String coupon_money;

    public String getId() {
        return id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_money() {
        return coupon_money;
    }
}
