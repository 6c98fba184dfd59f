/* Stand-in for the platform billing SDK's purchase record (the billing service is not rebuilt). */
package net.zalvovan.m.billing.raven;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final long transactionId;
	private final String productId;
	private final int itemId;
	private final String purchaseData;
	private final String signature;
	private final String transactionIdOnMarket;
	private final boolean promoFlag;

	public Purchase(long transactionId, String productId, int itemId, String purchaseData, String signature, String transactionIdOnMarket, boolean promoFlag) {
		this.transactionId = transactionId;
		this.productId = productId;
		this.itemId = itemId;
		this.purchaseData = purchaseData;
		this.signature = signature;
		this.transactionIdOnMarket = transactionIdOnMarket;
		this.promoFlag = promoFlag;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public String getProductId() {
		return productId;
	}

	public int getItemId() {
		return itemId;
	}

	public String getPurchaseData() {
		return purchaseData;
	}

	public String getSignature() {
		return signature;
	}

	/** The store's receipt: the purchase data with its signature. */
	public String getReceipt() {
		return purchaseData + "|" + signature;
	}

	public String getTransactionIdOnMarket() {
		return transactionIdOnMarket;
	}

	public boolean getPromoFlag() {
		return promoFlag;
	}

	public String toJSONString() {
		JSONObject json = new JSONObject();
		try {
			json.put("transactionId", transactionId).put("productId", productId).put("itemId", itemId).put("purchaseData", purchaseData)
					.put("signature", signature).put("transactionIdOnMarket", transactionIdOnMarket).put("promoFlag", promoFlag);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}
