/*
 * Boots the game. onCreate makes the window full-screen, registers the activity with JSBridge and
 * H5NativeBridge, shows a splash and starts initCDNPathByPT on a worker thread. That thread POSTs
 * the platform id, reads the cdn field from the JSON reply and passes it, or null, to
 * H5NativeBridge.onGetCNDPath, which posts initEngine to the main thread. initEngine either builds
 * the game engine on that path or shows a network dialog. Accepting the dialog opens system
 * settings, and returning from them runs checkApkUpdate, which on value 1 sends the CDN request
 * again and so forms a retry loop. Lifecycle events always go to ZY_SDK and, once isLoad is set,
 * to the engine.
 */
package game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {

	/**
	 * Static so that H5NativeBridge can reach it; it stays null until initEngine succeeds.
	 */
	public static LoadingDialog loadingDialog;
	public static SplashDialog mSplashDialog;
	/**
	 * game engine
	 */
	private IPlugin mPlugin = null;

	private static final String TAG = "ScreenCaptureActivity";

	private IPluginRuntimeProxy mProxy = null;
	public static final int AR_CHECK_UPDATE = 1;
	/**
	 * Becomes true only after initEngine has built mPlugin. The lifecycle methods check it because
	 * mPlugin is null before then.
	 */
	boolean isLoad=false;
	boolean isExit=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the navigation and status bars, and sticky immersive mode brings them back only
		// briefly after a swipe.
		getWindow().getAttributes().systemUiVisibility=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN
				|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		// requestFeature has to come before any content is set, and content is only set later in
		// initEngine.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Registered before the worker thread starts, so the bridge callbacks that it triggers
		// find this activity.
		JSBridge.mMainActivity  = this;
		H5NativeBridge.mMainActivity  = this;

		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();

		// Clipboard bridge methods rely on this being assigned.
		H5NativeBridge.clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);


		//请求服务器获取cdn路径
		initCDNPathByPT();

	}

    private void initCDNPathByPT() {
        // Network I/O runs off the main thread, which Android requires; results come back through
        // a post to the main looper.
        new Thread() {
            @Override
            public void run() {
                Integer pf_id = H5NativeBridge.sdk_getPlatformID();

                OutputStreamWriter out = null;
                BufferedReader reader = null;

                StringBuilder result = new StringBuilder();
                try {
                    // The endpoint comes from the platform.url system property and falls back to a
                    // built-in default.
                    URL url = new URL(System.getProperty("platform.url", "https://platform-api.example/game/platform"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    // The connection may wait up to 30 s to connect and 10 s between reads before
                    // an exception ends the attempt.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json");

                    out = new OutputStreamWriter(connection.getOutputStream());
                    // With pf_id 2 the body is {"pf_id":"2"}, so the id is sent as a string.
                    String param = "{\"pf_id\":\"" + pf_id + "\"}";
                    out.write(param);
                    out.flush();
                    out.close();

                    int code = connection.getResponseCode();
                    // A non-200 code or an exception leaves result empty or partial. The parse
                    // below swallows its own exceptions and leaves jo null in that case.
                    if (HttpURLConnection.HTTP_OK == code) {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                    } else {
                        System.out.println("ResponseCode is an error code:" + code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                JSONObject jo = null;
                try {
                    jo = (JSONObject) JSONObject.parse(result.toString());
                } catch (Exception ex1) {

                }
                // A path is used only when the reply has success true and data.cdn. Every other
                // outcome passes null, so each request ends with exactly one onGetCNDPath call.
                if (jo != null && jo.getBoolean("success")) {
                    JSONObject data = (JSONObject) jo.get("data");
                    String cdnPath = data.getString("cdn");
                    H5NativeBridge.onGetCNDPath(cdnPath);
                } else {
					H5NativeBridge.onGetCNDPath(null);
                    System.out.println("request cdn success false ");
                }
            }
        }.start();
    }


	public void initEngine() {
		// Without a path the engine is not built and isLoad stays false. The splash is removed and
		// the settings dialog takes over.
		if (H5NativeBridge.CDNPath == null) {
			settingNetwork(this, AR_CHECK_UPDATE);
			mSplashDialog.dismissSplash();
			return;
		}
		System.out.println(H5NativeBridge.CDNPath);
		// Created here, so H5NativeBridge.showLoading and hideLoading work only after this point.
		loadingDialog = new LoadingDialog(this);
		// new plugin and runtime,than init
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		// The runtime proxy is attached before options are set and before init.
		mPlugin.game_plugin_set_runtime_proxy(mProxy);

		H5NativeBridge.shell = false;
		mPlugin.game_plugin_set_option("localize", "false");
		// The game is loaded from the fetched CDN path rather than from local files.
		mPlugin.game_plugin_set_option("gameUrl", H5NativeBridge.CDNPath);

		mPlugin.game_plugin_init(3);
		// The engine's view replaces the whole content.
		setContentView(mPlugin.game_plugin_get_view());
		ZY_SDK.target = this;
		isLoad = true;

	}

	/**
	 * 网络始终视为可用
	 */
	public boolean isOpenNetwork(Context context) {
		// Both branches return true, so checkApkUpdate never takes its settingNetwork path.
		if (config.GetInstance().m_bCheckNetwork == false)
			return true;
		return true;

	}

	/**
	 * 编辑网络
	 * 
	 * @param context
	 * @param p_nType
	 *            =1:跳转系统网络管理
	 */
	public void settingNetwork(final Context context, final int p_nType) {
		// The dialog cannot be dismissed by touching outside it, so the user must pick yes or no.
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {

				try {

					Intent intent = null;
					// Settings open with p_nType as the request code. Returning from them reaches
					// onActivityResult, which for AR_CHECK_UPDATE runs checkApkUpdate.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						// 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						intent.setComponent(new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings"));
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent, p_nType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// Choosing no closes the activity, and with it the game.
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}


    /**
	 * 检查apk更新 有更新，提示下载 没更新，进入游戏
	 * 
	 * @param act
	 */
	public void checkApkUpdate(Context act,final ValueCallback<Integer> callback) {
		if (!isOpenNetwork(act)) {
			settingNetwork(act, AR_CHECK_UPDATE);
			return;
		}

		// When IsHandleUpdateAPK is "0" or missing, the callback gets 1 straight away. Any other
		// value hands the decision to AutoUpdateAPK, which reports the value later.
		if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK",
				"0"))) {
			Log.e("0", "==============Java流程 checkApkUpdate");
			new AutoUpdateAPK(act, new ValueCallback<Integer>() {
				@Override
				public void onReceiveValue(Integer value) {
					Log.e("", ">>>>>>>>>>>>>>>>>>");
					callback.onReceiveValue(value);
				}
			});
		} else {
			Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
			callback.onReceiveValue(1);
		}

	}

	public void checkApkUpdate(Context act){
		// config.ini is loaded from the classpath assets before the overload below reads
		// IsHandleUpdateAPK.
		InputStream iStream = getClass().getResourceAsStream(
				"/assets/config.ini");
		config.GetInstance().init(iStream);

		checkApkUpdate(act,new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
				// A value of 1 repeats the CDN request, which leads back to initEngine; any other
				// value closes the activity.
				if (value == 1) {
					initCDNPathByPT();
				} else {
					MainActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the settings screen opened by settingNetwork.
		if (requestCode == AR_CHECK_UPDATE) {

			checkApkUpdate(this);

		}
		// Every result, including AR_CHECK_UPDATE, is also forwarded to ZY_SDK.
		ZY_SDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Skipped until initEngine has created mPlugin.
		if(isLoad)
		mPlugin.game_plugin_onPause();
		
		ZY_SDK.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isLoad)
		mPlugin.game_plugin_onResume();

		ZY_SDK.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The engine is torn down before ZY_SDK and before super.onDestroy.
		if(isLoad)
		mPlugin.game_plugin_onDestory();
		
		ZY_SDK.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZY_SDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZY_SDK.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZY_SDK.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ZY_SDK.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ZY_SDK.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZY_SDK.onConfigurationChanged(newConfig);
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ZY_SDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZY_SDK.onNewIntent(intent);
	}

	@Override
    public void onBackPressed(){
		ZY_SDK.onBackPressed();
    }

}
