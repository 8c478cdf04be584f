// Stand-in for the channel's payment SDK behind GuGame (billing service, not rebuilt). It answers
// unpaid: only a test's own call sets another answer.
package com.gugame.othersdk;

import android.app.Activity;
import android.content.Context;

import com.gugame.gusdk.GuGame;

public class otherClass {
	private static otherClass instance;

	public Activity activity;
	public String answer = GuGame.UNPAID;
	public String state = "";

	public static synchronized otherClass getInstance() {
		if (instance == null) {
			instance = new otherClass();
		}
		return instance;
	}

	public void init(Context context, Activity activity) {
		this.activity = activity;
		state = "started";
	}

	public void pay(String code, String tradeId, GuGameOtherCallback callback) {
		if (GuGame.PAID.equals(answer)) {
			callback.paySusses();
		} else if (GuGame.CANCELLED.equals(answer)) {
			callback.payCancal();
		} else {
			callback.payFaild(tradeId);
		}
	}

	// the player confirms leaving
	public void otherExit(GuGameOtherExitCallback callback) {
		callback.GuGameExit();
	}

	public void onResume() { state = "resumed"; }
	public void onPuase() { state = "paused"; }
	public void onDestroy() { state = "destroyed"; }
}
