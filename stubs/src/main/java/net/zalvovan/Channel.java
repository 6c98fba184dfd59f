/* Stand-in for the platform SDK's channel list (the platform SDK is not served): the accounts a player can link. */
package net.zalvovan;

public enum Channel {
	Facebook, EveryZalvovan, GooglePlus
}
