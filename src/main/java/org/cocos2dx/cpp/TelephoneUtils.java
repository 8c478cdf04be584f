/*
 * Reads two values for callers: the SIM subscriber id through TelephonyManager, and a string from
 * the app's manifest meta-data.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class TelephoneUtils {
	/** The SIM's subscriber id, "" where the phone gives none. */
	public static String getIMSI(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The app's manifest meta-data under key. */
	public static String getChannelID(Activity activity, String key) {
		try {
			// Bundle.getString gives null for a key that is absent, so only a missing package
			// yields "".
			return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
