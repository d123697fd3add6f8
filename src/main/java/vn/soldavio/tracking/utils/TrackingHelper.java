/*
 * Gathers device, app and install details into one request per tracking event and returns its HTTP
 * status, or 0 on any failure. sendTrackingEvent drives the flow: it reads the referrer, stored
 * flags and keys from PreferenceStore, adds the contents of the tracking.properties asset as one
 * encoded field, and calls the private get methods, each of which catches its own errors and falls
 * back to an empty string. When fetchAdvertisingId gets an id, it also writes it to preferences,
 * and later calls fall back on that stored value.
 */
package vn.soldavio.tracking.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import vn.soldavio.tracking.network.ApiResponse;
import vn.soldavio.tracking.network.SignedHttpRequest;

/**
 * This is an utility class to collect data and send to the tracking server.
 * 
 */
public final class TrackingHelper {

	
	public static boolean isNetworkAvailable(Context context) {
		String message = "isNetworkAvailable " + context;
		DebugLog.verifyEnabled();

		// Without permission to read the network state the check cannot be made, so the network is
		// taken to be up.
		if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED)
			return true;
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
		
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null)
			return false;
		
		int type = activeNetwork.getType();
	
		// Only Wi-Fi and mobile links count; any other active type reports no network.
		boolean isWifiOrMobile = type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE;
		return isWifiOrMobile ? activeNetwork.isConnected() : false;
		
	}

	public static boolean isEmpty(String s) {
		try {
			// The literal text "null" counts as empty, as do null and "".
			return s== null || "".equals(s) || "null".equals(s);
		} catch (Exception e) {
		}
		return true;
		}
	
	/**
	 * Joins each property in the tracking.properties asset as key=value pairs separated by &, in
	 * the order Properties enumerates them, which is not sorted. Values are not encoded here; the
	 * caller encodes the whole string as one parameter. If the asset is missing or unreadable, the
	 * result is whatever was built so far, usually "".
	 */
	private static String loadParams(Context context) {
		Properties properties = new Properties();
		StringBuilder builder = new StringBuilder();
		try {
			try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(
							"tracking.properties"), "UTF-8")) {
				properties.load(reader);
			}
			Enumeration<?> enu = properties.propertyNames();
			while (enu.hasMoreElements()) {
				Object key = enu.nextElement();
				Object value = properties.getProperty((String) key);
				builder.append(key + "=" + value + "&");
			}
			// Drops the trailing & left by the loop, so "a=1&b=2&" becomes "a=1&b=2".
			if (builder.length() > 1) {
				builder.deleteCharAt(builder.length() - 1);
			}
		} catch (Exception e) {
			logException(e);
		}
		return builder.toString();
	}
	
	/**
	 * Returns the status code of the post, or 0 when any step throws, so callers compare the
	 * result with 200 to see success. The event name and value are URL-encoded before they are
	 * set, and empty ones (see isEmpty) are left out.
	 */
	public static int sendTrackingEvent(final Context context,
			String event_type, String event_name, String event_value) {
		try {
			PreferenceStore pstore = new PreferenceStore(context);
			SignedHttpRequest request = new SignedHttpRequest(
					"https://track.example/events?");

			request.setParam("event_id", buildEventId());

			request.setParam("event_type", event_type);
			if (!isEmpty(event_name)){
				request.setParam("event_name",URLEncoder.encode(event_name,"UTF-8"));
			}

			if (!isEmpty(event_value)){
				request.setParam("event_value",URLEncoder.encode(event_value,"UTF-8"));
			}
			request.setParam("package_name",context.getPackageName());
			if ("install".equals(event_type)) {
				String refer = pstore.getReferrer();
				System.out.println("referrer "+refer);
				request.setParam("referrer", refer);
			}

			request.setParam("advertising_id",URLEncoder.encode(fetchAdvertisingId(context),"UTF-8"));

			String params = loadParams(context);

			if (!isEmpty(params)){
				request.setParam("params",URLEncoder.encode(params,"UTF-8"));
			}

			// "mu" starts true and ends false only when the device passes every check below: no
			// stock emulator fingerprint, model or manufacturer; not a generic brand and device
			// together; no x86 in os.version; and a product outside the SDK list. For example,
			// FINGERPRINT "samsung/...", BRAND "samsung", os.version "4.14" and PRODUCT "beyond1"
			// give false, while any os.version that contains x86 leaves it true.
			boolean isEmulator = true;
			boolean isStockEmulator = Build.FINGERPRINT.startsWith("generic")
					|| Build.FINGERPRINT.startsWith("unknown")
					|| Build.MODEL.contains("google_sdk") 
					|| Build.MODEL.contains("Emulator")
					|| Build.MODEL.contains("Android SDK built for x86")
					|| Build.MANUFACTURER.contains("Genymotion");
			if (!isStockEmulator) {
				boolean goldfish = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");
				if (!goldfish) {
				boolean sdk_google = "google_sdk".equals(Build.PRODUCT) 
						|| "sdk".equals(Build.PRODUCT)
						|| "sdk_x86".equals(Build.PRODUCT)
						|| "vbox86p".equals(Build.PRODUCT);
				String osVersion = System.getProperty("os.version");
				boolean os_version_x86 = osVersion != null && osVersion.contains("x86");
				if (!os_version_x86) {
					isEmulator = sdk_google;
				}
				 }
			}

			
			request.setParam("mu", String.valueOf(isEmulator));
			request.setParam("platform", "android");
			request.setParam("sdk_version", "1.1");
		
			// The app version fields are optional; if the package lookup fails, the request is
			// sent without them.
			try {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				request.setParam("app_ver_name", pInfo.versionName);
				request.setParam("app_ver_code",String.valueOf(pInfo.versionCode));
			} catch (Exception e) {
				e.printStackTrace();
			}

		
			request.setParam("os_version",getOsVersion());
			request.setParam("device_model",URLEncoder.encode(
					getDeviceModel(),"UTF-8"));
		
			request.setParam("device_carrier",URLEncoder.encode(getCarrierName(context),"UTF-8"));
			request.setParam("manufacture",URLEncoder.encode(getManufacturer(),"UTF-8"));
			request.setParam("country_code",getCountryCode(context));
			request.setParam("language",getLanguage());
			request.setParam("ab_key",pstore.preferences.getString("vn.mword.sdk.tracking::soldavioKey", null));
			// These three collection flags read true when unset (see readBoolean), so IMEI,
			// Android ID and MAC are sent unless a false value was stored.
			if (pstore.readBoolean("vn.mword.sdk.tracking::collect_imei")) {
				request.setParam("imei",getImei(context));
			}
			if (pstore.readBoolean("vn.mword.sdk.tracking::collect_androidId")) {
				request.setParam("android_id",getAndroidId(context));
			}	
			if (pstore.readBoolean("vn.mword.sdk.tracking::_macAddress")) {
				request.setParam("mac",getMacAddress(context));
			}
					
			ApiResponse response = request.post();

			DebugLog.verifyEnabled();
			return response.statusCode;
		
		} catch (Exception e) {
			logException(e);
		}
		return 0;
	}

	private static String getAndroidId(Context context) {
		String or_android_id = "";
		try {
			or_android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);		
		} catch (Exception e) {
			logException(e);
		}
		return or_android_id;
	}

	private static String getImei(Context context){
		String imei = "";	
		try {
			TelephonyManager  tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId is called through reflection, so any failure, including a refused
			// permission wrapped in the invocation exception, gives "" instead of an error.
			imei = (String) tm.getClass().getMethod("getDeviceId").invoke(tm, new Object[0]);
		} catch (Exception e) {
			logException(e);
		} 
		return imei;
	}
	
	private static void logException(Exception e) {
		if (e.getLocalizedMessage() != null) {
			e.getLocalizedMessage();
			DebugLog.checkEnabled();
		} else {
			e.toString();
			DebugLog.checkEnabled();
		}
	}

	/**
	 * Builds a 15-character id: "35" followed by one digit for each of the 13 Build fields, which
	 * is that field's length modulo 10, in the order listed. For example, BRAND "google" adds 6
	 * and MODEL "Pixel 7" adds 7. If any field throws, for instance because it is null, nothing is
	 * appended and the id is just "35".
	 */
	private static String buildEventId() {
		StringBuilder eventId = new StringBuilder();
		eventId.append("35");
		try {
			eventId.append(""
					+ (Build.BOARD.length() % 10)
					+ (Build.BRAND.length() % 10)
					+ (Build.CPU_ABI.length() % 10)
					+ (Build.DEVICE.length() % 10)
					+ (Build.DISPLAY.length() % 10)
					+ (Build.HOST.length() % 10)
					+ (Build.ID.length() % 10)
					+ (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10)
					+ (Build.PRODUCT.length() % 10)
					+ (Build.TAGS.length() % 10)
					+ (Build.TYPE.length() % 10)
					+ (Build.USER.length() % 10));
		} catch (Exception e) {
			logException(e);
		}
		return eventId.toString();
	}

	/**
	 * Returns the Google advertising id, or "" when limit-ad-tracking is on, and stores either
	 * value for later. If the Play services class is absent the result is "". On any other error
	 * the last stored id is returned, or "" if none was saved.
	 */
	public static String fetchAdvertisingId(Context context) {
		String googleAdId = "";
		PreferenceStore pstore = new PreferenceStore(context);
		try {
			// Loads the class first so a missing library lands in the ClassNotFoundException
			// branch before the client is used.
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			boolean isLAT = adInfo.isLimitAdTrackingEnabled();
			googleAdId = isLAT ? "" : adInfo.getId();
			pstore.setAdvertiserId(googleAdId);

		} catch (ClassNotFoundException e) {
			DebugLog.checkEnabled();
		} catch (Exception e) {
			googleAdId = pstore.getAdvertiserId();
			logException(e);
		}

		String message = "getAdvertisingId " + googleAdId;
		DebugLog.checkEnabled();
		return googleAdId;
	}

	private static String getOsVersion() {
		String os_version = "";
		try {
			os_version = Build.VERSION.RELEASE;
		} catch (Exception e) {
			logException(e);
		}
		return os_version;
	}
	
	
	private static String getCountryCode(Context context){
		try {
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tManager != null){
				return tManager.getSimCountryIso();
			} 
		} catch (Exception e) {
			logException(e);
		}
		return "";
	}
	
	private static String getLanguage(){
		String languages = "";
		try {
			languages = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			logException(e);
		}
		return languages;
	}

	private static String getCarrierName(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getNetworkOperatorName();
		} catch (Exception e) {
			logException(e);
		}
		return "";
	}
	
	private static String getDeviceModel() {
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception e) {
			logException(e);
		}
		return model;
	}

	private static String getManufacturer() {
		String manuf = "";
		try {
			manuf = Build.MANUFACTURER;
		} catch (Exception e) {
			logException(e);
		}
		return manuf;
	}
	
	private static String getMacAddress(Context context) {
		String mac = "";
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			mac = wifiInf.getMacAddress();
		} catch (Exception e) {
			logException(e);
		} 
		return mac;
	}
	
	/**
	 * Sorts the entries by key through a TreeMap, then joins them as name=value pairs with &,
	 * URL-encoding both sides as UTF-8. Each value becomes text through String.valueOf, so null
	 * becomes "null". For example, {b=2, a="x y"} gives "a=x+y&b=2", and a null or empty map gives
	 * "".
	 */
	public static String buildQueryString(Map<String, Object> params) {
		List<NameValue> listParams = new LinkedList<NameValue>();
		if (params != null) {
			SortedMap<String, Object> sortedParams = new TreeMap<String, Object>();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				sortedParams.put(entry.getKey(), entry.getValue());
			}
			for (Map.Entry<String, Object> entry : sortedParams.entrySet()) {
				listParams.add(new NameValue(entry.getKey(), entry
						.getValue()));
			}
		}

		StringBuilder buf = new StringBuilder();
		boolean first = true;
		for (NameValue nameValue : listParams) {
			if (!first) {
				buf.append("&");
			} else {
				first = false;
			}
			try {
				buf.append(String.format("%s=%s", URLEncoder.encode(
						nameValue.name, "UTF-8"), URLEncoder.encode(
						String.valueOf(nameValue.value), "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				logException(e);
			}
		}
		return buf.toString();
	}
	
}
