// Stand-in for the GuGame payment SDK's interface (billing service, not rebuilt).
package com.gugame.gusdk;

public interface GuGameCallback {
	void paySusses();
	void payFaild();
	void payCancal();
}
