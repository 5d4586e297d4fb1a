/*
 * Static entry points that expose device details, clipboard access, file deletion, the app
 * version, shared session strings and login, pay and event SDK calls. Results go back as return
 * values or, for login and pay events, by running a window._onExcueJs_ snippet through
 * ConchJNI.RunJS. MainActivity.onCreate sets mMainActivity and clipboardManager, and any method
 * that uses them needs that to have run first. Work that touches views is posted to m_Handler so
 * it runs on the main thread. CDNPath is the hand-off point: onGetCNDPath stores it and then
 * schedules MainActivity.initEngine, which reads it.
 */
package game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import layaair.game.browser.ConchJNI;

public class H5NativeBridge {

    /**
     * Needed by getAppVersionInfo, openBrowser and onGetCNDPath; it is null until
     * MainActivity.onCreate assigns it.
     */
    public static MainActivity mMainActivity;
	/**
	 * Bound to the main looper, so posted runnables touch dialogs and the activity on the UI
	 * thread whatever thread calls in.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	public static Boolean shell = false;
	static String serInfo;
	static String account;
	/**
	 * Holds "1" until setServiceLoginState replaces it.
	 */
	static String serviceLoginState = "1";
	public static ClipboardManager clipboardManager;
	/**
	 * A null value after onGetCNDPath means the platform request failed, and initEngine then shows
	 * the network dialog.
	 */
	public static String CDNPath;

	/**
	 * Children are removed depth-first before their parent because File.delete only removes an
	 * empty directory. The first failure returns false at once and leaves the remaining entries in
	 * place. A plain file skips the loop and is deleted directly.
	 */
	private static boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
	}

	public static void deleteFile (String path)
	{
		File dir = new File(path);
		// The success flag is ignored, so the log line is written even when some entries remain.
		deleteRecursively(dir);
		Log.i("delete", "deleteDirFile:" + path);
	}

	/**
	 * Only direct children of the path are checked, and a path that is not a directory does
	 * nothing.
	 */
	public static void deleteZipFiles (String path)
	{
		// 获得根目录
		File dir = new File(path);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			//删除目录下文件名包含.zip的文件（不处理子目录）
			for (int i = 0; i < children.length; i++) {
				File file = new File(dir, children[i]);
				//判断是否是目录
				if (!file.isDirectory()) {
					String fileName = file.getName();
					Log.i("info", fileName);
					// This matches ".zip" anywhere in the name, so "a.zip.bak" is deleted as well,
					// and a failed delete is not reported.
					if (fileName.indexOf(".zip") != -1) {

						file.delete();
					}
				}
			}
		}

	}

	public static void setClipBoardText(String text) {
		clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static String getClipBoardText() {
		ClipData clip = clipboardManager.getPrimaryClip();
		String text = "";
		// Only the first clip item is read, and the method returns "" when the clipboard is empty
		// or that item has no text.
		if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
			text = clip.getItemAt(0).getText().toString();
		}
		return text;
	}

	public static String getAndroid_ID() {
		return Device.getAndroid_ID();
	}

	public static String getDeviceId() {
		return Device.getDeviceId();
	}

	public static String getMacAddrress() {
		return Device.getMacAddrress();
	}

	public static boolean isVirtual() {
		return Device.isVirtual();
	}

	public static String getUniqueId() {
		return Device.UniqueId;
	}

	public static String getOsVersion() {
		return Device.getOsVersion();
	}

	public static String getModel() {
		return Device.getModel();
	}

	public static String getResolution() {
		return Device.getResolution();
	}

	public static int getAPNType() {
		return Device.getAPNType();
	}

	public static int getMCCAndMNC() {
		return Device.getMCCAndMNC();
	}

	public static String getMemorySize() {
		return Device.getMemorySize();
	}

	/**
	 * For versionCode 12 and versionName "1.2.0" the result is "12|1.2.0". If the package lookup
	 * fails, the result is "0|".
	 */
	public static String getAppVersionInfo()
	{
		int pName = 0;
		String pVersion = "";
		try {
			PackageInfo packageInfo = mMainActivity.getPackageManager()
					.getPackageInfo(mMainActivity.getPackageName(), 0);
			pName = packageInfo.versionCode;
			pVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pName+"|"+pVersion;
	}

	public static Boolean isShell() {
		return shell;
	}

	public static void showLoading() {
		// MainActivity.loadingDialog is created in initEngine, so this must not run before the
		// engine has been set up.
		m_Handler.post(new Runnable() {
		      public void run() {
		    	  MainActivity.loadingDialog.showSplash();
		      }
		    });
	}
	
	public static void hideLoading() {
		m_Handler.post(new Runnable() {
		      public void run() {
		    	  MainActivity.loadingDialog.dismissSplash();
		      }
		    });
	}

	/**
	 * The field is assigned before the post, so initEngine on the main thread always sees this
	 * path.
	 */
	public static void onGetCNDPath(final String path) {
		CDNPath = path;
		m_Handler.post(new Runnable() {
		      public void run() {

		    	  mMainActivity.initEngine();
		      }
		    });
	}

	public static void openBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));

		// The chooser opens only when some installed activity can view the URL; otherwise a short
		// toast asks the user to download a browser.
		if (intent.resolveActivity(mMainActivity.getPackageManager()) != null) {
			ComponentName componentName = intent.resolveActivity(mMainActivity.getPackageManager()); // 打印Log   ComponentName到底是什么
			Log.d("componentName=" + componentName.getClassName(), "");
			mMainActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
		} else {
			Toast.makeText(mMainActivity.getApplicationContext(),"请下载浏览器",Toast.LENGTH_SHORT).show();
		}
	}

	public static String getServiceInfo()
	{
		return serInfo;
	}
	public static void setServiceInfo(String info)
	{
		serInfo = info;
	}

	public static void setAount(String aount)
	{
		account = aount;
	}
	public static String getAount()
	{
		return account;
	}


	public static void setServiceLoginState(String isloginServ)
	{
		serviceLoginState = isloginServ;
	}
	public static String getServiceLoginState() {
		return serviceLoginState;
	}

	public static void sdk_changeAccount() {
		ZY_SDK.changeAccount();
	}
	public static boolean sdk_isLogin() {
		return ZY_SDK.isLogin();
	}
	public static void sdk_login() {
		ZY_SDK.login();
	}
	public static String getOpenId()
	{
		// Returns null until ZY_SDK.loginModel is set.
		if(ZY_SDK.loginModel != null)
			return ZY_SDK.loginModel.getOpenId();
		return null;
	}
	public static String getTaken()
	{
		if(ZY_SDK.loginModel != null)
			return ZY_SDK.loginModel.getToken();
		return null;
	}
	public static void sdk_setRoleData(String msg) {

		Log.d("sdk_setRoleData",msg);
		ZY_SDK.setRoleData(msg);
	}

	public static void sdk_loginOut() {
		Log.d("sdk_loginOut","");
		// The JS handler receives the event name and an empty argument.
		ConchJNI.RunJS("window._onExcueJs_('sdk_loginOut','')");
	}

	public static void sdk_loginSucess() {
		ConchJNI.RunJS("window._onExcueJs_('sdk_loginSucess','')");
	}

	public static String  sdk_getChannelID() {
		return ZY_SDK.getChannelID();
	}


	public static Integer  sdk_getPlatformID() {
		// Fixed at 2; MainActivity sends it as pf_id when it requests the CDN path.
		return 2;
	}
	public static String  sdkName() {
		return  ZY_SDK.SDKName;
	}

	public static void sdk_pay(String msg) {
		Log.d("sdk_pay",msg);
		ZY_SDK.pay(msg);
	}
	public static void  sdk_init()
	{
		Log.d("sdk_init","");
		ZY_SDK.init();
	}

	public static void sdk_payCallback(String ret) {
		// 转义后作为JS单引号字符串字面量传入
		String escaped = ret == null ? null : ret.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		ConchJNI.RunJS("window._onExcueJs_('sdk_payCallback','"+escaped+"')");
	}
	public static void sdk_pushEvent(String eventInfo)
	{
		Log.d("sdk_pushEvent",eventInfo);
		ZY_SDK.pushEvent(eventInfo);
	}
}
