/*
 * Receives the vertical scroll offset each time ScrollHandler polls the scroll view.
 */
package com.welviza.ccplaysdkv2.utils;

public interface OnScrollListener {
	void onScroll(int scrollY);
}
