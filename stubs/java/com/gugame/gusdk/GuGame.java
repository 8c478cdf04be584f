// Stand-in for the GuGame payment SDK (billing service, not rebuilt). It answers unpaid: only a test's
// own call sets another answer. Its server's switches are the values it holds, 0 unless a test sets them.
package com.gugame.gusdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GuGame {
	public static final String UNPAID = "unpaid", PAID = "paid", CANCELLED = "cancelled", CHANNEL = "channel";
	private static GuGame instance;

	public Activity activity;
	public String answer = UNPAID;
	public int[] drop = new int[3], kong = new int[4], happiness = new int[3];
	public int mianFei, month;
	public boolean sound, inFront;
	public final List<Integer> events = new ArrayList<Integer>();

	public static synchronized GuGame getInstance() {
		if (instance == null) {
			instance = new GuGame();
		}
		return instance;
	}

	public void init(Activity activity, Context context, boolean first, boolean second, BuyInfoCallback callback) {
		this.activity = activity;
		callback.setdrop(drop[0], drop[1], drop[2]);
		callback.setKong(kong[0], kong[1], kong[2], kong[3]);
		callback.setHappiness(happiness[0], happiness[1], happiness[2]);
		callback.setSound(sound);
		callback.setMianFei(mianFei);
		callback.setMonth(month);
	}

	public void pay(String code, boolean option, GuGameCallback callback, OtherSDKCallback otherCallback) {
		if (PAID.equals(answer)) {
			callback.paySusses();
		} else if (CANCELLED.equals(answer)) {
			callback.payCancal();
		} else if (CHANNEL.equals(answer)) {
			otherCallback.pay(code, UUID.randomUUID().toString());
		} else {
			callback.payFaild();
		}
	}

	public void otherExit(OtherSDKCallback otherCallback) {
		otherCallback.orherExit();
	}

	public void GuGameExit() {
		activity.finish();
	}

	public void showToast(final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void otherTj(int id) {
		events.add(id);
	}

	public void onResume() { inFront = true; }
	public void onPause() { inFront = false; }
}
