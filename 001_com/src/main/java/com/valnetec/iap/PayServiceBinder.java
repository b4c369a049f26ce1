/*
 * Turns calls from client processes into work for PayService. Registering a callback stores the
 * client's app info in two places: per calling uid here, and as the service's latest info. It then
 * queues two immediate messages. sendMessage queues work for the caller, using that caller's
 * stored app info or, if it has none, the latest registered one. The wake lock and SDK version
 * calls pass straight through to the service and its version parser.
 */
package com.valnetec.iap;

import android.os.Binder;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pay service's binder: clients register their app info and callback, ask for work and hold
 * the wake lock.
 */
final class PayServiceBinder extends PayServiceStub {

    private final PayService service;

    /**
     * Keyed by Binder.getCallingUid(), so each client process keeps its own app info, while
     * service.appInfo holds only the latest registration.
     */
    private final Map<Integer, IAppInfo> appInfosByUid = new ConcurrentHashMap<>();

    PayServiceBinder(PayService service) {
        this.service = service;
    }

    /** Stores the client's app info and syncs it with the server. */
    @Override
    public void registerCallback(ICallback cb, IAppInfo appInfo) throws RemoteException {
        if (cb != null) {
            service.callbackList.register(cb);
            service.callbackAppInfos.put(cb, appInfo);
        }
        if (appInfo != null) {
            // A null app info removes the caller's entry, so sendMessage later falls back to
            // service.appInfo for that caller.
            appInfosByUid.put(Binder.getCallingUid(), appInfo);
        } else {
            appInfosByUid.remove(Binder.getCallingUid());
        }
        service.appInfo = appInfo;
        service.sdkReady = true;
        PayService.sendDelayedMessage(106, 0, 0, appInfo, 0);
        PayService.sendDelayedMessage(100, 0, 0, appInfo, 0);
    }

    @Override
    public void unregisterCallback(ICallback cb) throws RemoteException {
        if (cb != null) {
            service.callbackList.unregister(cb);
            service.callbackAppInfos.remove(cb);
        }
    }

    @Override
    public void lock(boolean lock) throws RemoteException {
        if (lock) {
            service.acquireWakeLock();
        } else {
            service.releaseWakeLock();
        }
    }

    /** A message "a-b" gives the work's two arguments; the work is about the calling client's registered app. */
    @Override
    public void sendMessage(int what, String message, long delay) throws RemoteException {
        int arg1 = 0;
        int arg2 = 0;
        // Only a message containing a dash is split. For example, "3-7" gives arg1 3 and arg2 7,
        // while a null or dash-free message leaves both at zero.
        if (message != null && message.contains("-")) {
            String[] args = message.split("-");
            arg1 = Integer.parseInt(args[0]);
            arg2 = Integer.parseInt(args[1]);
        }
        // The uid must be read here, on the binder call's own thread, so it names the client that
        // sent this message.
        IAppInfo callerInfo = appInfosByUid.get(Binder.getCallingUid());
        PayService.sendDelayedMessage(what, arg1, arg2,
                callerInfo != null ? callerInfo : service.appInfo, delay);
    }

    @Override
    public String getSdkVersion() throws RemoteException {
        return service.sdkVerXmlParser.getSdkVersion();
    }

    @Override
    public void setSdkVersion(String sdkVersion) throws RemoteException {
        service.sdkVerXmlParser.setSdkVersion(sdkVersion);
    }
}
