// Stand-in for the GuGame payment SDK's phone helper (not rebuilt): reads the app's manifest meta-data.
package com.gugame.gusdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneUtils {
	public static String getChannelName(Context context, String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
