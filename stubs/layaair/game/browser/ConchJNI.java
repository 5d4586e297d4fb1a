/*
 * Stand-in for the script engine runtime's native bridge: the script it would run in the game
 * is logged, so that what the shell tells the game can be read.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
	public static void RunJS(String script) {
		Log.i("ConchJNI", script);
	}
}
