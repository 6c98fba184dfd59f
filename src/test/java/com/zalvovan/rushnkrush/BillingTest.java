/*
 * Drives the billing plugin through the activity's static billingPlatform and checks the JSON it
 * sends to the BillingPlatform_PluginReciver object. Before each test a session is started, one
 * SKU is put in IAP.skus and Initialize runs, so every purchase call has a catalogue. A purchase
 * is reported as canceled until its product is in IAP.paidProducts. A paid purchase stays among
 * the remaining transactions until ConsumeItems empties IAP.unconsumed. The store's
 * purchases-updated broadcast starts a promotion lookup.
 */
package com.zalvovan.rushnkrush;

import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.billingPlatform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.zalvovan.m.billing.raven.refer.IAP;
import net.zalvovan.m.billing.raven.refer.IAPSku;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Billing. */
public class BillingTest extends RobolectricHost {
	private static final String BILLING = "BillingPlatform_PluginReciver";

	@Before
	public void openStore() {
		initializeSession();
		// The SKU is added before Initialize so that the SKU list Initialize reports includes
		// gem100; all nine fields are read back in the first test.
		IAP.skus.add(new IAPSku("gem100", "market.gem100", "100 gems", "1.99", "USD", "$", "100", "10", "http://img/gem100"));
		billingPlatform.Initialize();
		// Runs anything Initialize queued on the main looper, so its responses are in the message
		// list before a test reads them.
		idle();
	}

	private JSONObject firstPurchase(JSONObject response) throws Exception {
		// purchaseList arrives as a JSON string inside the response rather than as an object, so
		// it is parsed a second time before taking the first purchaseListData entry; an empty list
		// throws.
		return new JSONObject(response.getString("purchaseList")).getJSONArray("purchaseListData").getJSONObject(0);
	}

	@Test
	public void initializeListsTheStoresProducts() throws Exception {
		assertTrue(last(BILLING, "Initialize_Response").getBoolean("success"));
		JSONObject sku = last(BILLING, "SKUList_Response").getJSONArray("skulist").getJSONObject(0);
		assertEquals("gem100", sku.getString("ProductId"));
		assertEquals("market.gem100", sku.getString("MarketId"));
		assertEquals("100 gems", sku.getString("DispName"));
		assertEquals("1.99", sku.getString("DispAmount"));
		assertEquals("USD", sku.getString("CurrencyCountryCode"));
		assertEquals("$", sku.getString("CurrencySymbol"));
		assertEquals("100", sku.getString("Rewards"));
		assertEquals("10", sku.getString("DsntRate"));
		assertEquals("http://img/gem100", sku.getString("ImgUrl"));
	}

	@Test
	public void purchaseIsUnpaidUntilPaidThenRemainsUntilConsumed() throws Exception {
		// gem100 is not yet in paidProducts, so the purchase is answered as a user cancel.
		billingPlatform.Purchase("gem100", "501", "7", 1);
		JSONObject unpaid = last(BILLING, "Purchase_Response");
		assertFalse(unpaid.getBoolean("success"));
		assertEquals(String.valueOf(IAP.USER_CANCELED), unpaid.getString("resultCode"));

		IAP.paidProducts.add("gem100");
		billingPlatform.Purchase("gem100", "502", "7", 1);
		JSONObject paid = last(BILLING, "Purchase_Response");
		assertTrue(paid.getBoolean("success"));
		JSONObject purchase = firstPurchase(paid);
		assertEquals("502", purchase.getString("transactionId"));
		assertEquals("gem100", purchase.getString("productId"));
		// The market transaction id is the transaction id prefixed with GPA., so 502 becomes
		// GPA.502.
		assertEquals("GPA.502", purchase.getString("marketTID"));
		assertEquals(0, purchase.getInt("itemIndex"));
		assertFalse(purchase.getBoolean("promoFlag"));
		// developerPayload is JSON nested in the purchaseData JSON string, so two parses reach
		// accountSeq, which carries the third Purchase argument, 7.
		JSONObject payload = new JSONObject(new JSONObject(purchase.getString("purchaseData")).getString("developerPayload"));
		assertEquals("7", payload.getString("accountSeq"));
		// receiptData is purchaseData and signature joined by a pipe.
		assertEquals(purchase.getString("purchaseData") + "|" + purchase.getString("signature"), purchase.getString("receiptData"));

		billingPlatform.GetRemainTransaction();
		idle();
		JSONObject remain = last(BILLING, "GetRemainTransaction_Response");
		assertTrue(remain.getBoolean("success"));
		assertEquals("502", firstPurchase(remain).getString("transactionId"));

		// Consuming empties IAP.unconsumed, after which GetRemainTransaction fails with resultCode
		// etc.
		billingPlatform.ConsumeItems();
		idle();
		assertTrue(IAP.unconsumed.isEmpty());
		billingPlatform.GetRemainTransaction();
		idle();
		JSONObject none = last(BILLING, "GetRemainTransaction_Response");
		assertFalse(none.getBoolean("success"));
		assertEquals("etc", none.getString("resultCode"));
	}

	@Test
	public void purchaseOfAProductNotSoldHasNoPurchase() throws Exception {
		billingPlatform.Purchase("unknown", "503", "7", 1);
		JSONObject response = last(BILLING, "Purchase_Response");
		assertFalse(response.getBoolean("success"));
		assertEquals("purchase is null", response.getString("resultCode"));
	}

	@Test
	public void promotionBroadcastAsksForRemainingTransactions() {
		// The broadcast reaches the IabBroadcastReceiver the activity registered, and the answer
		// carries the bare string googlePromotion, not JSON.
		activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		idle();
		assertEquals("googlePromotion", sent(BILLING, "GooglePromotionGetRemainTransaction_Response").get(0));
	}
}
