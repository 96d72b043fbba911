/*
 * Receives the voucher picked in DeductionDialog.
 */
package com.selrelor.sdk.domain;

public interface SetOnSelectDeduction {
    void getDeduction(DeductionInfo deductionInfo);
}
