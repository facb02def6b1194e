/*
 * Keeps purchase state in static fields that are shared across the process: the item index (0 by
 * default), a buy flag (false by default) and an item code (null until set).
 */
package com.wellero.taiwan;

public class Global {

	private static String itemCode;
	
	private static boolean bBuyItem = false;
	private static int itemIndex = 0;
	
	public static void setBuy(boolean bval) {
		bBuyItem = bval;
	}

	public static boolean getBuy() {
		return bBuyItem;
	}
	
	public static void setItemIndex(int bval) {
		itemIndex = bval;
	}

	public static int getItemIndex() {
		return itemIndex;
	}
	
	public static String getItemCode() {
		return itemCode;
	}

	public static void setItemCode(String itemcode) {
		itemCode = itemcode;
	}

}
