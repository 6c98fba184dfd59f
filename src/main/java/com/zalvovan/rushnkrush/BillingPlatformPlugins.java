/*
 * Connects the game client to the IAP billing library. Each public call starts a store operation,
 * mostly on the UI thread, and its callback turns the IAPResult into a JSON envelope built by
 * PluginInfo.MakeCommonJason and sent back through the matching DispatcherToClient method. The
 * constructor must run first, because every operation uses the static activity it stores.
 * Initialize starts SKUList once the store is ready. Purchase and GetRemainTransaction record the
 * store's purchases in purchaseList, and ConsumeItems later consumes whatever that list holds at
 * that moment.
 */
package com.zalvovan.rushnkrush;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.zalvovan.Configuration;
import net.zalvovan.Session;
import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnInitializeListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.listener.OnSkuListener;
import net.zalvovan.m.billing.raven.refer.IAP;
import net.zalvovan.m.billing.raven.refer.IAPResult;
import net.zalvovan.m.billing.raven.refer.IAPSku;
import net.zalvovan.m.billing.raven.refer.StoreType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingPlatformPlugins {
	
	/**
	 * Application id handed to IAP.initialize in Initialize.
	 */
	String appid = "com.zalvovan.chachacha2g";
	
	/**
	 * This field is static, so every instance shares it and the most recently constructed instance
	 * decides which activity all of them use.
	 */
	private static Activity mActivity;
	/**
	 * Holds the purchases that ConsumeItems will consume. A successful Purchase replaces it,
	 * GetRemainTransaction replaces it when purchases come back, and CommonPurchaseDataProc
	 * replaces it too.
	 */
	List<Purchase> purchaseList;
	
	
	boolean isPresent;

	public BillingPlatformPlugins(Activity activity , Session mSession) {
		PluginInfo.Log("BillingPlatformPlugins called ");
		mActivity = activity;	
	}

	/**
	 * Finds the view whose id name is custom_main in the activity's current layout;
	 * GetRemainTransaction posts its work through this view, so that view must exist.
	 */
	public RelativeLayout GetCurrentLayout()
	{
		int layout_id = mActivity.getResources().getIdentifier("custom_main", "id", mActivity.getPackageName());
		RelativeLayout coverView = (RelativeLayout)mActivity.findViewById(layout_id);
	
		return coverView;	
	}	
		
	public void Initialize()
	{
		PluginInfo.Log("BillingPlatformPlugins.java Billing Initialize");
		
		// IAP.createIAP and IAP.initialize are called on the UI thread, and the answer arrives
		// later through the listener.
		mActivity.runOnUiThread(new Runnable() {

			// These are fields of the Runnable rather than locals so that the listener below can
			// assign isSuccess, which an anonymous class cannot do with a captured local.
			boolean isSuccess =  false;
			String err_code = "etc";

			@Override
			public void run() {		
				if (!IAP.createIAP(StoreType.GooglePlay, true)) {
					err_code = "IAP.createIAP fail";
					PluginInfo.Log("BillingPlatformPlugins.java Billing Initialize IAP.createIAP fail");
					JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, null);
					DispatcherToClient.Initialize_Response(resultObject.toString());						
					return;	
				}else{
					IAP.initialize(mActivity, appid, new OnInitializeListener() {
						@Override
						public void onInitialize(IAPResult result) {
							// This err_code shadows the Runnable's field; on success it stays
							// "etc" and is still sent alongside isSuccess true.
							String err_code = "etc";
							if (result.isSuccess()) {
								isSuccess = true;
								PluginInfo.Log("BillingPlatformPlugins.java Billing Initialize isSuccess 0 ="+isSuccess);
								PluginInfo.Log("BillingPlatformPlugins.java Billing Initialize success");
								// SKUList is started before Initialize_Response is sent, and its
								// own result goes out separately through SKUList_Response.
								SKUList();
							} else {
								err_code = String.valueOf(result.getResponse());
								PluginInfo.Log("BillingPlatformPlugins.java Billing Initialize fail err_code ="+err_code);		
								PluginInfo.Log("BillingPlatformPlugins.java Billing Initialize fail getMessage ="+result.getMessage());
							}
							PluginInfo.Log("BillingPlatformPlugins.java Billing Initialize isSuccess 1 ="+isSuccess);
							JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, null);
							DispatcherToClient.Initialize_Response(resultObject.toString());
						}
					});
				}
			}							
		});
	}

	

	/**
	 * Only logs the account sequence; nothing is stored.
	 */
	public void SetAccountData(long acountSeq) {
		PluginInfo.Log("BillingPlatformPlugins.java SetAccountData() acountSeq="+acountSeq);
	}

	/**
	 * Builds a JSON payload naming the buyer and the product, hands it to IAP.purchase with the
	 * transaction id, and reports the outcome through Purchase_Response.
	 */
	public void Purchase(String Pid, String Tid, String userGameSeq , int Amount) {
		PluginInfo.Log("BillingPlatformPlugins.java Purchase()");
		PluginInfo.Log("BillingPlatformPlugins.java Purchase() Tid=" + Tid);
		PluginInfo.Log("BillingPlatformPlugins.java Purchase() Pid="+ Pid);
		PluginInfo.Log("BillingPlatformPlugins.java Purchase() Amount="+ Amount);
		PluginInfo.Log("BillingPlatformPlugins.java Purchase() PluginInfo.getPlayerId()="+PluginInfo.getPlayerId());
		
		// The country comes from the device locale, for example "US" for an en_US locale, and it
		// is empty when the locale has no country.
		Locale systemLocale = mActivity.getResources().getConfiguration().locale;
		String strCountry = systemLocale.getCountry();
		
		JSONObject obj = new JSONObject();
		try {
			// putOpt leaves out any key whose value is null, so a null Pid or token is simply
			// absent from the payload; userGameSeq is written as both accountSeq and userId.
			obj.putOpt("productId", Pid);
			obj.putOpt("accountSeq", userGameSeq);
			obj.putOpt("userId", userGameSeq);
			obj.putOpt("amount", Amount);
			obj.putOpt("accessToken", PluginInfo.getGameToken());
			obj.putOpt("PlatformCD","NM");
			obj.putOpt("PlatformID", PluginInfo.getPlayerId());
			obj.putOpt("CountryCD", strCountry);
		} catch (JSONException e) {
			Crittercism.logHandledException(e);
			e.printStackTrace();
		}

		// Tid must parse as a long, because otherwise Long.valueOf throws NumberFormatException
		// before IAP.purchase runs and no Purchase_Response is sent.
		IAP.purchase(mActivity, obj.toString(), Long.valueOf(Tid),new OnPurchaseListener() {
			@Override
			public void onPurchase(IAPResult result, Purchase purchase) {	
				boolean success = false;
				String err_code = "etc";
				
				// A null result or a null purchase is reported as a failure with a fixed err_code
				// and no data object.
				if(result ==  null)
				{
					err_code = "result is null";
					JSONObject resultPurchaseObject = PluginInfo.MakeCommonJason(success, err_code, null);
					DispatcherToClient.Purchase_Response(resultPurchaseObject.toString(),true);
					return;
				}
				else
				{
					if(purchase ==  null)
					{
						err_code = "purchase is null";
						JSONObject resultPurchaseObject = PluginInfo.MakeCommonJason(success, err_code, null);
						DispatcherToClient.Purchase_Response(resultPurchaseObject.toString(),true);
						return;						
					}
					else
					{
						JSONObject resultObject = new JSONObject();
						JSONObject transactionContainObject = new JSONObject();
						
						if (result.isSuccess()) {
							// purchaseList becomes a one-item list holding only this purchase, so
							// a later ConsumeItems consumes just this purchase;
							// CommonPurchaseDataProc then assigns the same list again.
							purchaseList = new ArrayList<Purchase>();
							purchaseList.add(purchase);
							PluginInfo.Log("BillingPlatformPlugins.java Purchase() purchaseList="+purchaseList);
							PluginInfo.Log("BillingPlatformPlugins.java Purchase() purchase.toJSONString()="+purchase.toJSONString());

							transactionContainObject = CommonPurchaseDataProc(purchaseList);	
							
							if(transactionContainObject != null)
							{
								try{
									// The converted data is stored as a JSON string rather than a
									// nested object, so the client has to parse purchaseList a
									// second time to reach purchaseListData.
									resultObject.putOpt("purchaseList", transactionContainObject.toString());
									success = true ; 					
								}catch (JSONException e) {
									err_code = "transactionContainObject is Exception";
									Crittercism.logHandledException(e);
									e.printStackTrace();																
								}		
							}
							else
							{
								err_code = "transactionContainObject is null";
							}
						} else {
							// On a store failure err_code is the response code as text; a response
							// of 7, for example, reaches the client as "7".
							err_code = String.valueOf(result.getResponse());
							PluginInfo.Log("BillingPlatformPlugins.java _Purchase() result.getMessage() ="+ result.getMessage());
						}

						// resultObject stays empty unless the conversion succeeded, so every
						// failure path here sends an empty data object.
						JSONObject resultPurchaseObject = PluginInfo.MakeCommonJason(success, err_code, resultObject);
						DispatcherToClient.Purchase_Response(resultPurchaseObject.toString(),true);											
					}		
				}				
			}
		});
	}	
	/**
	 * Answers at once with a fixed string and does not contact the billing library.
	 */
	public void GooglePromotionGetRemainTransaction()
	{
		PluginInfo.Log("BillingPlatformPlugins.java GooglePromotionGetRemainTransaction() in");		
		DispatcherToClient.GooglePromotionGetRemainTransaction_Response("googlePromotion");	
	}
	
	/**
	 * Asks the store for purchases that are not yet consumed and reports them through
	 * GetRemainTransaction_Response; the request is posted through the custom_main view found by
	 * GetCurrentLayout.
	 */
	public void GetRemainTransaction()
	{
		PluginInfo.Log("BillingPlatformPlugins.java GetRemainTransaction() in");

		RelativeLayout coverView = GetCurrentLayout();
		coverView.post(new Runnable() {
			public void run() {
				IAP.getRemainTransactions(mActivity, new OnGetRemainTransactionsListener() {
					@Override
					public void onGetRemainTransactions(IAPResult result, List<Purchase> purchases) {
						
						boolean isSuccess = false;
						String err_code = "etc";
						
						JSONObject transactionContainObject = new JSONObject();
						JSONObject resultRemainTransactionObject = new JSONObject();
						JSONObject resultObject = new JSONObject();
						// With a null or empty list the result is never inspected, and the reply
						// carries isSuccess false with err_code "etc", so having no pending
						// transactions reaches the client as a failure.
						if (purchases != null && purchases.size() > 0) {
							purchaseList = new ArrayList<Purchase>();
							// purchaseList takes the store's own list as soon as that list is
							// non-empty, before result.isSuccess is checked.
							purchaseList = purchases;
							PluginInfo.Log("BillingPlatformPlugins.java GetRemainTransaction() purchaseList="+ purchaseList);
							if (result.isSuccess()) {
								if(purchases != null)
								{
									if(purchases.size()>0 )
									{
										transactionContainObject = CommonPurchaseDataProc(purchases);
										
										// CommonPurchaseDataProc returns null if any purchase
										// fails to convert, so one bad entry turns the whole reply
										// into a failure.
										if(transactionContainObject != null && transactionContainObject.length() > 0)
										{
											try{
												// As in Purchase, the data is stored as a string and
												// the client must parse it again.
												resultObject.putOpt("purchaseList", transactionContainObject.toString());
												isSuccess = true;
											}catch (JSONException e) {
												err_code = "GetRemainTransaction put error";
												Crittercism.logHandledException(e);
												e.printStackTrace();
											}										
										}
										else
										{
											err_code = "transactionContainObject is null";
										}										
									}
									else
									{
										err_code = "purchases is null";										
									}									
								}
								else
								{
									err_code = "purchases is null";
								}		
							} 
							else
							{
								err_code = String.valueOf(result.getResponse());
							}
						}
						
						resultRemainTransactionObject = PluginInfo.MakeCommonJason(isSuccess, err_code, resultObject);
						DispatcherToClient.GetRemainTransaction_Response(resultRemainTransactionObject.toString());
                        return;
					}
				});
			}
		});
	}
	
	
	/**
	 * Converts purchases into {"purchaseListData": [...]} with one eight-field object per
	 * purchase, so two purchases give an array of two objects. It returns null when the list is
	 * null or empty or when any field fails to convert. As a side effect it makes purchaseList
	 * refer to the given list.
	 */
	private JSONObject CommonPurchaseDataProc(List<Purchase> purchases) {
		 
		 JSONObject resultContainObject = new JSONObject();
		 JSONArray purchaseItemArray = new JSONArray();
		 JSONObject baseData = new JSONObject();
		 
		 if(purchases != null )
		 {
			 purchaseList = purchases;
			 Purchase itemdata = null;
			 
			 PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc purchaseList"+purchaseList);
			 
			 for(int i=0;i<purchases.size();i++)
			 {
				 try{
					 itemdata = purchases.get(i);					 
					 baseData = new JSONObject();
					 // transactionId is sent as a string, and putOpt skips null fields, so a
					 // purchase without a signature simply lacks that key.
					 baseData.putOpt("transactionId", String.valueOf(itemdata.getTransactionId()));
					 baseData.putOpt("purchaseData", itemdata.getPurchaseData());
					 baseData.putOpt("signature", itemdata.getSignature());
					 baseData.putOpt("receiptData", itemdata.getReceipt());
					 baseData.putOpt("marketTID", itemdata.getTransactionIdOnMarket());
					 baseData.putOpt("promoFlag", itemdata.getPromoFlag());
					 baseData.putOpt("productId", itemdata.getProductId());
					 baseData.putOpt("itemIndex", itemdata.getItemId());										

					 printPurchase(itemdata);					
				 }catch(JSONException e)
				 {
					 Crittercism.logHandledException(e);					 
                     e.printStackTrace();
                     // One failing purchase discards the whole batch rather than sending a partial
                     // list.
                     return null;
				 }
				 
				 if(baseData != null)
					 purchaseItemArray.put(baseData);
			}
			
			// An empty input list leaves the array empty, and the method ends below with null.
			if(purchaseItemArray != null && purchaseItemArray.length() > 0)
			{
				try
				{
					resultContainObject.putOpt("purchaseListData", purchaseItemArray);
				}catch(JSONException e)
				{
					Crittercism.logHandledException(e);					
                    e.printStackTrace();
                    return null;
				}				
			}
			else
			{
				PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc purchaseItemArray null ");
				return null;
			}
		}
		else
			{
			PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc purchases null");
			return null;
			}
		
		return resultContainObject;
	}


	/**
	 * Consumes the purchases held in purchaseList; the outcome is only logged and no response goes
	 * to the client.
	 */
	public void ConsumeItems() {
		PluginInfo.Log("BillingPlatformPlugins.java ConsumeItems purchases");
		
		if (purchaseList != null){
				PluginInfo.Log("BillingPlatformPlugins.java ConsumeItems purchaseList = "+ purchaseList);
				// purchaseList is read when the Runnable runs, not when ConsumeItems is called, so
				// a Purchase or GetRemainTransaction that answers in between changes what gets
				// consumed.
				mActivity.runOnUiThread(new Runnable() {												
					@Override
					public void run() {
						IAP.consumeItems(mActivity, purchaseList, new OnConsumeItemsListener() {								
							public void onConsumeItems(IAPResult result) {
								if (result.isSuccess()) {
									PluginInfo.Log("BillingPlatformPlugins.java _Purchase() IAP.consumeItems success getMessage ="+ result.getMessage());
								} else {
									PluginInfo.Log("BillingPlatformPlugins.java _Purchase() IAP.consumeItems fail getMessage ="+ result.getMessage());
									PluginInfo.Log("BillingPlatformPlugins.java _Purchase() IAP.consumeItems fail getResponse ="+ result.getResponse());
								}
							}
						});			  
					}
				});			
		}else {
			PluginInfo.Log("BillingPlatformPlugins.java ConsumeItems purchaseList is null");
			PluginInfo.Log("BillingPlatformPlugins.java ConsumeItems purchaseList is null return");
		}
	}

	/**
	 * Set while an SKU request is pending, and calls made meanwhile return without sending any
	 * SKUList_Response. It is cleared only at the end of onSkuList, so it stays set until the
	 * library answers.
	 */
	boolean isSkuListProcessing = false;
	public void SKUList() {
		PluginInfo.Log("BillingPlatformPlugins.java skuList() 1");
		if (!isSkuListProcessing) {
			isSkuListProcessing = true;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Request filter sent to IAP.skuList; if a JSONException occurs here it is
					// logged and the partly filled object is still sent.
					JSONObject obj = new JSONObject();
					try {
						obj.putOpt("gameCode", Configuration.getGameCode());
						obj.putOpt("userKey", PluginInfo.ClientId);
						obj.putOpt("languageCd", "");
						obj.putOpt("nationCd", "");
						obj.putOpt("source", "store");
					} catch (JSONException e1) {
						Crittercism.logHandledException(e1);
						e1.printStackTrace();
					}
					PluginInfo.Log("BillingPlatformPlugins.java skuList() 2 obj="+ obj.toString());
					IAP.skuList(mActivity, obj.toString(), new OnSkuListener() {
						@Override
						public void onSkuList(IAPResult result,	List<IAPSku> skuList) {
							String err_code = null;							
							boolean isSuccess = false;							
							JSONObject resultObject = null;
							JSONObject jasonSkuList = null;
							
							// Success needs both a successful result and a non-null list, so an
							// empty list still succeeds with an empty skulist array.
							if (result.isSuccess() && skuList != null) {
								PluginInfo.Log("BillingPlatformPlugins.java IAP.skuList Success");
								JSONArray skulist = new JSONArray();
								for (int i = 0; skuList.size() > i; i++) {
									JSONObject skuObject = new JSONObject();
									IAPSku BillingInfo = skuList.get(i);
									try {
										// Each SKU becomes one object whose keys use the client's
										// names, for example getCurrencyCd goes out as
										// CurrencyCountryCode. If a put fails, the partly filled
										// object is still appended.
										skuObject.putOpt("CurrencyCountryCode", BillingInfo.getCurrencyCd());
										skuObject.putOpt("ImgUrl", BillingInfo.getImgUrl());
										skuObject.putOpt("MarketId",BillingInfo.getMarketId());
										skuObject.putOpt("ProductId",BillingInfo.getProductId());
										skuObject.putOpt("Rewards",BillingInfo.getRewards());
										skuObject.putOpt("DsntRate",BillingInfo.getDsntRate());
										skuObject.putOpt("DispName",BillingInfo.getDispName());
										skuObject.putOpt("DispAmount",BillingInfo.getDispAmount());
										skuObject.putOpt("CurrencySymbol",BillingInfo.getCurrencySymbol());
							
									} catch (JSONException e) {
										e.printStackTrace();
										Crittercism.logHandledException(e);
									}
									skulist.put(skuObject);
								}

								jasonSkuList = new JSONObject();
								try {
									jasonSkuList.put("skulist", skulist);
									isSuccess = true;
								} catch (JSONException e) {
									Crittercism.logHandledException(e);
									e.printStackTrace();
								}
							} else {
								// On failure jasonSkuList stays null and err_code holds the
								// response code as text, while on success err_code stays null.
								PluginInfo.Log("BillingPlatformPlugins.java skuList() 3 fail mesg="+ result.getMessage());
								err_code = String.valueOf(result.getResponse());
							}

							resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, jasonSkuList); 																								
							DispatcherToClient.SKUList_Response(resultObject.toString());
							isSkuListProcessing = false;						
						}
					});
				}
			});
		}
	}

	/**
	 * Writes the fields of one purchase to PluginInfo.Log; CommonPurchaseDataProc calls it for
	 * every item it converts.
	 */
	private void printPurchase(Purchase itemdata) {			
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc itemdata.getItemId()"+itemdata.getItemId());
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc itemdata.productId()"+itemdata.getProductId());				
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc itemdata.getPurchaseData()"+ itemdata.getPurchaseData());
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc itemdata.getTransactionIdOnMarket()"+ itemdata.getTransactionIdOnMarket());
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc itemdata.getSignature()"+ itemdata.getSignature());
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc itemdata.getReceipt()"+ itemdata.getReceipt());
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc itemdata.transactionId()"+ itemdata.getPromoFlag());
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc itemdata.getPromoFlag()"+ itemdata.getTransactionId());
		PluginInfo.Log("BillingPlatformPlugins.java CommonPurchaseDataProc * Purchase :" + itemdata.toJSONString());
	}
}
