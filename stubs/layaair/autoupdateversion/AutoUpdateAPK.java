/*
 * Stand-in for the script engine runtime's package updater: there is never a newer package,
 * so it answers 1 (go on).
 */
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
	public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
		callback.onReceiveValue(1);
	}
}
