/*
 * Closes the splash on mMainActivity's UI thread; mMainActivity must be set before hideSplash
 * runs.
 */
package game;

/**
 * 游戏脚本调用的启动相关接口
 */
public class JSBridge {

	public static MainActivity mMainActivity;

	public static void hideSplash() {
		mMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}

}
