/*
 * Stand-in for the platform billing SDK (the store and its billing service are not rebuilt).
 * What the store holds is plain state, empty by default: the products it sells and the paid,
 * unconsumed purchases. A purchase goes through only for a product that a test's own call put
 * into paidProducts; otherwise the player has not paid and the store answers USER_CANCELED.
 * Each listener is called back at once.
 */
package net.zalvovan.m.billing.raven.refer;

import android.app.Activity;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnInitializeListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.listener.OnSkuListener;

import org.json.JSONException;
import org.json.JSONObject;

public class IAP {
	/** Store response codes (as Google Play's billing gives them). */
	public static final int USER_CANCELED = 1;
	public static final int BILLING_UNAVAILABLE = 3;
	public static final int ITEM_UNAVAILABLE = 4;

	/** The products that the store sells. */
	public static final List<IAPSku> skus = new ArrayList<IAPSku>();
	/** Products that a test marked as paid for. */
	public static final Set<String> paidProducts = new HashSet<String>();
	/** Paid purchases not consumed yet. */
	public static final List<Purchase> unconsumed = new ArrayList<Purchase>();

	private static StoreType store;
	private static boolean initialized;

	private static IAPResult ok() {
		return new IAPResult(0, "OK");
	}

	private static IAPResult unavailable() {
		return new IAPResult(BILLING_UNAVAILABLE, "billing is not initialized");
	}

	public static boolean createIAP(StoreType storeType, boolean isDebug) {
		store = storeType;
		initialized = false;
		return store != null;
	}

	public static void initialize(Activity activity, String appId, OnInitializeListener listener) {
		initialized = store != null;
		listener.onInitialize(initialized ? ok() : unavailable());
	}

	public static void skuList(Activity activity, String request, OnSkuListener listener) {
		listener.onSkuList(initialized ? ok() : unavailable(), initialized ? new ArrayList<IAPSku>(skus) : null);
	}

	public static void purchase(Activity activity, String request, long transactionId, OnPurchaseListener listener) {
		if (!initialized) {
			listener.onPurchase(unavailable(), null);
			return;
		}
		String productId = null;
		int item = -1;
		try {
			productId = new JSONObject(request).optString("productId");
			for (int i = 0; i < skus.size() && item < 0; i++) {
				if (skus.get(i).getProductId().equals(productId)) {
					item = i;
				}
			}
			if (item < 0) {
				listener.onPurchase(new IAPResult(ITEM_UNAVAILABLE, productId + " is not sold"), null);
				return;
			}
			String orderId = "GPA." + transactionId;
			String purchaseData = new JSONObject().put("orderId", orderId).put("productId", productId).put("developerPayload", request).toString();
			Purchase purchase = new Purchase(transactionId, productId, item, purchaseData, sign(purchaseData), orderId, false);
			if (paidProducts.contains(productId)) {
				unconsumed.add(purchase);
				listener.onPurchase(ok(), purchase);
			} else {
				listener.onPurchase(new IAPResult(USER_CANCELED, productId + " was not paid"), purchase);
			}
		} catch (JSONException e) {
			listener.onPurchase(new IAPResult(ITEM_UNAVAILABLE, e.getMessage()), null);
		}
	}

	private static String sign(String data) {
		try {
			return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes()), Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void getRemainTransactions(Activity activity, OnGetRemainTransactionsListener listener) {
		listener.onGetRemainTransactions(initialized ? ok() : unavailable(), initialized ? new ArrayList<Purchase>(unconsumed) : null);
	}

	public static void consumeItems(Activity activity, List<Purchase> purchases, OnConsumeItemsListener listener) {
		unconsumed.removeAll(purchases);
		listener.onConsumeItems(initialized ? ok() : unavailable());
	}
}
