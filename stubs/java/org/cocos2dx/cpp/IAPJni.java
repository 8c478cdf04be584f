// Stand-in for the native game's order hooks (cocos2d-x C++, not part of the project): counts the
// orders that the game hears finished and failed.
package org.cocos2dx.cpp;

public class IAPJni {
	public static int successes, failures;

	public static void orderSuccess() { successes++; }
	public static void orderFaild() { failures++; }
}
