// Stand-in for the GuGame payment SDK's interface (billing service, not rebuilt).
package com.gugame.gusdk;

public interface BuyInfoCallback {
	void setdrop(int d1, int d2, int d3);
	void setSound(boolean soundOn);
	void setKong(int k1, int g1, int v1, int p1);
	void setMianFei(int mianFei);
	void setMonth(int month);
	void setHappiness(int s1, int s2, int s3);
}
