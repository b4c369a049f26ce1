/* Stand-in for the third-party pay SDK com.ck.android.app: the init result callback. */
package com.ck.android.app;

public interface InitResultListener {
    void InitSuccess();

    void InitFail();
}
