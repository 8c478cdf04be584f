// Stand-in for the native game (cocos2d-x C++, not part of the project): keeps the flags and items
// that the Java side hands it, as the game would.
package cn.funland.bearRun;

import java.util.HashMap;
import java.util.Map;

public class Jni {
	public static int drop1, showPackage, dialogPackage, drop, auditVer, view, sdkPay;
	// the player's items: id -> count
	public static final Map<Integer, Integer> items = new HashMap<Integer, Integer>();

	public static void setDrop1(int value) { drop1 = value; }
	public static void showPackage(int value) { showPackage = value; }
	public static void dialogPackage(int value) { dialogPackage = value; }
	public static void setDrop(int value) { drop = value; }
	public static void setAuditVer(int value) { auditVer = value; }
	public static void setView(int value) { view = value; }
	public static void setSdkPay(int value) { sdkPay = value; }

	public static void awardPro(int id, int count) {
		items.merge(id, count, Integer::sum);
	}
}
