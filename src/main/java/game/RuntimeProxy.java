/*
 * Implements the engine proxy interface and keeps the Activity passed to its constructor.
 */
package game;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * 引擎运行时代理，持有游戏所在的Activity
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
	private Activity mActivity;

	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}

}
