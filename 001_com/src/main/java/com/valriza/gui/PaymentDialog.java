/*
 * The payment dialog. create records the plugin, manager and item strings from params in static
 * fields and builds the dialog. createView loads the payment layout, hands its theme version to
 * the manager, fills the content, name and price views, and attaches PaymentOkListener and
 * PaymentCancelListener. The listeners and the confirmation dialogs read these static fields, so
 * only the latest dialog's state is current. payState and backState hold the confirmation switches
 * each click reads; they start at 0 and 1.
 */
package com.valriza.gui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.SdkPaymentManager;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 计费框.
 */
public final class PaymentDialog extends BaseDialog{
	/**
	 * 计费内容
	 * */
	public TextView contentView;
	/**
	 * 物品名称.
	 */
	public TextView nameView;
	/**
	 * 物品价格.
	 */
	public TextView priceView;
	/**
	 * 内容.
	 */
	public static String contentName;
	/**
	 * 物品名称.
	 */
	public static String itemName;
	/**
	 * 物品价格.
	 */
	public static String itemPrice;
	/**
	 * 物品数量.
	 */
	public static String itemNumber;
	/**
	 * 购买按钮.
	 */
	private Button okButton;
	/**
	 * 取消按钮.
	 */
	private Button cancelButton;
	/**
	 * 计费框实例.
	 */
	static BaseDialog dialog;
	/**
	 * 支付插件.
	 */
	static SdkPlugin plugin;
	/**
	 * 通用支付.
	 */
	static SdkPaymentManager payment;
	/**
	 * 计费参数.
	 */
	static Map params;
	/**
	 * 支付二次确认状态
	 */
	int payState;
	/**
	 * 返回二次确认状态
	 */
	int backState = 1;


	/**
	 * 创建计费对话框.
	 * 
	 * @param plugin 支付插件
	 * @param params 参数
	 * @param payment 支付管理
	 * @return BaseDialog 支付对话框
	 */
	public static BaseDialog create(SdkPlugin plugin, Map params,SdkPaymentManager payment){
		PaymentDialog.plugin = plugin;
		PaymentDialog.payment = payment;
		// plugin must be non-null, because its activity becomes the dialog's context.
		dialog = new PaymentDialog(plugin.activity);
		// With null params, the item strings and params from the previous call stay in place.
		if(params != null){
			contentName = (String)params.get("contentName");
			itemName = (String)params.get("itemName");
			itemPrice = (String)params.get("itemPrice");
			itemNumber = (String)params.get("itemNumber");
			PaymentDialog.params = params;
		}
		return dialog;
	}
	
	private PaymentDialog(Context context) {
		super(context);
	}

	@Override
	protected final View createView() {
		CustomLayoutLoader layoutLoader = new CustomLayoutLoader(
		    	"com.valriza.gui.CustomPaymentLayout", PaymentDialog.params);
		View view = layoutLoader.createView(context);
		// The version is taken right after this layout model was built, and it is null if the
		// model could not report one.
		if(payment != null){
			payment.setThemeVersion(layoutLoader.getThemeVersion());
		}
		
		// Views are found by the ids 0 to 4 that the layout model assigns. Any that are missing
		// are skipped below.
		contentView = (TextView)view.findViewById(0);
		nameView = (TextView)view.findViewById(1);
		priceView = (TextView)view.findViewById(2);
		
		okButton = (Button)view.findViewById(3);
		if(okButton != null){
			okButton.setOnClickListener(new PaymentOkListener(PaymentDialog.this));
		}
		
		cancelButton = (Button) view.findViewById(4);
		if(cancelButton != null){
			cancelButton.setOnClickListener(new PaymentCancelListener(PaymentDialog.this));
		}
		if(contentView != null){
			contentView.setText(contentName);
		}
		
		if(nameView != null){
			nameView.setText(itemName);
		}
		
		if(priceView != null){
			NumberFormat fmt = NumberFormat.getCurrencyInstance(Locale.CHINA);
			// itemPrice is in hundredths of a yuan. For example, "1250" gives 12.5, which formats
			// as the currency sign followed by 12.50 and is shown as "12.50 元". A null or
			// non-numeric itemPrice throws here.
			String price = fmt.format(Double.valueOf(itemPrice)/100);
			// remove ￥
			price = price.substring(1);
			priceView.setText(price + " 元");
		}
		
		return view;
	}
}
