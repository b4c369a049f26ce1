/*
 * select walks the chain by direct recursion, while update offers an Observer route in which an
 * unresolved result is broadcast to the selector registered through setNext. select replaces its
 * own result field with the next link's object, so links can end up sharing one instance.
 */
package com.valnetec.iap.payment.strategy;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

/**
 * One link in a chain of sdk type selectors; when this selector cannot resolve
 * a valid sdk type, the request is handed on to the next selector.
 */
public abstract class PaymentSelector extends Observable implements Observer {
    private PaymentSelector next;
    private PaymentResult result;
    protected Context context;

    protected abstract int resolveSdkType();

    protected abstract void tagResult(PaymentResult result);

    protected abstract boolean isValidSdkType(int sdkType);

    public PaymentSelector(Context context) {
        this.result = new PaymentResult();
        this.context = context;
    }

    /**
     * Clears earlier observers, so each link notifies only its current next link.
     * java.util.Observable throws NullPointerException when asked to add null.
     */
    public final void setNext(PaymentSelector next) {
        this.next = next;
        super.deleteObservers();
        super.addObserver(next);
    }

    public final PaymentResult select() {
        // Resetting first means a failed lookup returns -1 rather than the previous call's value.
        this.result.setSdkType(-1);
        int sdkType = this.resolveSdkType();
        if (this.isValidSdkType(sdkType)) {
            this.result.setSdkType(sdkType);
            this.tagResult(this.result);
        } else if (next != null) {
            this.result = next.select();
        }
        return this.result;
    }

    public void update(Observable observable, Object data) {
        PaymentResult result = (PaymentResult) data;
        int sdkType = this.resolveSdkType();
        if (this.isValidSdkType(sdkType)) {
            result.setSdkType(sdkType);
        } else {
            super.setChanged();
            super.notifyObservers(result);
        }
        // This runs after the next link has answered as well, so on the way back each earlier link
        // overwrites the tag; the first link in the chain sets the final tag.
        this.tagResult(result);
    }
}
