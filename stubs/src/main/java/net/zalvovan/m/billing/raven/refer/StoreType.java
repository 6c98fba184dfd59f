/* Stand-in for the platform billing SDK's store list (the billing service is not rebuilt). */
package net.zalvovan.m.billing.raven.refer;

public enum StoreType {
	GooglePlay
}
