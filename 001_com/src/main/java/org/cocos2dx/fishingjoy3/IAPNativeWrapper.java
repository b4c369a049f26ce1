/*
 * JNI declarations with no Java body; each passes the product id to native code, which must be
 * loaded before any call.
 */
package org.cocos2dx.fishingjoy3;

/**
 * Tells the native game the outcome of a purchase; called on the GL thread.
 */
public class IAPNativeWrapper {

	public native static void didIAPTypeNull(String productId);

	public native static void didFailedTransaction(String productId);

	public native static void didCancelledTransaction(String productId);

	public native static void didCompleteTransaction(String productId);
}
