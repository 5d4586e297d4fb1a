/*
 * Modal dialog in the Splash2 style that spins an icon one full turn every 1.5 seconds, repeating
 * until dismissSplash cancels it. The back key is swallowed, so only code can close it.
 */
package game;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ytbx.tt.mb.R;

public class LoadingDialog extends Dialog {
	private ObjectAnimator animator;
	private ImageView loadingIcon;

	public LoadingDialog(Context context) {
		super(context, R.style.Splash2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		loadingIcon = findViewById(R.id.lodingIcon);
		
		// Dialog runs onCreate during the first show(), so showSplash calls show() first to build
		// the animator before starting it.
		animator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0.0F, 360.0F);
		animator.setDuration(1500);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ObjectAnimator.INFINITE);
	}
	public void showSplash() {
		show();
		
		animator.start();
	}

	public void dismissSplash() {
		// The isShowing check makes a call before any show a no-op, so the animator is never null
		// here.
		if (isShowing()) {
			animator.cancel();
			dismiss();
			
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);

    }

}
