/* Stand-in for the platform billing SDK's product entry (the billing service is not rebuilt). */
package net.zalvovan.m.billing.raven.refer;

public class IAPSku {
	private final String productId;
	private final String marketId;
	private final String dispName;
	private final String dispAmount;
	private final String currencyCd;
	private final String currencySymbol;
	private final String rewards;
	private final String dsntRate;
	private final String imgUrl;

	public IAPSku(String productId, String marketId, String dispName, String dispAmount, String currencyCd, String currencySymbol, String rewards,
			String dsntRate, String imgUrl) {
		this.productId = productId;
		this.marketId = marketId;
		this.dispName = dispName;
		this.dispAmount = dispAmount;
		this.currencyCd = currencyCd;
		this.currencySymbol = currencySymbol;
		this.rewards = rewards;
		this.dsntRate = dsntRate;
		this.imgUrl = imgUrl;
	}

	public String getProductId() {
		return productId;
	}

	public String getMarketId() {
		return marketId;
	}

	public String getDispName() {
		return dispName;
	}

	public String getDispAmount() {
		return dispAmount;
	}

	public String getCurrencyCd() {
		return currencyCd;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public String getRewards() {
		return rewards;
	}

	public String getDsntRate() {
		return dsntRate;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
