/*
 * Carries the sdk type a selector chose, starting at -1 for none, plus the tag set by the selector
 * that chose it.
 */
package com.valnetec.iap.payment.strategy;

public final class PaymentResult {
    private int sdkType;
    private String tag;

    public PaymentResult() {
        this.sdkType = -1;
    }

    public final int getSdkType() {
        return this.sdkType;
    }

    public final void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Example output: "[ sdkType: 5, tag: null ]" when no selector has tagged the result.
     */
    public final String toString() {
        String str = "[ ";
        str = str + "sdkType: ";
        str = str + this.sdkType;
        str = str + ", ";
        str = str + "tag: ";
        str = str + this.tag;
        str = str + " ";
        return str + "]";
    }
}
