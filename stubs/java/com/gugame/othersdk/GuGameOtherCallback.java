// Stand-in for the channel payment SDK's interface (billing service, not rebuilt).
package com.gugame.othersdk;

public interface GuGameOtherCallback {
	void paySusses();
	void payFaild(String tradeId);
	void payCancal();
}
