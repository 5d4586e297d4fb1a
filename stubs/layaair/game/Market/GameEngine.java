/*
 * Stand-in for the script engine runtime: it keeps its options and logs how it is started and
 * driven, and shows a plain view in place of the game.
 */
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
	private static final String TAG = "GameEngine";
	private final HashMap<String, String> options = new HashMap<>();
	private final View view;

	public GameEngine(Context context) {
		view = new View(context);
	}

	@Override
	public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
	}

	@Override
	public void game_plugin_set_option(String key, String value) {
		options.put(key, value);
	}

	@Override
	public void game_plugin_init(int threadMode) {
		Log.i(TAG, "init " + threadMode + " gameUrl=" + options.get("gameUrl") + " localize=" + options.get("localize"));
	}

	@Override
	public View game_plugin_get_view() {
		return view;
	}

	@Override
	public void game_plugin_onPause() {
		Log.i(TAG, "onPause");
	}

	@Override
	public void game_plugin_onResume() {
		Log.i(TAG, "onResume");
	}

	@Override
	public void game_plugin_onDestory() {
		Log.i(TAG, "onDestory");
	}
}
