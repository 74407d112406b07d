/*
 * Catches crashes and reports them. It installs itself as the process's default uncaught-exception
 * handler and, when its native library loads, a native crash hook as well. On either kind of crash
 * it first tries to start AppCollapseProxy in a new task. Only if that start throws does it build
 * a report in this process from device info and the last 300 logcat lines, then POST it to the URL
 * in the "sdk_crash_url" property. appCollapseInit must run first: it stores the Context that
 * every report path reads through the singleton, and it saves the previous handler so the crash is
 * passed on afterwards. The shared uploadFinished latch lets a crash path wait up to ten seconds
 * for the latest upload.
 */
package com.obnotix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.xutils.guanghu.common.Callback;
import org.xutils.guanghu.http.RequestParams;
import org.xutils.guanghu.x;

public class AppCollapse implements Thread.UncaughtExceptionHandler{
    private String TAG = "AppCollapse";
    
	/**
	 * The static crash paths read mContext through this field, so getInstance and appCollapseInit
	 * must both have run before any crash is handled.
	 */
	private static AppCollapse mInstance = null;
	
	private Context mContext = null;
	
	private String mDeviceId = null;
	private String mFileName = null;
    /**
     * True only after the native library loads; appCollapseInit installs the native hook only
     * then, while Java crashes are handled either way.
     */
    private boolean isLibraryLoaded = false;
	
    /**
     * The handler that was the default before appCollapseInit; uncaughtException reinstalls it and
     * hands the crash to it.
     */
    private Thread.UncaughtExceptionHandler appCollapseHandler;
    // Counted down when the latest upload has finished.
    private CountDownLatch uploadFinished = new CountDownLatch(0);
    
	/**
	 * Catching UnsatisfiedLinkError lets the object still be built when the library is missing;
	 * the flag then stays false.
	 */
	private  AppCollapse(){
        try {
            if(!isLibraryLoaded){
                System.loadLibrary("AppCollapse");
                isLibraryLoaded = true;
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
	}

	public static AppCollapse getInstance(){
		
		if(null == mInstance) {
			mInstance = new AppCollapse();
		}
		
		return mInstance;
	}

	/**
	 * 初始化
	 * **/
	public void appCollapseInit(Context context) {
	    
	    mContext = context;
	    
	    // The old handler must be read before this object replaces it, or the saved handler would
	    // be this object and handing the crash on would call itself.
	    appCollapseHandler = Thread.getDefaultUncaughtExceptionHandler();
	    
	    Thread.setDefaultUncaughtExceptionHandler(this);
	    
        if (isLibraryLoaded) {
            NDKCollapseInit();
	    }	    
	}
	
	public native void Exception();
    
    // Native异常初始化
    private native void NDKCollapseInit();

	/**
	 * 自定义错误处理
	 * @param throwable
	 */
	public void handleException(Throwable throwable) {		
		// A null throwable is ignored; otherwise the report uses mContext, so appCollapseInit must
		// already have set it.
		if (null == throwable){
			return;
		}
		
		appCollapseInformation(mContext, throwable);

		return;
	}
	
	/**
	 * 获取设备信息，用来放入错误报告中
	 */
	public HashMap<String, String> getDeviceInfo(Context ctx){

		HashMap<String,String> logInfo = new HashMap<String,String>();
		
		logInfo.put("PackageName", ctx.getPackageName());
		logInfo.put("VersionCode", getVersion(ctx));
		logInfo.put("AppName", getApplicationName(ctx));

		Date d = new Date();
		long longtime = d.getTime();
		// Time is milliseconds since the epoch written as a decimal string.
		logInfo.put("Time", "" + longtime);
		
		// Brand and product are joined with no separator.
		logInfo.put("phone type", Build.BRAND + Build.PRODUCT);

		logInfo.put("Os Version", Build.VERSION.RELEASE);

		// If the ID lookup throws, the DeviceId key is left out and mDeviceId keeps its earlier
		// value, which is null if it was never set; that value still goes into the file name.
		try {
			mDeviceId = IdUtils.getDeviceID(ctx);
			logInfo.put("DeviceId", mDeviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		logInfo.put("Cpu", Build.CPU_ABI);

		return logInfo;
	}

	/**
	 * 生成崩溃报告并上传到服务器
	 * @param ex
	 */
	private void appCollapseInformation(Context ctx, Throwable ex){
		
		HashMap<String,String> logInfo = getDeviceInfo(ctx);

		// Each entry becomes one "key=value\r\n" line in HashMap iteration order, which is not
		// fixed.
		StringBuffer mStringBuffer = new StringBuffer();
		//使用HashMap的entrySet来遍历
		for(Map.Entry<String, String> entry: logInfo.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			mStringBuffer.append(key + "=" + value + "\r\n");
		}
		mStringBuffer.append("CrashReason=" + ex.getMessage() + "\r\n");
		
		Writer mWriter = new StringWriter();
		PrintWriter mPrintWriter = new PrintWriter(mWriter);
		
		ex.printStackTrace(mPrintWriter);
		ex.printStackTrace();
		
		Throwable mCause = ex.getCause();
		// Each cause in the chain is printed again after the main trace, with a blank line after
		// each one.
		while(null != mCause) {
			mCause.printStackTrace(mPrintWriter);
			mPrintWriter.append("\r\n");
			
			mCause = mCause.getCause();
		}
		
		mPrintWriter.close();
		
		String mResult = mWriter.toString();
		mStringBuffer.append("ErrorLog=" + mResult + "\r\n");
		
		Log.d("CrashHandler", "java crash：" + mStringBuffer);
		
		//文件名由appname  packagename  versioncode  deviceid组成
		mFileName = logInfo.get("AppName") +"_"+logInfo.get("PackageName")+"_"+logInfo.get("VersionCode")+"_"+mDeviceId+"_"+System.currentTimeMillis() + ".txt";
		
		// 上传
		try{
			// The name has the form AppName_PackageName_VersionCode_DeviceId_millis.txt; an
			// exception from upload is swallowed so crash handling goes on.
			upload(mFileName,logInfo.get("PackageName"), mStringBuffer.toString(), ctx);
		}catch(Exception e){		
		}
	}
	
	/**
	 * 生成崩溃报告并上传到服务器
	 * @param exception
	 */
	private void appCollapseInformation(Context ctx, String exception){
		
		HashMap<String,String> logInfo = getDeviceInfo(ctx);

		StringBuffer mStringBuffer = new StringBuffer();
		//使用HashMap的entrySet来遍历
		for(Map.Entry<String, String> entry: logInfo.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			mStringBuffer.append(key + "=" + value + "\r\n");
		}
		mStringBuffer.append("AppCollapse=jni or java exception\r\n");
		mStringBuffer.append("ErrorLog=" + exception + "\r\n");
		
		//文件名由packagename  versioncode  deviceid组成
		mFileName = logInfo.get("PackageName")+"_"+logInfo.get("VersionCode")+"_"+mDeviceId+"_"+System.currentTimeMillis() + ".txt";
		// 上传
		try{
			upload(mFileName,logInfo.get("PackageName"), mStringBuffer.toString(), ctx);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns versionName, which is stored under the VersionCode key; any failure gives an empty
	 * string.
	 */
	private String getVersion(Context context) {
		try {
			PackageManager mPackageManager = context.getPackageManager();
			PackageInfo	mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
			
			return mPackageInfo.versionName;
		} catch (Exception e) {
			return "";
		}
	}
	
	public String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = null;
		if (packageManager != null) {
			applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		}
		return applicationName;
	}
	
	/**
	 * Runs logcat to dump the last 300 lines of every tag at verbose level in threadtime format,
	 * reads its output in 10240-byte chunks until read returns zero or less, and returns an empty
	 * string if starting or reading fails.
	 */
	private static String getLogcat()
    {
	    String logText = "";
	    Process process = null;
	    
        try {
          process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-t", "300", "-v", "threadtime", "*:V" });
          StringBuffer sb = new StringBuffer();
          InputStream is = process.getInputStream();
          byte[] buff = new byte[10240];
          while (true)
          {
            int rc = is.read(buff);
            if (rc <= 0) {
              break;
            }
            sb.append(new String(buff, 0, rc));
          }
          logText = sb.toString();
          
        }
        catch (IOException e)
        {
            
            e.printStackTrace();
        }
        finally
        {
            // also closes its streams
            if (process != null) {
                process.destroy();
            }
        }
        
        return logText;
    }
	
	/**
	 * Does what uncaughtException does, without handing on to a previous handler: it tries the
	 * proxy activity, and only if that throws does it report here and wait up to ten seconds for
	 * the upload; any failure on that fallback is swallowed.
	 */
	public static void onNativeCollapse()
    {
        Log.d("CrashHandler", "onNativeCrashed!");
		
        try{
            //init AppCollapseProxy
            Intent intent = new Intent();
            intent.setClass(mInstance.mContext, AppCollapseProxy.class);
            // Needed because mContext may not be an Activity, and starting an activity from a
            // non-Activity context without this flag throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mInstance.mContext.startActivity(intent);
            
        } catch(Exception e){
            try{
                mInstance.nativeException(mInstance.mContext);
                // as in uncaughtException, the report is sent before the signal ends the process
                mInstance.uploadFinished.await(10, TimeUnit.SECONDS);
            } catch(Exception ex){
              
            }
        }
    }

	private void upload(String fileName, String packageName, String fileContent, Context context) {
        Log.d("CrashHandler", "upload mFileName:" + fileName);
        Log.d("CrashHandler", "upload PackageName:" + packageName);

		// The cast needs the application context to be an Application; the HTTP library is set up
		// on each upload, just before it is used.
		x.Ext.init((Application)context.getApplicationContext());
		String url = IdUtils.getPropertiesParameter(context, "sdk_crash_url");
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("fileName", fileName);
		params.addBodyParameter("packageName", packageName);
		params.addBodyParameter("fileContent", fileContent);
		params.addBodyParameter("versionCode", IdUtils.getVersionCode(context));
		// The field is replaced before the post starts, so a crash path that awaits uploadFinished
		// after this call waits on this upload's latch; only onFinished counts it down.
		final CountDownLatch finished = uploadFinished = new CountDownLatch(1);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "update success");
			}

			@Override
			public void onFinished() {
			    Log.d(TAG, "http onFinished");
			    finished.countDown();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d(TAG, "update file onError:" + ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			    Log.d(TAG, "update onCancelled");
			}
		});
	}

	public void nativeException(Context context){
		Log.d("CrashHandler", "nativeException!");
		
		// Goes through mInstance, the same singleton as this, and builds the report from a fresh
		// logcat dump.
		mInstance.appCollapseInformation(context, getLogcat());
	}

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A Java crash is not turned into a report here; the proxy activity is started instead.
        // The logcat report is built in this process only if that start throws, and its upload
        // is awaited before the crash is handed on, for at most ten seconds. Its end is heard on
        // the main thread, so a crashed main thread waits them all while the upload is sent.
        try{
            //init AppCollapseProxy
            Intent intent = new Intent();
            intent.setClass(mInstance.mContext, AppCollapseProxy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mInstance.mContext.startActivity(intent);
            
        } catch(Exception e){
            try{
                mInstance.nativeException(mInstance.mContext);
                mInstance.uploadFinished.await(10, TimeUnit.SECONDS);
            } catch(Exception ex){
              
            }
        }
        
        // With no previous handler the method simply returns; otherwise that handler is
        // reinstalled as the default and given the crash, so the normal crash handling goes on.
        if (null != appCollapseHandler) {
            Thread.setDefaultUncaughtExceptionHandler(appCollapseHandler);
            appCollapseHandler.uncaughtException(thread, throwable);
        }
    }
}
