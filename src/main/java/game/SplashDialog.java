/*
 * A dialog using the Splash style and layout. dismissSplash checks isShowing first, so closing it
 * twice, or before it is shown, does nothing.
 */
package game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ytbx.tt.mb.R;

/**
 * 启动画面，游戏首屏出来后由JSBridge.hideSplash关闭
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context) {
		super(context, R.style.Splash);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
	}

	public void showSplash() {
		show();
	}

	public void dismissSplash() {
		if (isShowing()) {
			dismiss();
		}
	}

}
