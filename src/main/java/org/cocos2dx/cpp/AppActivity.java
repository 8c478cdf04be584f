/*
 * Passes each lifecycle step of the Activity to the payClass singleton, which onCreate initialises
 * with this activity, and offers the game a static call that opens a page in a WebViewDialog.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.obdaren.zjkb.lottery.WebViewDialog;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payClass.getInstance().init(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		payClass.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		payClass.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		payClass.getInstance().onDestroy();
		super.onDestroy();
	}

	// Called by the game to open the lottery page.
	public static void openWebView(final String url) {
		// Dialogs must be built and shown on the UI thread, so the work is posted through
		// payClass.mActivity, which must be set before this is called.
		payClass.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				new WebViewDialog(payClass.mActivity, url).show();
			}
		});
	}
}
