/*
 * Plain mutable IPayItem that stores its four values as strings, with no parsing or validation.
 */
package com.valnetec.iap;

public class PayItem implements IPayItem {
	
	private String itemCode;
	private String itemName;
	private String itemPrice;
	private String itemCount;

	public PayItem(){}

	/**
	 * Arguments are taken in code, name, price and count order; a swapped call compiles silently
	 * because all four are Strings.
	 */
	public PayItem(String itemCode, String itemName, String itemPrice, String itemCount) {
		this.itemCode = itemCode;
		this.itemName = itemName;
		this.itemPrice = itemPrice;
		this.itemCount = itemCount;
	}

	@Override
	public String getItemCode() {
		return this.itemCode;
	}

	@Override
	public String getItemCount() {
		return this.itemCount;
	}

	@Override
	public String getItemName() {
		return this.itemName;
	}

	@Override
	public String getItemPrice() {
		return this.itemPrice;
	}

	@Override
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	@Override
	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	@Override
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	
	/**
	 * Produces, for example, "itemCode: A1, name: Gem, price: 100, count: 1"; null fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("itemCode: " + itemCode)
		.append(", name: " + itemName)
		.append(", price: " + itemPrice)
		.append(", count: " + itemCount);
		
		return builder.toString();
	}
}
