/*
 * Connects the game's host activity to the ZYSDK library through static members that share one
 * MainActivity, which must be stored in target before any other call. init posts initSdk to the
 * main thread, and its single callback sorts each result by code. It keeps the login result in
 * loginModel and passes login, logout and payment outcomes to H5NativeBridge, and a successful
 * init starts login at once. The other methods post their ZYSDK calls to the main looper, parsing
 * '|'-separated strings for role reports, payments and events, while the lifecycle methods pass
 * activity events through with target.
 */
package game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zhangyou.sdk.ZYSDK;
import com.zhangyou.sdk.api.RoleType;
import com.zhangyou.sdk.api.ZYCallback;
import com.zhangyou.sdk.model.LoginModel;
import com.zhangyou.sdk.model.OrderInfo;
import com.zhangyou.sdk.model.RoleInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ZY_SDK {
	
	public static MainActivity target;
	 public static String SDKName="zy_andriod";//sdk名称

	
	/**
	 * Blocks a second init, and is reset to false only when init fails, so a later init call can
	 * retry.
	 */
	static boolean sdkInitStarted=false;
	 /**
	  * Set by a successful login callback and cleared by a failed login, a logout or an exit;
	  * isLogin tests it for null.
	  */
	 static LoginModel loginModel;
	 /**
	  * These three keep the last raw string given to setRoleData, pay and pushEvent; the shown
	  * code only writes them.
	  */
	 static String roleInfo;//角色上报数据
	 static String payInfo;//支付数据
	 static String eventMsg;//事件上报数据
	 
	 /**
	  * Reached through init, which runs it on the main thread; all later SDK results come back
	  * through this one callback.
	  */
	 static void initSdk(final MainActivity target) {
	        
		if(sdkInitStarted)return;
		sdkInitStarted=true;

	        //请您务必使用此处的回调进行游戏内的业务处理
	        ZYSDK.init(target, new ZYCallback() {
	            @Override
	            public <T> void onResult(int code, boolean success, T data) {
	                if (code == 273) {
	                    //初始化回调
	                    Device.init(target);
	                    if (success) {//success==true 初始化成功
	                        // login posts to the main looper, so the login call runs after this
	                        // callback has returned.
	                        login();//初始化成功
	                    } else {
	                    	// Clearing the guard is what lets a later init() try again.
	                    	sdkInitStarted=false;
	                        // success is false on this path, so the toast shows the failure text
	                        // followed by data.
	                        Toast.makeText(target, success ? "初始化成功" : "初始化失败：" + data, Toast.LENGTH_SHORT).show();
	                    }
	                } else if (code == 546) {
	                    //登陆或转换账号回调
	                    if (success) {//success==true 登陆成功
	                    	// From here isLogin returns true until a failure, logout or exit
	                    	// clears the model.
	                    	ZY_SDK.loginModel = (LoginModel) data;
		                       H5NativeBridge.sdk_loginSucess();
		                       
	                    } else {
	                        String msg = (String) data;
	                        ZY_SDK.loginModel = null;
	                        Toast.makeText(target, "登录失败：" + msg, Toast.LENGTH_SHORT).show();
	                    }
	                } else if (code == 547) {
	                    //游戏登出回调
	                    if (success) {
	                    	ZY_SDK.loginModel = null;
	                        H5NativeBridge.sdk_loginOut();
	                    }
	                } else if (code == 550) {
	                    //游戏退出回调
	                    if (success) {
	                    	ZY_SDK.loginModel = null;
	                        // Finishes the activity, then kills the current process.
	                        target.finish();
	                        android.os.Process.killProcess(android.os.Process.myPid());
	                    }
	                } else if (code == 551) {
	                    //游戏角色回调
	                    if (!success) {
	                        Toast.makeText(target, "上报角色信息失败", Toast.LENGTH_SHORT).show();
	                    }
	                } else if (code == 549) {
	                    //手机号绑定回调
	                    if (success) {
	                        Toast.makeText(target, "已经绑定手机号成功", Toast.LENGTH_SHORT).show();
	                    }
	                } else if (code == 548) {
	                    //实名制（实名认证）回调
	                    if (success) {
	                        Toast.makeText(target, "已经实名认证成功", Toast.LENGTH_SHORT).show();
	                    }
	                } else if (code == 819) {
	                    //支付回调
	                    String orderId = (String) data;
	                    if (success) {
	                        Toast.makeText(target, "订单" + orderId + ",支付成功", Toast.LENGTH_SHORT).show();
	                    } else {
	                        Toast.makeText(target, "订单" + orderId + ",支付失败", Toast.LENGTH_SHORT).show();
	                    }
	                    
	                    try {
	                    	// Sent for both outcomes, for example {"orderId":"A1","isOk":"1"} on
	                    	// success and "isOk":"0" on failure.
	                    	JSONObject data_json = new JSONObject();
	                    	data_json.put("orderId",orderId);
	                    	data_json.put("isOk",success?"1":"0");
	                    	
	                    	  H5NativeBridge.sdk_payCallback(data_json.toString());
	                    	  
	                	} catch (JSONException e) {
	                		e.printStackTrace();
	                	}
	                	
	                  
	                }
	            }
	        });
	 }

/**========================生命周期=================================**/
/**
 * 退出事件
 */
public static void onBackPressed() {
    // A confirmed exit comes back as code 550, which finishes the activity and kills the process.
    ZYSDK.getUser().exit(target);
}

/**
 * Each lifecycle method hands the event to the SDK with the shared target, so target must be set
 * before the activity calls them.
 */
public static void onResume() {
    ZYSDK.getLifecycle().onResume(target);
}

public static void onStart() {
    ZYSDK.getLifecycle().onStart(target);
}

public static void onRestart() {
    ZYSDK.getLifecycle().onRestart(target);
}

public static void onPause() {
    ZYSDK.getLifecycle().onPause(target);
}

public static void onStop() {
    ZYSDK.getLifecycle().onStop(target);
}

public static void onDestroy() {
    ZYSDK.getLifecycle().onDestroy(target);
}

static void onSaveInstanceState(Bundle savedInstanceState) {
    ZYSDK.getLifecycle().onSaveInstanceState(target, savedInstanceState);
}

static void onRestoreInstanceState(Bundle savedInstanceState) {
    ZYSDK.getLifecycle().onRestoreInstanceState(target, savedInstanceState);
}

public static void onConfigurationChanged(Configuration newConfig) {
    ZYSDK.getLifecycle().onConfigurationChanged(target, newConfig);
}

/**========================生命周期=end================================**/


static void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Passes the request code, result code and intent through unchanged.
    ZYSDK.getLifecycle().onActivityResult(target, requestCode, resultCode, data);
}

static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    ZYSDK.getLifecycle().onRequestPermissionsResult(target, requestCode, permissions, grantResults);
}

static void onNewIntent(Intent intent) {
    ZYSDK.getLifecycle().onNewIntent(target, intent);
}



/**
 * SDK初始化
 */
public static void init() {
	   // Posting to the main looper lets callers on any thread start init; initSdk runs later on
	   // the main thread.
	   new Handler(Looper.getMainLooper()).post(new Runnable() {
	        @Override
	        public void run() {
	        	 initSdk(ZY_SDK.target);
	        }
	    });
}



/**
 * 获取是否登陆状态
 */
public static boolean isLogin(){
	return loginModel!=null;
}

/**
 * 切换账号
 */
public static void changeAccount() {
   new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
                // The new account arrives as code 546 in the init callback, which replaces
                // loginModel.
                ZYSDK.getUser().changeUser(target);
        }
    });
}

/**登陆
 */
public static void login() {
   new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
               ZYSDK.getUser().login(target);
        }
    });
}







/**
 * 角色登出
 */
public static void logout() {
   new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
                // Makes the same SDK call as changeAccount; loginModel is cleared only when the
                // callback reports a logout, a failed login or an exit.
                ZYSDK.getUser().changeUser(target);
        }
    });
}

/**
 * 角色上报，数据格式：类型|角色id|角色名|等级|区服id|区服名
 */
public static void setRoleData(String data){
	// The posted task parses the argument it was given, so calls in one go each report their own.
	ZY_SDK.roleInfo=data;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
        	// For example "1|r9|Hero|12|s1|East" reports ENTER_GAME at level 12 in zone s1; fewer
        	// than six pieces, or a type or level that is not an integer, throws inside the posted
        	// task.
        	String[] roleInfoArr=data.split("\\|");
        	int roleType_ = Integer.parseInt(roleInfoArr[0]);
        	String roleId = roleInfoArr[1];
        	String roleName = roleInfoArr[2];
        	int roleLevel = Integer.parseInt(roleInfoArr[3]);
        	String zoneId = roleInfoArr[4];
        	String zoneName = roleInfoArr[5];
        	RoleInfo roleInfo = new RoleInfo(roleId, roleName, roleLevel, zoneId, zoneName);
        	// Type 1 gives ENTER_GAME, 2 gives ROLE_LEVEL_UP, and any other number, 0 included,
        	// falls back to CREATE_ROLE.
        	RoleType roleType=RoleType.CREATE_ROLE;
        	if(roleType_==1)
        		roleType=RoleType.ENTER_GAME;
        	else if(roleType_==2)
        		roleType=RoleType.ROLE_LEVEL_UP;
        	
            ZYSDK.getUser().reportRole(target, roleType, roleInfo);
        }
    });
}


/**
 * 支付，数据以“|”分隔
 */
public static void pay(String data){
	ZY_SDK.payInfo=data;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
        	// Needs nine pieces in this order: order id, amount, product name, description, role
        	// id, role name, role grade, extension, balance; amount and balance must parse as int.
        	String[] payInfoArr=data.split("\\|");
        	String orderId = payInfoArr[0];
        	Integer payMoney = Integer.parseInt(payInfoArr[1]);
        	String productName = payInfoArr[2];
        	String productDesc = payInfoArr[3];
        	String roleId = payInfoArr[4];
        	String roleName = payInfoArr[5];
        	String roleGrade = payInfoArr[6];
        	String extension =payInfoArr[7];
        	
        	Integer roleBalance = Integer.parseInt(payInfoArr[8]);
        	
            // The OrderInfo constructor takes the amount first and the order id fourth, not in the
            // order of the input string.
            OrderInfo orderInfo = new OrderInfo(payMoney,productName,productDesc,orderId, roleId,roleName,roleGrade,extension,roleBalance);
            // The outcome arrives as code 819 in the init callback, which shows a toast and relays
            // JSON to the page.
            ZYSDK.getPay().pay(target, orderInfo, "");
           
        }
    });
}


/**
 * 用户数据统计，数据格式：事件类型|事件名|JSON参数
 */

public static void pushEvent(String data){
	ZY_SDK.eventMsg=data;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
        	 
            HashMap<String, Object> params = new HashMap<>();
           
        	// For example, "login|first|{"lv":3}" pushes {lv=3}. It splits into three pieces at most,
        	// so a '|' inside the JSON stays in it. With no JSON part, an empty map is pushed.
        	String[] eventMsgArr=data.split("\\|", 3);
        	String eventType = eventMsgArr[0];
        	// A string with no '|' splits into one piece, so reading index 1 throws.
        	String eventName=eventMsgArr[1];
        	try
        	{
        		
        		JSONObject eventJson = new JSONObject(eventMsgArr.length > 2 ? eventMsgArr[2] : "{}");                       
        		 Iterator<String> keys = eventJson.keys();               
        		 while(keys.hasNext())
        		 {               
	        		 String key = keys.next();               
	        		 // Keys whose value is JSON null are skipped, so they are left out of params
	        		 // instead of being mapped to null.
	        		 if (!eventJson.isNull(key)) 
	        		 { 
	        			 Object value = eventJson.get(key);
	                     params.put(key,value);
	        		 }
        		 }
        	}catch (JSONException e) {
    			// Malformed JSON fails in the JSONObject constructor before any key is read, so
    			// the event is still pushed with an empty map.
    			e.printStackTrace();
    		}
        	
            ZYSDK.getEvent().pushEvent(eventType, eventName, params);
            // Logs the type, the name and the map that were actually pushed.
            Log.d("===pushEvent===", eventType+" "+eventName+" "+params.toString());
            
           
        }
    });
}




/**

 * 获取渠道ID

 */

public static String getChannelID(){

// Returns the fixed channel id "1" on every call.
return "1";
	
	
}


}
