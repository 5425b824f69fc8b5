package com.cylatix.sdk.verify;

/**
 * The server's answer to an order request. State 1 is a valid order; switched 1 sends the pay to
 * the web pay page, at the discount given ("0.1" is ten percent, null is full price).
 */
public class UOrder {

	private int state;
	private String order;
	private String extension;
	private String productID;
	private int switched;
	private String discount;

	/**
	 * Values are stored as given; discount stays a string, so null keeps its full-price meaning.
	 */
	public UOrder(int state, String order, String extension, String productID, int switched, String discount) {
		this.state = state;
		this.order = order;
		this.extension = extension;
		this.productID = productID;
		this.switched = switched;
		this.discount = discount;
	}

	public int getState() {
		return state;
	}

	public String getOrder() {
		return order;
	}

	public String getExtension() {
		return extension;
	}

	public String getProductID() {
		return productID;
	}

	/**
	 * Returns the int flag rather than a boolean: 1 sends the order to the web pay page.
	 */
	public int isSwitched() {
		return switched;
	}

	public String getDiscount() {
		return discount;
	}
}
