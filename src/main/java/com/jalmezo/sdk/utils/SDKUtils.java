/*
 * Helpers shared by the SDK. They look up host-app resources by name, read settings from asset
 * config files, filter input text, find the device's IPv4 address, and keep a per-install device
 * id in a file. Login data (type, account, state) is stored in the SDKConstant preference file.
 * loginSuccess and loginFail build the JSON result passed to the static login listener on
 * ExternalPlatformInerface, and loginSuccess reads the saved login type to fill that result.
 */
package com.jalmezo.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.util.Log;

import com.jalmezo.sdk.platform.ExternalPlatformInerface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKUtils {

	
	private final static String INSTALLATION = "INSTALLATION";

	
	
	/**
	 * 根据资源的名称获取对应的资源ID
	 */
	public static int getResLayoutId(Context context, String stringId) {

		// Resolves the name at runtime in the host app's package. getIdentifier returns 0 when no
		// such resource exists, and that 0 is returned to the caller unchanged.
		Resources resources = context.getResources();

		String pkgName = context.getPackageName();
		int id = resources.getIdentifier(stringId, "layout", pkgName);
		return id;
	}
	
	public static int getResStyleId(Context context, String stringId) {

		Resources resources = context.getResources();

		String pkgName = context.getPackageName();
		int id = resources.getIdentifier(stringId, "style", pkgName);
		return id;
	}
	
	public static int getDrawableId(Context context, String stringId) {

		Resources resources = context.getResources();

		String pkgName = context.getPackageName();
		int id = resources.getIdentifier(stringId, "drawable", pkgName);
		return id;
	}
	
	/**
	 * Unlike the id getters, this fails on an unknown name, because getString with id 0 throws
	 * Resources.NotFoundException.
	 */
	public static String getStringValue(Context context, String stringId) {

		Resources resources = context.getResources();

		String pkgName = context.getPackageName();
		int id = resources.getIdentifier(stringId, "string", pkgName);
		return resources.getString(id);
	}

	/**
	 * 特殊字符过滤
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9@_.-]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	
	/**
	 * 根据资源的名称获取对应的资源值
	 */
	public static int getDimenValue(Context context, String stringId) {
		// This stays 0 when the name is unknown, because getDimensionPixelSize on id 0 throws
		// NotFoundException, which is caught below.
		int size = 0;
		try {
			Resources resources = context.getResources();
			String pkgName = context.getPackageName();
			size = resources.getDimensionPixelSize(resources.getIdentifier(stringId, "dimen", pkgName));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * 获取已接入的产品信息
	 */
	public static String getPropertiesProductInfo(Context context, String key){
        // The asset is opened and parsed again on every call, with no caching. The method returns
        // null when the file cannot be read or the key is absent.
        Properties props = new Properties();  
        String parameter = null;
        try {  
        	props.load(context.getAssets().open("product_idlist.cfg"));
        	parameter = props.getProperty(key);
       } catch (Exception e) {  
           e.printStackTrace();
       }  
		return parameter;  	
    }
	
	public static String getPropertiesParameter(Context context, String key){
        Properties props = new Properties();  
        String parameter = null;
        try {  
        	// This is the same lookup as the product list above but on sdk_config.cfg, which also
        	// supplies SDKConstant's server URLs.
        	props.load(context.getAssets().open("sdk_config.cfg"));
        	parameter = props.getProperty(key);
       } catch (Exception e) {  
           e.printStackTrace();
       }
		return parameter;  	
    }

	
	/**
	 * 获取设备的IP地址
	 */
	public static String getPhoneIp(Activity activity){ 
		// Delegates to getLocalIpAddress, so the result does not depend on the activity.
		return getLocalIpAddress();
	}
	
	private static String intToIp(int i) {  
		       return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);  
		   }
	public static String getLocalIpAddress() {  
	       try {
	           // Interfaces are walked in the order the system gives them, and the first
	           // non-loopback IPv4 address wins. IPv6 addresses are skipped. The result is "" when
	           // nothing matches or the enumeration throws.
	           for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
	           NetworkInterface intf = en.nextElement();
	              for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr .hasMoreElements();) {  
	                   InetAddress inetAddress = enumIpAddr.nextElement();  
	                   if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) { 
	                       return inetAddress.getHostAddress();   
	                   }  
	               }  
	           }  
	       } catch (SocketException ex) {
	           android.util.Log.e("here", ex.toString());  
	       }  
	       return "";  
	      }  
	public static void SDKLog(String str){
		Log.d("sdk_platform", str);
		
	}
	
	
	
	public static int getLoginType(Context activity){
		// The value is 0 when nothing has been saved or the read fails. Otherwise it holds
		// SDKConstant.GOOGLE_LOGIN (1) or FACEBOOK_LOGIN (2).
		int type = 0;
		SharedPreferences sPreferences;
		try {
			sPreferences = activity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME,
					Context.MODE_PRIVATE);
			type = sPreferences.getInt("loginType", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return type;
	}
	
	public static void saveLoginType(Activity activity, int loginType, String... extra){

		SharedPreferences sPreferences;
		try {
			sPreferences = activity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME,
					Context.MODE_PRIVATE);
			Editor editor = sPreferences.edit();
			editor.putInt("loginType", loginType);
			// commit writes synchronously, so a getLoginType call made right after sees the new
			// value.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void clearLoginType(Activity activity){

		SharedPreferences sPreferences;
		try {
			sPreferences = activity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME,
					Context.MODE_PRIVATE);
			Editor editor = sPreferences.edit();
			// This resets to 0, the same value getLoginType returns when nothing is stored, so
			// loginSuccess then falls back to "random".
			editor.putInt("loginType", 0);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void saveHistoryAccount(Activity activity, String str){
		try {
			// Parses a server response. Only a "result" of "1" leads to reading the "value" array
			// of accounts.
			JSONObject jsonObject = new JSONObject(str);
			String respCode = jsonObject.optString("result");
			if(respCode.equals("1")){
				JSONArray accountArray = jsonObject.optJSONArray("value");
				Editor editor;
				SharedPreferences sPreferences = activity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME,
						Context.MODE_PRIVATE);
				// optJSONArray gives null when "value" is missing, and the exception that follows
				// is caught below. Entries already committed before a failure stay saved. Every
				// matching entry overwrites the same keys, so the last match wins.
				for(int i=0; i<accountArray.length(); i++){
					jsonObject = accountArray.getJSONObject(i);
					if(jsonObject.optString("passportType").equals("1")){
						if(jsonObject.optString("state").equals("0")){
							editor = sPreferences.edit();
							editor.putString("userName", jsonObject.getString("passportName"));
							editor.putString("password",jsonObject.getString("passportName"));
							editor.putString("passportName","");
							editor.commit();
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取设备ID
	 */
	public synchronized static String getDeviceID(Context context) {
	    // The method is synchronized so two threads cannot both create the file. The id is
	    // generated once per install in the app's files directory and read back on each later
	    // call. Any I/O error reaches the caller as a RuntimeException.
	    String sID = null;   

	    if (sID == null) {    
	        File installation = new File(context.getFilesDir(),INSTALLATION);
	        try {
	            if (!installation.exists()){        	
	                writeInstallationFile(context, installation);
	            }
	            sID = readInstallationFile(installation);            
	        } catch (Exception e) {     	
	            throw new RuntimeException(e);            
	        }
	    }
	    return sID;
	}
	private static void writeInstallationFile(Context context, File installation) throws IOException {   
	    FileOutputStream out = new FileOutputStream(installation); 
	    
	    String id;

	    String androidID = UUID.randomUUID().toString();
	    
	    SDKUtils.SDKLog("writeInstallationFile androidID is:" + androidID);
        if(androidID == null)
        {
        	id = UUID.randomUUID().toString();
        }
        else if(!"9774d56d682e549c".equals(androidID))
        {
        	id = androidID;
        }
        else
        {
        	id = UUID.randomUUID().toString();
        }
	    
	    // Written with the platform default charset, and readInstallationFile decodes with the
	    // same default, so the text round-trips.
	    out.write(id.getBytes());   
	    out.close();
	}
	private static String readInstallationFile(File installation) throws IOException {   
	    RandomAccessFile f = new RandomAccessFile(installation, "r");
	    // Reads the whole file into a buffer sized to its length, so the returned id is exactly
	    // the written bytes.
	    byte[] bytes = new byte[(int) f.length()];
	    f.readFully(bytes);   
	    f.close();
	    return new String(bytes);
	}
	
	public static void loginSuccess(Activity activity, String userName, String token, String passportName, int passportType){
		
		// The shared singleton fields are updated before the listener is called, so the listener
		// already sees the new user.
		ExternalPlatformInerface.getInstance().userName = userName;
		ExternalPlatformInerface.getInstance().passportName = passportName;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", 1);
			jsonObject.put("token", token);
			jsonObject.put("userId", passportName);
			// The saved login type sets the starting value. A passportType of 1 or 2 then
			// overrides it, with 1 meaning facebook here, the reverse of the saved codes. For
			// example, saved type 1 with passportType 1 gives "facebook", and saved type 0 with
			// passportType 0 gives "random".
			if(getLoginType(activity) == SDKConstant.GOOGLE_LOGIN){
				jsonObject.put("loginType", "google");
			}else if(getLoginType(activity) == SDKConstant.FACEBOOK_LOGIN){
				jsonObject.put("loginType", "facebook");
			}else{
				jsonObject.put("loginType", "random");
			}
			
			if(passportType == 1){
				jsonObject.put("loginType", "facebook");
			}else if(passportType == 2){
				jsonObject.put("loginType", "google");
			}
			jsonObject.put("extParamter", "");

			// The listener is a static field. When it is null, the result is dropped without any
			// signal.
			if(ExternalPlatformInerface.loginListener != null)
				ExternalPlatformInerface.loginListener.onSuccess(1, jsonObject.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loginFail(){
		try {
			// This has the same JSON shape as the success result, with result -1, empty token and
			// userId, and no loginType.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", -1);
			jsonObject.put("token", "");
			jsonObject.put("userId", "");
			jsonObject.put("extParamter", "");
			if(ExternalPlatformInerface.loginListener != null)
				ExternalPlatformInerface.loginListener.onFail(-1, jsonObject.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void saveLoginAccount(Activity activity, String userName, String password, String passportName){ 
		// These three keys are the ones deleteRandomAccount blanks and saveHistoryAccount
		// overwrites. Unlike the login-type methods, this method does not catch exceptions.
		SharedPreferences SP = activity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME, Context.MODE_PRIVATE);  
		Editor editor = SP.edit();
		editor.putString("userName", userName);
		editor.putString("password", password);
		editor.putString("passportName", passportName);
        editor.commit();  
}  
	
public static void setLoginState(Activity activity, int state){ 
	SharedPreferences SP = activity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME, Context.MODE_PRIVATE);  
	Editor editor = SP.edit();  
    // An int flag kept apart from the account strings. getLoginState returns 0 until it has been
    // set.
    editor.putInt("state", state);  
    editor.commit();  
}

public static int getLoginState(Activity activity){
	SharedPreferences SP = activity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME, Context.MODE_PRIVATE);
	int state = SP.getInt("state", 0); 
	return state; 
}	

public static void deleteRandomAccount(Activity activity){
	SharedPreferences SP = activity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME, Context.MODE_PRIVATE);
	Editor editor = SP.edit();
    // The keys are overwritten with "" rather than removed, so later reads get "" instead of their
    // default value.
    editor.putString("userName", ""); 
    editor.putString("password", ""); 
    editor.putString("passportName", ""); 
    editor.commit();
}

}
