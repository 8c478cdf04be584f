/*
 * Robolectric tests for AppActivity's payment side, run against the GuGame and otherClass stubs.
 * Launching the activity must init both SDKs and pass the switches GuGame reports on to Jni, and
 * the rules in payClass.setBuyinfoCallback turn switch values into Jni flags. A pay call's
 * outcome, from GuGame or from the channel SDK behind it, must reach IAPJni's counters and a toast
 * once the main looper has run. Channel outcomes are also logged as GuGame events, and exit,
 * pause, resume and destroy must reach the SDKs.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.funland.bearRun.Jni;

import com.gugame.gusdk.GuGame;
import com.gugame.othersdk.otherClass;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> controller;
	private GuGame guGame = GuGame.getInstance();
	private otherClass other = otherClass.getInstance();

	@Before
	public void launch() {
		// Jni's fields are static and outlive a test, so they are set to -1 here; an assertion of
		// 0 then proves that init wrote the value.
		Jni.drop1 = Jni.auditVer = Jni.view = Jni.sdkPay = -1;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@Test
	public void startSetsUpGuGameAndHandsItsSwitchesToTheGame() {
		assertSame(controller.get(), guGame.activity);
		assertSame(controller.get(), other.activity);
		// Every switch in the GuGame stub is 0, yet the game gets auditVer 1 and sdkPay 1, so the
		// callback derives these flags rather than copying them.
		assertEquals(0, Jni.drop1);
		assertEquals(1, Jni.auditVer);
		assertEquals(0, Jni.view);
		assertEquals(1, Jni.sdkPay);
	}

	@Test
	public void switchRules() {
		// Worked examples of the switch rules: setdrop(7, 1, 0) sets four separate flags, and
		// setKong(0, 3, 1, 0) gives auditVer 2 and view 1.
		payClass.setBuyinfoCallback.setdrop(7, 1, 0);
		assertEquals(1, Jni.drop1);
		assertEquals(2, Jni.showPackage);
		assertEquals(4, Jni.dialogPackage);
		assertEquals(1, Jni.drop);
		payClass.setBuyinfoCallback.setKong(0, 3, 1, 0);
		assertEquals(2, Jni.auditVer);
		assertEquals(1, Jni.view);
		payClass.setBuyinfoCallback.setHappiness(3, 0, 0);
		assertEquals(3, Jni.sdkPay);
		// A first value of 5 leaves sdkPay at the 3 from the previous call, while (2, 2, 0) gives
		// 1, so the result depends on more than the first argument.
		payClass.setBuyinfoCallback.setHappiness(5, 0, 0);
		assertEquals(3, Jni.sdkPay);
		payClass.setBuyinfoCallback.setHappiness(2, 2, 0);
		assertEquals(1, Jni.sdkPay);
	}

	@Test
	public void payAnswersReachTheGame() {
		guGame.answer = GuGame.PAID;
		assertPay("1", 0, 1, "支付失败,该道具未开通");
		guGame.answer = GuGame.UNPAID;
		assertPay("5", 0, 1, "支付失败");
		guGame.answer = GuGame.PAID;
		assertPay("5", 1, 0, "\u05a7支付成功");
		guGame.answer = GuGame.CANCELLED;
		assertPay("5", 0, 1, "取消支付");
	}

	@Test
	public void channelPayAnswersReachTheGameAndAreCounted() {
		// CHANNEL makes GuGame hand the order on to the channel SDK with a random trade id.
		// otherClass's answer then decides the outcome, and each outcome is logged through
		// otherTj: 20 for success, 30 for failure, 40 for cancel.
		guGame.answer = GuGame.CHANNEL;
		other.answer = GuGame.PAID;
		assertPay("5", 1, 0, "\u05a7支付成功");
		assertEquals(20, (int) guGame.events.get(guGame.events.size() - 1));
		other.answer = GuGame.UNPAID;
		assertPay("5", 0, 1, "支付失败");
		assertEquals(30, (int) guGame.events.get(guGame.events.size() - 1));
		other.answer = GuGame.CANCELLED;
		assertPay("5", 0, 1, "取消支付");
		assertEquals(40, (int) guGame.events.get(guGame.events.size() - 1));
	}

	@Test
	public void exitClosesTheGame() {
		payClass.getInstance().exit();
		// payClass.exit must end with the activity finishing.
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void pauseResumeAndDestroyReachTheSdks() {
		// Controller lifecycle steps must reach both SDKs: pause and resume toggle GuGame's
		// inFront and otherClass's state, and destroy reaches otherClass.
		controller.pause();
		assertFalse(guGame.inFront);
		assertEquals("paused", other.state);
		controller.resume();
		assertTrue(guGame.inFront);
		assertEquals("resumed", other.state);
		controller.pause().stop().destroy();
		assertEquals("destroyed", other.state);
	}

	// the orders that the game hears of after a second, and the last toast
	private void assertPay(String code, int successes, int failures, String toast) {
		// IAPJni's counters are static and add up across calls, so only the change made by this
		// pay is compared.
		int successesBefore = IAPJni.successes, failuresBefore = IAPJni.failures;
		payClass.getInstance().pay(code);
		// Nothing is counted when pay returns. The outcome reaches the game through the main
		// looper within one second, and idleFor runs every task due in that time.
		assertEquals(successesBefore, IAPJni.successes);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(successes, IAPJni.successes - successesBefore);
		assertEquals(failures, IAPJni.failures - failuresBefore);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
