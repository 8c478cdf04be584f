/*
 * Connects the game's native side to the GuGame payment SDK and to a second SDK reached through
 * otherClass. init must run first, because it stores the Activity that pay, exit and the SDK
 * callbacks use to post work onto the UI thread. pay hands a code to GuGame together with
 * gameCallback and otherSDKCallback; when GuGame routes a purchase to the other SDK,
 * otherSDKCallback forwards it to otherClass with guGameOtherCallback. Both result callbacks
 * report back through IAPJni, with success delayed by one second. setBuyinfoCallback turns integer
 * flags from GuGame into Jni switches.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.funland.bearRun.Jni;

import com.gugame.gusdk.BuyInfoCallback;
import com.gugame.gusdk.GuGame;
import com.gugame.gusdk.GuGameCallback;
import com.gugame.gusdk.OtherSDKCallback;
import com.gugame.gusdk.PhoneUtils;
import com.gugame.othersdk.GuGameOtherCallback;
import com.gugame.othersdk.GuGameOtherExitCallback;
import com.gugame.othersdk.otherClass;

public class payClass {
	public static payClass instance;
	public static Activity mActivity;
	public static Context mContext;
	public static String packageName;
	public static String SIM_ID;
	private static  int jidi = 1;
	/**
	 * Lazily creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static payClass getInstance() {

		if (instance == null) {
			synchronized (payClass.class) {
				instance = new payClass();
			}
		}
		return instance;
	}
	/**
	 * Ends the exit chain started in exit(): otherClass calls this, and it passes the exit on to
	 * GuGame.
	 */
	public static GuGameOtherExitCallback guGameOtherExitCallback = new GuGameOtherExitCallback() {
		
		@Override
		public void GuGameExit() {
			GuGame.getInstance().GuGameExit();

		}
	};
	public static GuGameCallback gameCallback =new GuGameCallback() {

		public void paySusses() {
			// new Handler() binds to the Looper of the thread that runs paySusses, so the success
			// report runs on that thread 1000 ms later.
			Handler mHandler = new Handler();  
		    mHandler.postDelayed(new Runnable() {  
		        public void run() {  
		        	IAPJni.orderSuccess();
		        	GuGame.getInstance().showToast("\u05a7支付成功");

		        }  
		    }, 1000); 
		  
		
	
		}
		// Failure and cancel both call orderFaild, so native code sees the same result for either;
		// only the toast text differs.
		public void payFaild() {
			Log.i("tag", "zxa");
			IAPJni.orderFaild();
			GuGame.getInstance().showToast("支付失败");

		}
		public void payCancal() {
			Log.i("tag", "zxc");
			IAPJni.orderFaild();
			GuGame.getInstance().showToast("取消支付");

		}
		
	};
	/**
	 * Mirrors gameCallback but also passes 20, 30 or 40 to otherTj for success, failure and
	 * cancel.
	 */
	public static GuGameOtherCallback guGameOtherCallback = new GuGameOtherCallback() {
		
		@Override
		public void paySusses() {
			Handler mHandler = new Handler();  
		    mHandler.postDelayed(new Runnable() {  
		        public void run() {  
		        	IAPJni.orderSuccess();
		        	GuGame.getInstance().otherTj(20);
		        	GuGame.getInstance().showToast("\u05a7支付成功");

		        }  
		    }, 1000); 
		}
		
		@Override
		public void payFaild(String tradeId) {
			IAPJni.orderFaild();
			GuGame.getInstance().otherTj(30);
			GuGame.getInstance().showToast("支付失败");

		}
		
		@Override
		public void payCancal() {
			IAPJni.orderFaild();
			GuGame.getInstance().otherTj(40);
			GuGame.getInstance().showToast("取消支付");

		}
	};
	public static BuyInfoCallback setBuyinfoCallback = new BuyInfoCallback(){

		@Override
		public void setdrop(int d1, int d2, int d3) {
			Log.i("tag", "d1="+d1);
			Log.i("tag", "d2="+d2);
			Log.i("tag", "d3="+d3);
		// Example: d1=0 gives setDrop1(0), showPackage(0), dialogPackage(0); any nonzero d1, say
		// 5, gives 1, 2 and 4.
		if (d1==0) {
			Jni.setDrop1(0);
			Jni.showPackage(0);
			Jni.dialogPackage(0);
		}else {
			Jni.setDrop1(1);
			Jni.showPackage(2);
			Jni.dialogPackage(4);
			
		}
		if (d2==0) {
			Jni.setDrop(0);
		}else {
			Jni.setDrop(1);
		}
		
		}

		@Override
		public void setSound(boolean soundOn) {
			Log.i("tag", "游戏声音开关=");
		}

		@Override
		public void setKong(int k1, int g1, int v1, int p1) {
			Log.i("tag", "k1="+k1);
			Log.i("tag", "g1="+g1);
			Log.i("tag", "v1="+v1);
			// g1=0 selects audit version 1 and any other value 2; v1=0 gives view 0, otherwise 1.
			// k1 is only logged.
			if (g1==0) {
				Jni.setAuditVer(1);
			} else {
				Jni.setAuditVer(2);
			}
			if (v1==0) {
				Jni.setView(0);
			}else {
				Jni.setView(1);
			}
		}

		@Override
		public void setMianFei(int mianFei) {
			Log.i("tag", "mianFei="+mianFei);
		}

		@Override
		public void setMonth(int month) {
			
		}

		@Override
		public void setHappiness(int s1, int s2, int s3) {
			
			// s1 values 0 and 1 both map to setSdkPay(1), while 2 and 3 pass through; any other s1
			// leaves it unchanged.
			if (s1==0) {
				Log.i("tag", "a");
				Jni.setSdkPay(1);
			} else if (s1==1) {
				Log.i("tag", "b");
				Jni.setSdkPay(1);
			}else if (s1==2) {
				Log.i("tag", "s");
				Jni.setSdkPay(2);
			}else if (s1==3) {
				Log.i("tag", "d");
				Jni.setSdkPay(3);
			} 
			 jidi=s2;
			// Runs after the s1 mapping, so s2=2 overrides it: s1=3 with s2=2 ends at
			// setSdkPay(1).
			if (s2==2) {
				Log.i("tag", "f");
				Jni.setSdkPay(1);
			}
		}
	};


	/**
	 * Assigns static fields through this, so a second init replaces them for every user of the
	 * class.
	 */
	public void init(Activity context, Context mContext) {

		this.mActivity = context;
		this.mContext = mContext;

		packageName = mActivity.getPackageName();
		Log.i("tag", "packageName="+packageName);
		Log.i("tag", "channelName="+ PhoneUtils.getChannelName(context, "UMENG_CHANNEL"));
		GuGame.getInstance().init(context, mContext,true,true, setBuyinfoCallback);
		Log.i("tag", "payClass初始化");
		otherClass.getInstance().init(mContext, mActivity);	
		Log.i("tag", "payClass初始化end");

	}
//付费
	public void pay(final String paycode) {
		// The Runnable reads the static SIM_ID when it runs, not paycode itself.
		SIM_ID =paycode;
		Log.i("tag", "SIM_ID="+SIM_ID);
		// Code "1" fails at once, without reaching the SDK.
		if (paycode.equals("1")) {//道具未开通不让点
			GuGame.getInstance().showToast("支付失败,该道具未开通");
			IAPJni.orderFaild();
		}else {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.i("tag", "zhifu3");
					GuGame.getInstance().pay(SIM_ID, true,gameCallback, otherSDKCallback);	
					Log.i("tag", "zhifu4");

				}
			});
		}
		
	}
	
//游戏退出
	public void exit() {
		// GuGame.otherExit gets otherSDKCallback, whose orherExit calls otherClass, which calls
		// guGameOtherExitCallback and so GuGameExit.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GuGame.getInstance().otherExit(otherSDKCallback);
				Log.i("tedu", "Exit");
			}
		});
	}

	/**
	 * An instance field, unlike the other callbacks, so pay and exit must be called on the object
	 * that holds it.
	 */
	public OtherSDKCallback otherSDKCallback = new OtherSDKCallback() {
		

		@Override
		public void pay(final String payCode, final String tradeId) {
		

				Log.i("tag", "第三方支付1");
				Log.i("jill", "payCode="+payCode+"/"+tradeId);
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.i("tag", "第三方支付1");

				
						otherClass.getInstance().pay(payCode, tradeId,guGameOtherCallback);
					}
	
				});
		
		}

		@Override
		public void orherExit() {
			otherClass.getInstance().otherExit(guGameOtherExitCallback);
		}
	};
	public void onResume() {
		GuGame.getInstance().onResume();
		otherClass.getInstance().onResume();
		
	}
	

	public void onPause() {
		GuGame.getInstance().onPause();
		otherClass.getInstance().onPuase();
	}


	/**
	 * Only otherClass is told of destruction; GuGame gets no call here.
	 */
	public void onDestroy() {
		otherClass.getInstance().onDestroy();
	}
}
