package com.obdaren.zjkb.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.funland.bearRun.Jni;

import com.hgqn.bearstory2.jinli.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.ExchangeServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {
	/**
	 * Every test opens this URL, and the load assertions compare against it character for
	 * character.
	 */
	private static final String PAGE = "http://exchange-server.example:9448/xxxAct/lottery.html";
	private ExchangeServer server;

	@Before
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granting READ_PHONE_STATE first means reading the subscriber id gives this fixed value,
		// not the "" that TelephoneUtils.getIMSI returns on SecurityException.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		online(true);
		// Jni.items is static, so it is emptied here to keep prizes from earlier tests out of the
		// Map equality checks.
		Jni.items.clear();
		// The server is made anew for each test and stopped in stopServer so that its port is free
		// for the next test. The data file path is relative to the working directory.
		server = new ExchangeServer("stubs/exchange-data.properties");
		// The activity is launched because openWebView posts its work through payClass.mActivity.
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void openShowsThePageOnlineAndTheFailureOffline() {
		WebViewDialog dialog = open();
		assertEquals(PAGE, shadowOf(dialog.mWebView).getLastLoadedUrl());
		ViewGroup layout = (ViewGroup) dialog.mWebView.getParent();
		// The layout's second child is shown while the page loads and is hidden by onPageFinished;
		// the third child is the bar that holds the exit button.
		assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
		client(dialog).onPageFinished(dialog.mWebView, PAGE);
		assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
		assertEquals(3, layout.getChildCount());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. After it, the dialog's first text shows the
		// failure message wrapped in asterisks.
		client(dialog).onReceivedError(dialog.mWebView, -2, "", PAGE);
		assertEquals("***连接失败,请检查网络或返回重试***", text(dialog));

		// With no connection the dialog shows a two-child layout with the plain failure message.
		online(false);
		dialog = open();
		assertEquals("连接失败,请检查网络或返回重试", text(dialog));
		assertEquals(2, layout(dialog).getChildCount());
	}

	@Test
	public void linksLoadInThePageAndBackAndExitClose() {
		WebViewDialog dialog = open();
		// An ordinary http link is loaded in the same WebView and not handed elsewhere.
		client(dialog).shouldOverrideUrlLoading(dialog.mWebView, PAGE + "?next");
		assertEquals(PAGE + "?next", shadowOf(dialog.mWebView).getLastLoadedUrl());
		// With two history entries the first back press steps the WebView back once and keeps the
		// dialog open. With one entry left, the next press closes the dialog.
		shadowOf(dialog.mWebView).pushEntryToHistory(PAGE);
		shadowOf(dialog.mWebView).pushEntryToHistory(PAGE + "?next");
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(dialog.mWebView).getGoBackInvocations());
		assertTrue(dialog.isShowing());
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());

		dialog = open();
		// The exit button is the first child of the first child of the bar, which is the third
		// child of the WebView's parent.
		ViewGroup bar = (ViewGroup) ((ViewGroup) dialog.mWebView.getParent()).getChildAt(2);
		ImageButton exit = (ImageButton) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
		// A touch-down swaps the button image to lcwx_exit_on, its pressed look, before the click
		// closes the dialog.
		exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(R.drawable.lcwx_exit_on, shadowOf(exit.getDrawable()).getCreatedFromResId());
		exit.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eggPrizeIsAwardedOnce() {
		WebViewDialog dialog = open();
		assertEquals("兑换成功", exchange(dialog, "exchange://1", null));
		assertEquals(Map.of(1, 1), Jni.items);
		assertFalse(dialog.isShowing());
		dialog = open();
		assertEquals("兑换失败,暂无奖品可以兑换", exchange(dialog, "exchange://1", null));
		assertEquals(Map.of(1, 1), Jni.items);
	}

	@Test
	public void redeemCodes() throws Exception {
		WebViewDialog dialog = open();
		assertEquals("兑奖码不能为空", exchange(dialog, "exchange://2", ""));
		assertEquals("兑换成功", exchange(dialog, "exchange://2", "GIFT4"));
		// Redeeming GIFT4 hands several items at once (id 2 ×4, 4 ×4, 8 ×5, 9 ×4000) and raises an
		// alert as well as the toast.
		assertEquals(Map.of(2, 4, 4, 4, 8, 5, 9, 4000), Jni.items);
		assertEquals("礼包已发放", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(dialog.isShowing());
		dialog = open();
		// A used code and an unknown code each get their own refusal, and neither changes the
		// items.
		assertEquals("该兑换码已使用", exchange(dialog, "exchange://2", "GIFT4"));
		assertEquals("抱歉，无效兑换码", exchange(dialog, "exchange://2", "NOSUCHCODE"));
		assertEquals(Map.of(2, 4, 4, 4, 8, 5, 9, 4000), Jni.items);

		// a server that answers with a page, not JSON
		server.stop();
		// Takes over the freed port with a server that answers 200 with the 4-byte body "busy", so
		// a reply that isn't JSON must give the same failure toast as a server that is down.
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", ExchangeServer.PORT), 0);
		page.createContext("/", answer -> {
			answer.sendResponseHeaders(200, 4);
			answer.getResponseBody().write("busy".getBytes());
			answer.close();
		});
		page.start();
		assertEquals("兑换失败,请稍后重试", exchange(dialog, "exchange://2", "GOLD7"));
		page.stop(0);
	}

	@Test
	public void turntablePrizeAndServerDown() {
		WebViewDialog dialog = open();
		assertEquals("兑换成功", exchange(dialog, "exchange://4", null));
		assertEquals(Map.of(9, 6000), Jni.items);
		server.stop();
		dialog = open();
		assertEquals("兑换失败,请稍后重试", exchange(dialog, "exchange://4", null));
	}

	/**
	 * Sets or clears the active network that NetStateManager.isOnline reads: a connected wifi
	 * network, or null for offline.
	 */
	private static void online(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * The test thread is the UI thread, so runOnUiThread runs at once and the new dialog is the
	 * latest one.
	 */
	private static WebViewDialog open() {
		AppActivity.openWebView(PAGE);
		return (WebViewDialog) ShadowDialog.getLatestDialog();
	}

	private static WebViewClient client(WebViewDialog dialog) {
		return shadowOf(dialog.mWebView).getWebViewClient();
	}

	private static ViewGroup layout(WebViewDialog dialog) {
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String text(WebViewDialog dialog) {
		return ((TextView) layout(dialog).getChildAt(0)).getText().toString();
	}

	// follows the page's link, types the code (if any) and confirms; the toast that follows
	private static String exchange(WebViewDialog dialog, String link, String code) {
		// Resetting first stops a toast from an earlier exchange being taken as this one's answer.
		ShadowToast.reset();
		client(dialog).shouldOverrideUrlLoading(dialog.mWebView, link);
		// The link opens a confirm dialog. For redeem codes its custom view is the EditText the
		// code is typed into.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (code != null) {
			((EditText) shadowOf(confirm).getView()).setText(code);
		}
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The answer is not there when the click returns, so this polls up to 100 times every 50
		// ms, about 5 s in all, idling the main looper each round so posted UI work such as the
		// toast runs. It returns null if no toast comes.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
