/* Stand-in for the Cocos2d-x engine's bridge into the game's scripts (the engine is not rebuilt): the script goes to the log. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String script) {
		Log.i("Cocos2dxJavascriptJavaBridge", script);
	}
}
