/*
 * Plain mutable holder with no logic; price and currency are kept as strings.
 */
package com.jallevo.holders;

public class PCVivaPaymentPlan {

	public String name;
	public long quota;
	public long duration;
	public long type;
	public String price;
	public String currency;
	public String productId;
}
