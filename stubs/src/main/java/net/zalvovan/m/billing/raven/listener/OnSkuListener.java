/* Stand-in for the platform billing SDK's listener (the billing service is not rebuilt). */
package net.zalvovan.m.billing.raven.listener;

import java.util.List;

import net.zalvovan.m.billing.raven.refer.IAPSku;
import net.zalvovan.m.billing.raven.refer.IAPResult;

public interface OnSkuListener {
	void onSkuList(IAPResult result, List<IAPSku> skuList);
}
