/*
 * Holds one purchase's product by fixed index, plus fields filled in as the order proceeds.
 */
package com.bradeza.paysdk;

public class Product {
	
	public final int index;
	public String id;
	public String name;
	public String price;
	public String order;
	public String tradeId;
	public String orderType;
	
	public Product(int index) {
		this.index = index;
	}
}
