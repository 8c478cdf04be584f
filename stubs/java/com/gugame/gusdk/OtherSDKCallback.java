// Stand-in for the GuGame payment SDK's interface (billing service, not rebuilt).
package com.gugame.gusdk;

public interface OtherSDKCallback {
	void pay(String payCode, String tradeId);
	void orherExit();
}
