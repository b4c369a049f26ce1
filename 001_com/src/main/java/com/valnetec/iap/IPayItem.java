/*
 * Item record whose code, name, price and count are all exchanged as strings.
 */
package com.valnetec.iap;

public interface IPayItem {
	
	public String getItemCode();

	public String getItemName();

	public String getItemPrice();

	public String getItemCount();

	public void setItemCode(String paramString);

	public void setItemName(String paramString);

	public void setItemPrice(String paramString);

	public void setItemCount(String paramString);

}
