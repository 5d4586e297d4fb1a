/*
 * Application subclass whose creation only runs the ZYApplication setup.
 */
package game;

import com.zhangyou.sdk.ZYApplication;

public class Application extends ZYApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
