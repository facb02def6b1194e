// Stand-in for the in-app billing helper's purchase: the item bought and the developer's payload.
package com.android.billing;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ", payload " + developerPayload + ")";
	}
}
