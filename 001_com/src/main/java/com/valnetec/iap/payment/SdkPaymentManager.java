/*
 * Drives payments through a process-wide singleton: initPay2 resolves the item data, prePayment2
 * checks device state, picks the SDK type and registers its plugin, and the chosen SDK is then
 * told to run "do_payment" with the item data as JSON. For SMS payments, executeSendSms sends the
 * messages and onAction receives the send results, closing the payment dialog and reporting
 * success, failure or cancel. The plugin, the current SDK type and the custom-button flags are
 * shared state that prePayment2 sets up, so it must run before the dialog or SMS steps. payOnline
 * posts order data to the server and routes the reply through PayOnlineCallback.
 */
package com.valnetec.iap.payment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;

import com.valnetec.iap.ItemException;
import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.MessageException;
import com.valnetec.iap.NetConstants;
import com.valnetec.iap.event.EventEntry;
import com.valnetec.iap.framework.PluginEntry;
import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.SmsConfig;
import com.valnetec.iap.util.SmsUtil.SmsSenderListener;
import com.valnetec.iap.util.Utils;
import com.valriza.gui.BaseDialog;
import com.valriza.gui.PaymentDialog;
import com.valriza.gui.SkinManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPaymentManager extends PaymentManager {
	private BaseDialog dialog;
    private static SdkPaymentManager instance;
    private boolean customButtonOkPressed;
    private boolean customButtonCancelPressed;
	private String themeVersion;
	
	/**
	 * The SdkInterface from the first call is kept for the process; arguments to later calls are
	 * ignored.
	 */
	public static SdkPaymentManager getInstance(SdkInterface ccinc) {
		if (instance == null) {
			synchronized (SdkPaymentManager.class) {
				if (instance == null) {
					instance = new SdkPaymentManager(ccinc);
				}
			}
		}
		return instance;
	}
	
	private SdkPaymentManager(SdkInterface cci) {
		super(cci);
	}
	
	@Override
	public final void initPay2(final int payMode,
							    String itemCode,
							    final String cpParam) throws ItemException, PaymentException, JSONException {
		LogTag.info("run PayTask(): payMode=%d, itemCode=%s, cpParam=%s", payMode, itemCode, cpParam);
	
		// In emulated pay mode no mapping lookup is done, so the posted data carries only
		// itemCode, payMode and cpParam.
		Map iteminfo = new HashMap();
		if (!ccInc.isEmuPay()) {
			try {
				 iteminfo = ItemMapping.getPaySdkItemInfo(itemCode);
			} catch (ItemException e) {
				// Any mapping failure is rethrown as a fresh ItemException carrying only the
				// ITEM_INVALID message, so the original cause is not kept.
				throw new ItemException(IPaymentResult.StatusMessages[IPaymentResult.Status.ITEM_INVALID.ordinal()]);
			}
			if (iteminfo == null) {
				throw new MessageException(IPaymentResult.StatusMessages[IPaymentResult.Status.NO_ITEM.ordinal()]);
			}
		} else {
			iteminfo.put("itemCode", itemCode);
		}
	
		// prePayment2 may throw before anything is posted; on return, sdkType and plugin both
		// point at the SDK chosen for this payment.
		sdkType = prePayment2(payMode, itemCode, cpParam, iteminfo);
		JSONObject postData = Utils.convertMapToJson(iteminfo);
		Utils.putJsonDataSafed(postData, "payMode", payMode);
		Utils.putJsonDataSafed(postData, "cpParam", cpParam);
	
		if (postData != null) {
			// The item code sent to the plugin is the one in the data map, so getString throws
			// JSONException if the map has no itemCode entry.
			itemCode = postData.getString("itemCode");
			plugin.setItemCode(itemCode);
			
			ccInc.exec(sdkType, "do_payment", null, postData);
		}
	}
	
    @Override
    public void showDialog(final SdkPlugin plugin, final Map extraData) {
        // A new dialog is only built when none exists or the current one is hidden, so repeated
        // calls while it is visible are ignored.
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = PaymentDialog.create(plugin, extraData, this);
            Drawable transparent = new ColorDrawable(Color.TRANSPARENT);
            this.dialog.getWindow().setBackgroundDrawable(transparent);
            // -1 is MATCH_PARENT, so with the transparent background the dialog window fills the
            // screen.
            this.dialog.getWindow().setLayout(-1, -1);
            this.dialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Clearing the reference lets the next showDialog build a fresh dialog.
            this.dialog = null;
        }
    }
	
	
	/**
	 * Starts at 256 and afterwards holds the sdkType_should of the previous report.
	 */
	private int lastSdkType = 256;

	@Override
	public final void reportSdkTypes(final int sdkType_loading, final int sdkType_should) {
		// Builds "1-last-loading-should"; for example, a first call with 2 and 3 posts
		// "1-256-2-3", and the next report then starts from 3.
		String result = new StringBuilder().append(String.valueOf(1)).append("-")
										   .append(String.valueOf(lastSdkType)).append("-")
										   .append(String.valueOf(sdkType_loading)).append("-")
										   .append(String.valueOf(sdkType_should)).toString();
		ccInc.postSdkSwitchResult(result);
		lastSdkType = sdkType_should;
	}
	
	/**
	 * 事件"0001"成功时, 更新皮肤文件并保存二次确认配置.
	 */
	@Override
	public void onEventSuccess(final EventEntry event) {
		LogTag.debug("onEventSuccess(): " + event);

		try {
			final String eventId = event.getEventId();
			// Only event "0001" is handled and other events are ignored; entries missing from the
			// event are stored as null, and any exception, such as a null event map, is only
			// logged.
			if (eventId.equals("0001")) {
				String url = (String) event.getEvents().get("url");
				final String thememd5 = (String) event.getEvents().get("md5");
				final String needTwoConfirmationPay = (String) event.getEvents().get("needTwoConfirmationPay");
				final String needTwoConfirmationBBR = (String) event.getEvents().get("needTwoConfirmationBack");

				SkinManager.getInstance().getCustomTheme(url, thememd5);//更新皮肤文件

				Map needTwoConfirmationInfo = new HashMap();
				needTwoConfirmationInfo.put("url", url);
				needTwoConfirmationInfo.put("md5", thememd5);
				needTwoConfirmationInfo.put("two_confirmation_pay", needTwoConfirmationPay);
				needTwoConfirmationInfo.put("two_confirmation_back", needTwoConfirmationBBR);
				ccInc.saveSharedPreferences(ccInc.getActivity(), "two_confirmation_config", needTwoConfirmationInfo);
			} 
		} catch (Exception e) {
			LogTag.verbose("onEventSuccess error: " + e);
		}
	}
	
	/**
	 * 获取tiny皮肤文件数据支付点,解析该短信内容,进行代收多个短信指令.<br>
	 * 根据当前SDK支持情况,或进行当前SDK下的单一短信请求.<br>
	 * 获取该SDK需要的SMS指令数量(单一或多个),进行短信请求.<br>
	 * 
	 * @param listener
	 *            短信发送监听器.
	 */
	@Override
	public void executeSendSms(SmsSenderListener listener) {
		if (plugin == null) {
			throw new IllegalArgumentException("SdkPlugin is null!");
		}

		List smsContent = new ArrayList();
		InputStream is = null;
		ZipFile zipFile = null;

		// Looks for customtheme.co under layout/<package name>/ in the app's sub directory and
		// reads it as a zip archive.
		File customThemeFile = FileUtils.getChildFile(FileUtils.getSubDir(ccInc.getActivity(), "layout/"+ccInc.getActivity().getPackageName()+File.separator), "customtheme.co", false);
		if (customThemeFile.exists()) {
			String mapperName = "tiny_itemmapper.xml";
			int smsCount = 0;
			// Any failure here, such as a missing tiny_itemmapper.xml entry or an unreadable
			// archive, leaves smsCount at 0, so the plugin's own SMS data is used instead.
			try {
				zipFile = new ZipFile(customThemeFile.getPath());
				is = zipFile.getInputStream(zipFile.getEntry(mapperName));

				SmsConfig config = new SmsConfig(is);
				// Each returned entry is a map with "address" and "body" strings for the current
				// item code and operator.
				smsContent = config.getSmsContents(getItemCode(), ccInc.getOperator());
				smsCount = smsContent.size();
			} catch (Exception e) {
				LogTag.verbose("get tiny item ItemMapping file error.");
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (Exception e2) {
					}
				}
			}

			// With entries from the theme file, one message is sent per entry and the plugin path
			// below is skipped.
			if (smsCount>0) {
				String[] address = new String[smsCount];
				String[] body = new String[smsCount];
				for (int i = 0; i < smsCount; i++) {
					address[i] = (String)(((Map)smsContent.get(i)).get("address"));
					body[i] = (String)(((Map)smsContent.get(i)).get("body"));
				}
				ccInc.getSmsUtil().executeSendSms(address, body, listener);
				return;
			}
		}

		// Multi-SMS plugins send their address and body arrays, adding the data batch only when it
		// is non-empty; other plugins send one message built from their single address and body.
		if (plugin.isMulitSmsSend()) {
			String dataBatch = plugin.createDataBatch();

			if (!TextUtils.isEmpty(dataBatch)) {
				ccInc.getSmsUtil().executeSendSms(plugin.getMulitSmsAddress(), plugin.getMulitSmsBody(), dataBatch,
						listener);
			} else {
				ccInc.getSmsUtil().executeSendSms(plugin.getMulitSmsAddress(), plugin.getMulitSmsBody(), listener);
			}
		} else {
			ccInc.getSmsUtil().executeSendSms(new String[] { plugin.getSmsAddress() },
					new String[] { plugin.getSmsBody() }, listener);
		}
	}

	private static boolean isItemEmpty(final String itemCode, final int sdkType) {
		boolean b = false;

		// Types -1 and 999 are never checked and count as not empty, as does any type whose check
		// throws.
		if (sdkType!=-1 && sdkType!=999) {
			try {
				b = ItemMapping.native_isAllElementEmpty(itemCode, sdkType);
			} catch (Exception e) {
			}
		}
		return b;
	}
	
	/**
	 * 判断单次支付金额是否超过30元(itemPrice大于3000).
	 */
	private static boolean isExceedPaySum(final Map iteminfo) {
		try {
			// For example, "2999" or "3000" gives false and "3000.5" gives true; a missing or
			// non-numeric price throws and is treated as not exceeding.
			double itemp = Double.valueOf((String)iteminfo.get("itemPrice"));
			if (itemp > 3000) {
				LogTag.info("The price of the item ["+((String)iteminfo.get("itemName"))+"] is more than 30 yuan.");
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	private int prePayment2(final int payMode,
						   final String itemCode,
						   final String cpParam, 
						   final Map iteminfo) throws MessageException, PaymentException {
		LogTag.info("call prePayment(): payMode="+payMode+
											  ", itemCode="+itemCode+
											  ", cpParam="+cpParam+
											  ", map="+iteminfo+
											  ", sdkType="+sdkType);
		// Starts from the current sdkType field; every branch below only changes this local copy,
		// which the caller stores.
		int sdkType_should = sdkType;

		// All device and routing checks are skipped while reporting, for type 999, or when
		// paySpecial is set; only the item check and plugin setup below still run.
		if (!ccInc.isReporting()
				&& sdkType_should!=999
				&& !paySpecial) {
			if (sdkType_should == -2) {
				throw new PaymentException(IPaymentResult.StatusMessages[IPaymentResult.Status.EXT_PAY.ordinal()]);
			}

			// These checks come before the price and SIM checks, so a payMode 1 call made offline
			// fails with NO_CONNECTIVITY even without a SIM.
			if (payMode == 1) {
				// 非汇报收据，检测网络连接状态，cp下发支付，cpParam有定义才可支付
				boolean isActiveNetwork=ccInc.isActiveNetwork();
				if(!isActiveNetwork){
					throw new PaymentException(IPaymentResult.StatusMessages[IPaymentResult.Status.NO_CONNECTIVITY.ordinal()]);
				}
				if (TextUtils.isEmpty(cpParam)) {
					throw new PaymentException(IPaymentResult.StatusMessages[IPaymentResult.Status.NO_CPPARAM.ordinal()]);
				}
			}

			final boolean isExceedPaySum = isExceedPaySum(iteminfo);
			final boolean isSimReady = ccInc.getTelephonyUtility().getTelephonyInfo().isSimReady();
			final boolean isInAirplaneMode = Settings.System.getInt(ccInc.getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)==1;
			LogTag.info("isExceedPaySum: "+isExceedPaySum+
					", isSimReady: "+isSimReady+
					", isInAirplaneMode: "+isInAirplaneMode);
			// An over-limit price, no ready SIM or airplane mode all need a network; offline, the
			// error is NO_SIM when the SIM is not ready and NO_CONNECTIVITY otherwise, so airplane
			// mode with a ready SIM reports NO_CONNECTIVITY.
			if (isExceedPaySum || !isSimReady || isInAirplaneMode) {
				//超额, 无SIM卡或飞行模式的情况下, 切换SDK.
				if (!ccInc.isActiveNetwork()) {
					if (!ccInc.getTelephonyUtility().getTelephonyInfo().isSimReady()) {
						throw new PaymentException(IPaymentResult.StatusMessages[IPaymentResult.Status.NO_SIM.ordinal()]);
					} else {
						throw new PaymentException(IPaymentResult.StatusMessages[IPaymentResult.Status.NO_CONNECTIVITY.ordinal()]);
					}
				}
				
				final PluginEntry pe = pluginManager.getPluginEntry(sdkType_should);
				// A plugin registered for a mccmnc other than "000000" is replaced by the default
				// type for "000000"; a missing plugin entry keeps the current type.
				if (pe!=null && !pe.mccmnc.equals("000000")) {
					sdkType_should = ccInc.getDefaultSdkType("000000");
				}
			} else if (sdkType_should == 3 && isItemEmpty(itemCode, sdkType_should)) {
				//当前SDK无此计费点时, 按保存的省份配置选择SDK类型.
				String province = ccInc.getSharedPreferences(ccInc.getActivity(), "extend_pay_type", "province");
				// A saved province matching the SIM's province selects the saved sdkType, keeping
				// 3 if that value is missing or not a number; any other province, including none
				// saved, falls back to type 0.
				if (!TextUtils.isEmpty(province)
						&& province.equals(ccInc.getLogCollector().getBiInfoProxy().simInfo().getProvinceCode())) {
					try {
						sdkType_should = Integer.valueOf(ccInc.getSharedPreferences(ccInc.getActivity(), "extend_pay_type", "sdkType"));
					} catch (Exception e) {
					}
				} else {
					sdkType_should = 0;
				}
			}

			final String restrict_mccmnc = ccInc.getRestrictMccmnc(pluginManager.getMccmnc(sdkType_should));
			// A null restriction leaves the choice unchanged; an empty one picks the general
			// default type and a non-empty one the default for that mccmnc, overriding all earlier
			// choices.
			if (restrict_mccmnc != null) {
				int sdkType_fixed;
				if (!TextUtils.isEmpty(restrict_mccmnc)) {
					sdkType_fixed = ccInc.getDefaultSdkType(restrict_mccmnc);
				} else {
					sdkType_fixed = ccInc.getDefaultSdkType();
				}
				
				sdkType_should = sdkType_fixed;
			}
		}

		// Checked against the final type on every path, including when the checks above were
		// skipped.
		if (isItemEmpty(itemCode, sdkType_should)) {
			throw new MessageException(IPaymentResult.StatusMessages[IPaymentResult.Status.NO_ITEM.ordinal()]);
		}

		//确保本地.lock文件存在.
		File localDir = FileUtils.getCacheDir(ccInc.getActivity());
		File localFile = new File(localDir, ".lock");
		// A failed create is only logged and payment continues.
		if (!localFile.exists()) {
			try {
				localFile.createNewFile();
			} catch (Exception e) {
				LogTag.verbose("createNewFile error: "+e);
			}
		}

		// Reset to false for each payment so button presses from an earlier dialog do not carry
		// over.
		customButtonOkPressed = false;
		customButtonCancelPressed = false;
		//初始化当前的plugin.
		plugin = pluginManager.getPlugin(sdkType_should);
		LogTag.debug("[prePayment] plugin: "+plugin);
		if (plugin == null) {
			throw new PaymentException(IPaymentResult.StatusMessages[IPaymentResult.Status.NO_SDK_CLASS.ordinal()]);
		}
		// The receiver is registered on the activity here, before initPay2 executes the payment.
		plugin.registerPayReceiver(ccInc.getActivity());
		return sdkType_should;
	}

	@Override
	public boolean getCustomButtonCancelPressed() {
        return this.customButtonCancelPressed;
    }

    @Override
    public boolean getCustomButtonOkPressed() {
        return this.customButtonOkPressed;
    }
    
    @Override
    public String getThemeVersion() {
        return this.themeVersion;
    }

    @Override
    public void setCustomButtonCancelPressed(final boolean pressed) {
        this.customButtonCancelPressed = pressed;
    }

    @Override
    public void setCustomButtonOkPressed(final boolean pressed) {
        this.customButtonOkPressed = pressed;
    }

    @Override
    public void setThemeVersion(final String version) {
        this.themeVersion = version;
    }

    /**
     * 短信发送结果回调.
     */
    @Override
    public void onAction(final int actionCode, final int resultCode) {
        LogTag.debug("onAction(): actionCode=%d, resultCode=%d", actionCode, resultCode);
        // Every known action closes the payment dialog before reporting the result, and an unknown
        // action code throws IllegalStateException.
        switch (actionCode) {
            case 0:
                dismissDialog();
                callPaySuccess();
                break;
            case 1:
                {
                    dismissDialog();
                    String reason = null;
                    // The names match Android SmsManager's result constants for codes 1 to 4; any
                    // other code leaves reason null.
                    switch (resultCode) {
                        case 1:
                            reason = "RESULT_ERROR_GENERIC_FAILURE";
                            break;
                        case 2:
                            reason = "RESULT_ERROR_RADIO_OFF";
                            break;
                        case 3:
                            reason = "RESULT_ERROR_NULL_PDU";
                            break;
                        case 4:
                            reason = "RESULT_ERROR_NO_SERVICE";
                            break;
                        default:
                            break;
                    }
                    callPayFail(IPaymentResult.Status.SEND_FAIL, reason);
                    break;
                }
            case 2:
                dismissDialog();
                callPayCancel();
                break;
            case 3:
                dismissDialog();
                callPayFail(IPaymentResult.Status.SEND_TIME_OUT);
                break;
            default:
                throw new IllegalStateException("Unknown SmsUtil action.");
        }
    }
    
    /*
     * 将支付数据POST到服务器, 结果交给listener.
     */
    @Override
	public void payOnline(final String itemCode,
    					  final String psuri,
    					  final JSONObject paramData,
    					  final PayOnlineListener listener) {
    	// A null or empty path falls back to /order/prepayment; paramData must be non-null, since
    	// its text is posted as the JSON body.
    	final String uri = (TextUtils.isEmpty(psuri) ? "/order/prepayment" : psuri);

    	ccInc.getHttpUtil().POST(NetConstants.getNewServerIp(ccInc.getActivity()), uri, "application/json", paramData.toString(), new PayOnlineCallback(this, listener));
	}
	
}
