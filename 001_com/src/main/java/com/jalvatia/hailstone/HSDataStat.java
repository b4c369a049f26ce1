/*
 * Reports game analytics events to a stats server. Each public method builds one text record: a
 * timestamp joined directly to the event name, then ':key=value' pairs that mix the caller's
 * arguments with channel, version and device identifiers from Utils. The record is logged and
 * passed to postDataToServer, which runs Utils.doPost on an HSWorkManager worker and stores the
 * record with HSDataCache when doPost returns false. startSession is the one place here that asks
 * HSDataCache to upload what it holds, and it then sends an InitGame record.
 */
package com.jalvatia.hailstone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalvatia.hailstone.HSUtils.Utils;

public class HSDataStat {
    private static final String LOG_TAG = "HSDataStat";
    /**
     * Single endpoint shared by live posts in postDataToServer and by the cache upload in
     * startSession.
     */
    private static final String BASE_URL = "https://stats.example/sdk";
    private static final String STAT_PREFERENCE = "HSStatPreference";
    private static final String KEY_IS_NEWUSER = "isNewUser";
    
    /**
     * Returns null while Utils has no Context, so any caller must handle a null result.
     */
    private static SharedPreferences getStatPreference()
    {
        return Utils.getContext() != null ? Utils.getContext().getSharedPreferences(STAT_PREFERENCE, Context.MODE_PRIVATE) : null;
    }
    
    public static void startSession()
    {
        // Asks HSDataCache to upload stored records before the InitGame record is built and
        // queued.
        HSDataCache.uploadCachedData(BASE_URL);
        
        checkIsNewUser();
    }
    
    public static void userRegister(String accountName, String accountID)
    {
        // Every value except platform passes through Utils.trimParam. The timestamp is joined to
        // 'UserRegister' with no separator, and the device type is manufacturer and model joined
        // by '-'.
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("UserRegister")
                .append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":ip=").append(Utils.trimParam(Utils.getIPAddress()))
                .append(":platform=").append(Utils.getPlatform())
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":eqtype=").append(Utils.trimParam(Build.MANUFACTURER + "-" + Build.MODEL))
                .append(":mac=").append(Utils.trimParam(Utils.getLocalMacAddress()))
                .append(":account=").append(Utils.trimParam(accountName))
                .append(":accountid=").append(Utils.trimParam(accountID))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        
        // The full record, device identifiers included, is written to HSInstance.LogD before it is
        // posted.
        HSInstance.LogD(LOG_TAG, "The msg of register is : " + msg);
        postDataToServer(msg);
    }
    
    public static void userLogin(String accountName, String accountID)
    {
        // Same fields in the same order as userRegister; only the event name differs.
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("UserLogin").append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":ip=").append(Utils.trimParam(Utils.getIPAddress()))
                .append(":platform=").append(Utils.getPlatform())
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":eqtype=").append(Utils.trimParam(Build.MANUFACTURER + "-" + Build.MODEL))
                .append(":mac=").append(Utils.trimParam(Utils.getLocalMacAddress()))
                .append(":account=").append(Utils.trimParam(accountName))
                .append(":accountid=").append(Utils.trimParam(accountID))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        
        HSInstance.LogD(LOG_TAG, "The msg of userLogin is : " + msg);
        postDataToServer(msg);
    }
    
    public static void createRole(String accountName, String roleID, String roleName, String charactor)
    {
        // Unlike the account events, account and role fields come right after version and before
        // ip; platform is still included.
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("CreateRole")
                .append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=").append(Utils.trimParam(accountName))
                .append(":roleid=").append(Utils.trimParam(roleID))
                .append(":rolename=").append(Utils.trimParam(roleName))
                .append(":charactor=").append(Utils.trimParam(charactor))
                .append(":ip=").append(Utils.trimParam(Utils.getIPAddress()))
                .append(":platform=").append(Utils.getPlatform())
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":eqtype=").append(Utils.trimParam(Build.MANUFACTURER + "-" + Build.MODEL))
                .append(":mac=").append(Utils.trimParam(Utils.getLocalMacAddress()))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        
        HSInstance.LogD(LOG_TAG, "The msg of create role is : " + msg);
        postDataToServer(msg);
    }
    
    public static void roleLogin(String accountName, String roleID, String roleName, int level)
    {
        // Non-positive levels become the placeholder '0000'. Level 12 gives '12', while 0 and -3
        // both give '0000', so a zero level looks the same as a negative one.
        String strLevel = level > 0 ? level + "" : "0000";
        // No platform field is sent here, unlike createRole; the level string goes out under
        // 'level'.
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("RoleLogin")
                .append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=").append(Utils.trimParam(accountName))
                .append(":roleid=").append(Utils.trimParam(roleID))
                .append(":rolename=").append(Utils.trimParam(roleName))
                .append(":level=").append(Utils.trimParam(strLevel))
                .append(":ip=").append(Utils.trimParam(Utils.getIPAddress()))
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":eqtype=").append(Utils.trimParam(Build.MANUFACTURER + "-" + Build.MODEL))
                .append(":mac=").append(Utils.trimParam(Utils.getLocalMacAddress()))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        
        HSInstance.LogD(LOG_TAG, "The msg of role login is : " + msg);
        postDataToServer(msg);
    }
    
    public static void roleLogout(String accountName, String roleID, String roleName, int level, long onlineSeconds)
    {
        String strLevel = level > 0 ?  level + "" : "0000";
        // Same placeholder rule as level: 3600 seconds gives '3600', and 0 gives '0000'. The value
        // is sent under the key 'interval'.
        String strOnlineSeconds = onlineSeconds > 0 ? onlineSeconds + "" : "0000";
        // This record leaves out ip, platform, eqtype and mac, which roleLogin sends.
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("RoleLogout")
                .append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=").append(Utils.trimParam(accountName))
                .append(":roleid=").append(Utils.trimParam(roleID))
                .append(":rolename=").append(Utils.trimParam(roleName))
                .append(":level=").append(Utils.trimParam(strLevel))
                .append(":interval=").append(Utils.trimParam(strOnlineSeconds))
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        
        HSInstance.LogD(LOG_TAG, "The msg of role logout is : " + msg);
        // Unlike every other event, this record is not posted now; it goes straight to
        // HSDataCache. The only upload call in this class is uploadCachedData in startSession.
        HSDataCache.cacheData(msg);
    }
    
    public static void addCash(String accountName, int payType, int cashAfter, int cashAdded)
    {
        // payType is sent as it is, so zero and negative values keep their own text, unlike the
        // two cash amounts below.
        String strPayType = payType + "";
        String strCashAfter = cashAfter > 0 ? cashAfter + "" : "0000";
        String strCashAdded = cashAdded > 0 ? cashAdded + "" : "0000";
        // cash_add carries cashAfter and delta carries cashAdded. For example, cashAfter 500 and
        // cashAdded 0 yield 'cash_add=500:delta=0000'.
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("AddCash")
                .append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=").append(Utils.trimParam(accountName))
                .append(":paytype=").append(Utils.trimParam(strPayType))
                .append(":cash_add=").append(Utils.trimParam(strCashAfter))
                .append(":delta=").append(Utils.trimParam(strCashAdded))
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        HSInstance.LogD(LOG_TAG, "The msg of addCash is : " + msg);
        postDataToServer(msg);
    }
    
    public static void shopTrade(String accountName, String orderID, String itemID, int itemNum, int buyType, int cashLeft, int cashUsed)
    {
        // buyType and itemNum keep zero and negative values; only the two cash amounts use the
        // '0000' placeholder.
        String strBuyType = buyType + "";
        String strNum = itemNum + "";
        String strCashLeft = cashLeft > 0 ? cashLeft + "" : "0000";
        String strCashUsed = cashUsed > 0 ? cashUsed + "" : "0000";
        // cash_left carries cashLeft and delta carries cashUsed. For example, cashLeft 0 and
        // cashUsed 30 give 'cash_left=0000:delta=30'.
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("ShopTrade")
                .append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=").append(Utils.trimParam(accountName))
                .append(":order_id=").append(Utils.trimParam(orderID))
                .append(":item_id=").append(Utils.trimParam(itemID))
                .append(":item_count=").append(Utils.trimParam(strNum))
                .append(":buytype=").append(Utils.trimParam(strBuyType))
                .append(":cash_left=").append(Utils.trimParam(strCashLeft))
                .append(":delta=").append(Utils.trimParam(strCashUsed))
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        HSInstance.LogD(LOG_TAG, "The msg of shor trade is : " + msg);
        postDataToServer(msg);
    }
    
    public static void customEvent(String accountName, String roleID, String roleName, String eventType, String desc)
    {
        // eventType and desc go out under 'type' and 'description'; no platform field is sent for
        // this event.
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("CustomEvent")
                .append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":account=").append(Utils.trimParam(accountName))
                .append(":roleid=").append(Utils.trimParam(roleID))
                .append(":rolename=").append(Utils.trimParam(roleName))
                .append(":type=").append(Utils.trimParam(eventType))
                .append(":description=").append(Utils.trimParam(desc))
                .append(":ip=").append(Utils.trimParam(Utils.getIPAddress()))
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":eqtype=").append(Utils.trimParam(Build.MANUFACTURER + "-" + Build.MODEL))
                .append(":mac=").append(Utils.trimParam(Utils.getLocalMacAddress()))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        HSInstance.LogD(LOG_TAG, "The tmsg of custom event is : " + msg);
        postDataToServer(msg);
    }

    /**
     * Reads no saved state. Each call sends an InitGame record with channel, version and device
     * fields but no account data.
     */
    private static void checkIsNewUser()
    {
        String msg = new StringBuilder().append(Utils.getTimeStamp()).append("InitGame")
                .append(":channel=").append(Utils.trimParam(Utils.getChannalIDString()))
                .append(":version=").append(Utils.trimParam(Utils.getVersionName()))
                .append(":ip=").append(Utils.trimParam(Utils.getIPAddress()))
                .append(":platform=").append(Utils.getPlatform())
                .append(":equdid=").append(Utils.trimParam(Utils.ckId()))
                .append(":eqtype=").append(Utils.trimParam(Build.MANUFACTURER + "-" + Build.MODEL))
                .append(":mac=").append(Utils.trimParam(Utils.getLocalMacAddress()))
                .append(":dvid=").append(Utils.trimParam(Utils.getDeviceId()))
                .append(":imsi=").append(Utils.trimParam(Utils.getImsiNumber())).toString();
        
        HSInstance.LogD(LOG_TAG, "The msg of activative is : " + msg);
        postDataToServer(msg);
    }
    
    private static void postDataToServer(String msg)
    {
        // A final copy lets the anonymous Runnable capture the message.
        final String curMsg = msg;
        
       // The post runs on an HSWorker thread, not on the caller's thread. HSWorkManager runs one
       // task at a time in first-in first-out order, so records are posted in the order they were
       // queued.
       HSWorkManager.instance().work(new Runnable() {
           public void run() {
               // A false result from doPost keeps the record in HSDataCache instead of dropping
               // it.
               if (!Utils.doPost(BASE_URL, curMsg)) {
                   HSDataCache.cacheData(curMsg);
               }
           }
       });
    }
}
