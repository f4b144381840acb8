/*
 * Static helpers for an Android ID library: they gather device facts (screen, storage, memory,
 * network, CPU, phone and Wi-Fi identifiers), reversibly encode strings through ByteCodec and
 * Base64, read and gzip HTTP bodies, and check the CRC embedded in an id string. Several
 * identifiers and the screen size are cached in static fields after the first successful lookup.
 * Errors go to OmgidManager.errorListener through reportError, and console logging only happens
 * while E_FLAG is true. validateId ties these pieces to IdStorageManager by verifying a stored
 * IdRecord and deciding which record to save or whether to clear storage.
 */
package com.tencent.omgid.info;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.codec.ByteCodec;
import com.tencent.omgid.codec.Crc16Util;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.core.IdRecord;
import com.tencent.omgid.storage.IdStorageManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	/**
	 * Zero means "not read yet", so a failed or zero lookup is retried on the next call.
	 */
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Cached lookups: an empty string is treated as "not cached", so a device that reports nothing
	 * is queried again on every call.
	 */
	private static String macAddress; // mac address
	private static String simSerial;// sim号
	private static String phoneNumber;
	private static String androidId;
	private static String pendingInfo = "";
	/**
	 * Gates every Log call in this class; error listeners are notified regardless of it.
	 */
	static boolean E_FLAG = false;
	
	public static void logInfo(String tag) {
		if(E_FLAG)
		Log.i("OMGID", tag);
	}
	
	public static void logWarning(String tag, Throwable tr) {
		if(E_FLAG)
		Log.w("OMGID", tr);
	}

	/**
	 * The listener is notified even when logging is off; a null exception is ignored by both the
	 * listener and the log.
	 */
	public static void reportError(IllegalParamException e){
		if(OmgidManager.errorListener!=null && e != null){
			OmgidManager.errorListener.onError(e);
		}
		if(E_FLAG){
			if (e!=null) {
				Log.e("OMGID", String.valueOf(e.getCode()), e);	
			}
		}
	}
	
	public static String getMacAddress(Context context){
		if(!TextUtils.isEmpty(macAddress)){
			return macAddress;
		}
		if(null == context) {
			return "";
		}
		try {
			// Without ACCESS_WIFI_STATE, or with no Wi-Fi manager or connection info, the method
			// returns "" and leaves the cache empty.
			if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null){
					WifiInfo wi = wifiManager.getConnectionInfo();
					if (null != wi) {
						macAddress = wi.getMacAddress();
						if(macAddress==null){
							macAddress = "";
						}
						return macAddress;
					}
				}
			}
		} catch (Throwable e) {
			DeviceInfo.logInfo("Could not get permission of " + Manifest.permission.ACCESS_WIFI_STATE);
		}	
		return "";
	}

	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() != 0;
	}
	
	public static boolean verifyOmgid(String id, int omgidType, boolean isLocal){
		// Layout is UUID-like: the characters at positions 8, 13, 18 and 23, where a UUID has
		// hyphens, carry the CRC digits, and the remaining 32 characters regrouped 8-4-4-4-12 with
		// hyphens form the checksummed text.
		if(id!=null && id.trim().length()>=36){
			String omgidSrc;
			String omgidCrc16;
			StringBuffer sbBuffer = new StringBuffer();
			// For "aaaaaaaa1bbbb2cccc3dddd4eeeeeeeeeeee" this builds
			// "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee" and the next step collects "1234" to compare
			// with Crc16Util.calculate of that text.
			sbBuffer.append(id.substring(0, 8)).append("-").append(id.substring(9, 13)).append("-").append(id.substring(14, 18)).append("-").append(id.substring(19, 23)).append("-").append(id.substring(24, 36));	
			omgidSrc = sbBuffer.toString();
			sbBuffer.delete(0, sbBuffer.length());
			sbBuffer.append(id.substring(8, 9)).append(id.substring(13, 14)).append(id.substring(18, 19)).append(id.substring(23, 24));
			omgidCrc16 = sbBuffer.toString();
			sbBuffer.delete(0, sbBuffer.length());
			if(omgidCrc16.equals(Crc16Util.calculate(omgidSrc))){
				return true;
			}
		}
		// Reached for a null id, one shorter than 36 characters after trimming, or a CRC mismatch;
		// the 814 message states whether the id was local or from the network and whether it is an
		// OMGID or a business id.
		reportError(new IllegalParamException(814, (isLocal?"本地":"网络") + (omgidType == 0 ? "OMGID CRC16异常" : "OMGBIZID CRC16异常") + "  id=" + id));
		return false;

	}

	public static boolean hasPermission(Context context, String permission) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// Checks the permission against this app's own package; any exception, such as a null
			// context, is reported as code 813 and yields false.
			if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		} catch (Throwable e) {
			reportError(new IllegalParamException(813, e.getMessage()));
		}
		return false;	
	}
	
	public static void putString(JSONObject jsonObject, String key, String value) throws JSONException {
		// Blank values are left out, so the key is absent from the JSON rather than present with
		// an empty value.
		if (isNotBlank(value))
			jsonObject.put(key, value);
	}

	public static void putLong(JSONObject jsonObject, String key, long value) throws JSONException {
		jsonObject.put(key, value);
	}

	public static void putInt(JSONObject jsonObject, String key, int value) throws JSONException {
		jsonObject.put(key, value);
	}

	/**
	 * Inverse of encodeString: Base64-decode, then ByteCodec.decode, then read as UTF-8; on any
	 * failure or on API levels below 8, where android.util.Base64 is unavailable, the input is
	 * returned unchanged.
	 */
	public static String decodeString(String text) {
		String result = text;
		if (text == null) {
			return result;
		}
		if (Build.VERSION.SDK_INT >= 8) {
			try {
				text = new String(ByteCodec.decode(Base64.decode(text.getBytes("utf-8"), Base64.DEFAULT)), "utf-8");
				text = text.trim();
				// Stripping whitespace and line breaks keeps the result on one line.
				text = text.replace("\t", "");
				text = text.replace("\n", "");
				result = text.replace("\r", "");
			} catch (Throwable e) {    			
			}
		}
		return result;
	}

	public static String encodeString(String text) {
		String result = text;
		if (text == null) {
			return result;
		}
		if (Build.VERSION.SDK_INT >= 8) {
			try {
				// Base64.DEFAULT wraps output with line breaks, which the following replacements
				// remove so the encoded value is a single line.
				text = new String(Base64.encode(ByteCodec.encode(text.getBytes("utf-8")), Base64.DEFAULT), "utf-8");
				text = text.trim();
				text = text.replace("\t", "");
				text = text.replace("\n", "");
				result = text.replace("\r", "");
			} catch (Throwable e) {    			
			}
		}
		return result;
	}
	
	/**
	 * Returns null for null input, on API levels below 8, or when ByteCodec.encodeRaw throws;
	 * callers must handle null.
	 */
	public static byte[] toBytes(String text) {
		byte[] result = null;
		if (text == null) {
			return result;
		}
		if (Build.VERSION.SDK_INT >= 8) {
			try {
				result = ByteCodec.encodeRaw(text.getBytes("utf-8"));
			} catch (Throwable e) {    			
			}
		}
		return result;
	}

	public static String getImei(Context context) {// imei
		// Not cached, unlike the other phone identifiers, so every call queries TelephonyManager.
		String imei = "";
		try {
			if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				if (null != imei) {
					return imei;
				}
			}else{
				logInfo("Could not get permission of " + Manifest.permission.READ_PHONE_STATE);
			}
		} catch (Throwable e) {
			logWarning("getImei", e);
		}
		return "";
	}

	public static String getSimSerial(Context context) {
		if(!TextUtils.isEmpty(simSerial)){
			return simSerial;
		}
		if(null == context) {
			return "";
		}
		try {
			if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != tm) {
					// A null serial is stored as "", which the isEmpty check above treats as
					// uncached, so the next call asks again.
					simSerial = tm.getSimSerialNumber();
					if(simSerial==null){
						simSerial = "";
					}
					return simSerial;
				}
			}else{
				logInfo("Could not get permission of " + Manifest.permission.READ_PHONE_STATE);
			}
		} catch (Throwable e) {
			logWarning("getSimNumber", e);
		}
		return "";
	}
	
	public static String getPhoneNumber(Context context) {// phone number
		if(!TextUtils.isEmpty(phoneNumber)){
			return phoneNumber;
		}
		if(null == context) {
			return "";
		}
		try {
			if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != tm) {
					phoneNumber = tm.getLine1Number();
					if(phoneNumber==null){
						phoneNumber = "";
					}
					return phoneNumber;
				}
			}else{
				logInfo("Could not get permission of " + Manifest.permission.READ_PHONE_STATE);
			}
		} catch (Throwable e) {
			logWarning("getPhoneNumber", e);
		}
		return "";
	}

	/**
	 * Renders OmgidManager.properties as "{k1:v1,k2:v2}"; the trailing comma is cut before the
	 * closing brace.
	 */
	public static String toMapString() {
		StringBuffer buffer = new StringBuffer();
		if(OmgidManager.properties!=null){
			buffer.append("{");
			Set<Map.Entry<Object, Object>> set = OmgidManager.properties.entrySet();
			Iterator<Map.Entry<Object, Object>> it = set.iterator();
			while(it.hasNext()){
				Map.Entry<Object, Object> entry = it.next();
				buffer.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
			}
			// An empty or null properties map leaves no comma here and yields "" rather than "{}".
			if(buffer.toString().contains(",")){
				return new StringBuilder(buffer.substring(0, buffer.length()-1)).append("}").toString();
			}
		}
		return "";
	}
	
	public static int getScreenWidth(Context context){
		if(context== null){
			return 0;
		}
		if(screenWidth != 0){
			return screenWidth;
		}else{
			try {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				screenWidth = dm.widthPixels;
			} catch (Throwable e) {
				screenWidth = 0;
			}
		}
		return screenWidth;
	}
	
	public static int getScreenHeight(Context context){
		if(context== null){
			return 0;
		}
		if(screenHeight != 0){
			return screenHeight;
		}else{
			try {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				screenHeight = dm.heightPixels;
			} catch (Throwable e) {
				screenHeight = 0;
			}
		}
		return screenHeight;
	}
	
	public static String getScreenSize(Context context){
		if(context== null){
			return "";
		}
		// For a 1080 by 1920 display this gives "1080*1920".
		return getScreenWidth(context)+"*"+getScreenHeight(context);
	}
	
    public static  String getRomMemroy(){
        String romMemroy = "";
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Dividing by 1,000,000 gives decimal megabytes: 1,000,000 free blocks of 4096 bytes
            // give 4096, so the result reads like "4096/total".
            long total = (totalBlocks * blockSize / 1000000);
            long available = (availableBlocks * blockSize / 1000000);
            romMemroy =String.valueOf(available)+"/"+String.valueOf(total);
        } catch (Throwable e) {
            logWarning("getRomMemroy", e);
        }
        return romMemroy;
    }
    
    /**
     * Returns ActivityManager's available memory in bytes; no null checks, so a null context
     * throws to the caller.
     */
    public static long getAvailableMemory(Context context) {// get the availableMemory
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

    public static String getNetworkType(Context context) {
        // Null means missing permission, no active connected network, no type name, or an
        // exception.
        String result=null;
        try {
        	if(!hasPermission(context, Manifest.permission.INTERNET) || !hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)){
        		logInfo("can not get the permission of "+Manifest.permission.ACCESS_WIFI_STATE);
        		return result;
        	}
            ConnectivityManager  mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
            if(mNetworkInfo!=null&&mNetworkInfo.isConnected()){
                String way = mNetworkInfo.getTypeName();
                String wayType = mNetworkInfo.getExtraInfo();
                if (way != null) {
                    if (way.equalsIgnoreCase("WIFI")){
                    	result = "WIFI";
                    }else if (way.equalsIgnoreCase("MOBILE")){
                        if (wayType != null ){
                            result = wayType;
                        }else{
                        	result = "MOBILE";
                        }
                    }else{
                        if(wayType != null){
                            result = wayType;
                        }else{
                            result = way;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        	logWarning("getLinkedWay", e);
        }
        return result;
    }
    
    /**
     * Returns a JSON string: "n" is the number of "model name" lines in /proc/cpuinfo and "na" the
     * first non-empty model name; if the file is missing or unreadable the object may be "{}" or
     * partial.
     */
    public static String getCpuInfo(){
    	JSONObject rv = new JSONObject();
    	File cpuInfoFile = new File("/proc/cpuinfo");
        if (cpuInfoFile.exists()){
        	int nCpuCount=0;
        	String name = null;
            BufferedReader reader =null;
            try {
            	reader = new BufferedReader(new FileReader(cpuInfoFile));
                while (true){
                	// read line
                    String line = reader.readLine();
                    if (line == null){
                        // The reader is closed and the JSON filled only when end of file is
                        // reached.
                        if (reader != null){
                            reader.close();
                        }
                        // cpu count
                        rv.put("n", nCpuCount);
                        // cpu name
                        if (name != null && name.length() > 0){
                        	rv.put("na", name);
                        }
                        break;
                    }else if (line.startsWith("model name")){
                    	nCpuCount++;
                    	// Later CPUs still add to the count but keep the first name.
                    	if (name != null && !name.equals("")){
                            continue; // only get the first cpu name 
                        }
                        String[] parts = line.split(":");
                        // "model name\t: ARMv7 Processor" splits into two parts and replaceFirst
                        // drops the leading space, giving "ARMv7 Processor"; a value holding
                        // another colon splits into more parts and is skipped.
                        if (parts.length == 2){
                            if (parts[1].trim().length() > 0){
                            	name = parts[1].replaceFirst(" ", "");
                            	continue;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return rv.toString();
    }
    
    public static String getAndroidId(Context context){
    	if(!TextUtils.isEmpty(androidId)){
			return androidId;
		}
		if(null == context) {
			return "";
		}
		try {
			// A null result or an exception both leave "" in the cache, so the lookup is retried
			// next time.
			androidId = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(androidId == null ){
				androidId = "";
			}
		} catch (Throwable e) {
			androidId = "";
		}
		return androidId;
    }
    
    /**
     * The url argument is not read; the body is decoded with the platform default charset.
     */
    public static String readResponse(HttpURLConnection httpURLConnection, String url) {
		ByteArrayOutputStream response = null;
		BufferedReader bufferedReader = null;
		InputStream inputStream = null;
		String result = null;
		try {
			response = new ByteArrayOutputStream();
			// A null connection returns "" rather than null; the finally block still closes the
			// local stream.
			if (httpURLConnection == null) {
				return "";
			}

			String contentEncoding = null;
			if (httpURLConnection.getContentEncoding() != null) {
				contentEncoding = httpURLConnection.getContentEncoding();
			}
			// Only a gzip Content-Encoding gets unwrapped; any other encoding is read raw.
			if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
				inputStream = new GZIPInputStream(httpURLConnection.getInputStream());
			}

			if (inputStream == null) {
				inputStream = httpURLConnection.getInputStream();
			}

			if (inputStream != null) {
				byte[] buffer = new byte[2048];
				int length = 0;
				while ((length = inputStream.read(buffer)) != -1) {
					response.write(buffer, 0, length);
				}
				response.flush();
				result = new String(response.toByteArray());
			}
		} catch (Exception e) {
			// Any failure, including an HTTP error that makes getInputStream throw, surfaces as
			// IllegalParamException code 800 after cleanup.
			throw new IllegalParamException(800, e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logInfo(e.toString());
				}
			}

			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					logInfo(e.toString());
				}
			}

			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					logInfo(e.toString());
				}
			}
		}

		return result;
	}
    
    public static byte[] gzipBytes(byte[] binaryContent) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		GZIPOutputStream gzipOutputStream = null;
		try {
			gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			gzipOutputStream.write(binaryContent);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gzipOutputStream != null) {
				try {
					// Closing writes the gzip trailer, so it must happen before toByteArray below;
					// on a write error the partial output is still returned.
					gzipOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return byteArrayOutputStream.toByteArray();
	}
    
    public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
			// Counts a network as usable when it is available, which is looser than
			// getNetworkType's requirement that it be connected.
			if (activeNetInfo != null && activeNetInfo.isAvailable())
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Returns a status code: 0 when nothing changed; 1, 4 or 7 when a verified record is saved; 2
	 * or 3 when the cached record is saved again; 5 or 6 when an invalid cached record causes
	 * storage to be cleared; 8 or 9 when nothing is stored.
	 */
	public static int validateId(Context context, int omgidType) {
		boolean changed = false;
		int result = 1;

		IdRecord cached = IdStorageManager.getInstance(context).findRecord(omgidType);
		IdRecord remote = IdStorageManager.getInstance(context).findRecord(omgidType);
		
		if(remote!= null){
			// isLocal is passed as true, so a failure here is reported as a local CRC error.
			if(DeviceInfo.verifyOmgid(remote.getId(), omgidType, true)){
				if (cached == null) {
					changed = true;
					result = 7;
				} else if (!cached.isValid()) {
					changed = true;
					result = 4;
				} else if (cached.isValid() && !remote.data.equals(cached.data)) {
					changed = true;
				} else {
					result = 0;
				}
				if (changed) {
					IdStorageManager.getInstance(context).saveRecord(remote);
				}
			}else{
				if (cached == null) {
					result = 8;
				} else if (!cached.isValid()) {
					// Storage is cleared before code 804 is reported, so after result 5 no record
					// is left for this type.
					IdStorageManager.getInstance(context).clearAll();
					DeviceInfo.reportError(new IllegalParamException(804, omgidType == 0 ? "OMGID校验失败" : "业务ID校验失败"));
					result = 5;
				} else if (cached.isValid()) {
					changed = true;
					result = 2;
				} else {
					result = 0;
				}
				if (changed) {
					IdStorageManager.getInstance(context).saveRecord(cached);
				}
			}
		}else{
			// With no record found at all, 9 is returned and nothing is written.
			if (cached == null) {
				result = 9;
			} else if (!cached.isValid()) {
				IdStorageManager.getInstance(context).clearAll();
				DeviceInfo.reportError(new IllegalParamException(804, omgidType == 0 ? "OMGID校验失败" : "业务ID校验失败"));
				result = 6;
			} else if (cached.isValid()) {
				// A valid cached record with nothing else found is saved again and reported as 3.
				changed = true;
				result = 3;
			} else {
				result = 0;
			}
			if (changed) {
				IdStorageManager.getInstance(context).saveRecord(cached);
			}
		}
		return result;
	}
		
}
