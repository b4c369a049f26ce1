/*
 * Clears the clicked flag on its ThrottledClickListener when run, so that listener accepts clicks
 * again.
 */
package com.welviza.ccplaysdkv2.fragment;

class BusyResetRunnable implements Runnable {

    final ThrottledClickListener guard;

    BusyResetRunnable(ThrottledClickListener guard) {
        this.guard = guard;
    }

    @Override
    public void run() {
        guard.clicked = false;
    }
}
