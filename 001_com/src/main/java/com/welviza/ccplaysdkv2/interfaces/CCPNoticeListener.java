/*
 * Single callback that receives a string when an item is clicked.
 */
package com.welviza.ccplaysdkv2.interfaces;

public interface CCPNoticeListener {
	public void onResponseItemClick(String data);
}
