/*
 * Generic item-click callback that passes a position and a value of type T.
 */
package com.welviza.ccplaysdkv2.interfaces;

public interface ItemClickListener<T> {

	public void onItemClick(int position, T item);

}
