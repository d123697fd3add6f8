/*
 * Static helpers for the ad views: they read manifest meta-data and device state, build the ad
 * request URL, fill BaseData objects from JSON by reflection, download images and text, and open
 * clicked ad links. buildAdUrl draws on readMetaKeys, getAdvertisingId and the private device
 * getters. handleAdUrl first follows redirects with resolveRedirects, then picks the Play store or
 * a browser through openInBrowser. notifyAdAction forwards ad events to the listener in
 * AdListenerHolder. The download, advertising id and redirect helpers do blocking I/O, so they
 * belong off the main thread.
 */
package vn.soldavio.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.soldavio.api.UrlBuilder;
import vn.soldavio.utils.dto.BaseData;

public final class AdUtils {
    /**
     * Returns a two-slot array holding the refcode and then the access key from the application's
     * manifest meta-data. If anything fails, for example when there is no meta-data bundle, the
     * slots not yet set stay null, but the array still has length 2.
     */
    public static String[] readMetaKeys(Context context) {
        String[] metaKeys = new String[2];
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            metaKeys[0] = aBundle.getString("vn.soldavio.refcode");
            metaKeys[1] = aBundle.getString("vn.soldavio.accesskey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaKeys;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Without ACCESS_NETWORK_STATE the state cannot be checked, so the method answers true and
        // treats the network as available.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null
            // otherwise check if we are connected
            if (networkInfo == null) {
                return false;
            }
            int type = networkInfo.getType();
            // Only Wi-Fi and mobile connections count; any other connection type gives false even
            // when it is connected.
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
                return networkInfo.isConnected();
            }
            return false;
        }
        return true;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the metrics are
     * those of its window's default display.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();

        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    /**
     * True for null, for the empty string and for the literal text "null"; a string of spaces
     * counts as not blank.
     */
    public static boolean isBlankString(String str) {
        boolean isNil = true;
        try {
            if (str != null && !"".equals(str) && !"null".equals(str)) {
                isNil = false;
            }
        } catch (Exception ex) {
        }
        return isNil;
    }

    /**
     * The device getters below catch every exception and fall back to an empty string (or
     * "UNKNOWN" for the network type), so a missing value never stops buildAdUrl.
     */
    private static String getNetworkOperatorName(Context context) {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getNetworkOperatorName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    private static String getDeviceModel() {
        String result = "";
        try {
            result = android.os.Build.MODEL;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static String getDeviceManufacturer() {
        String result = "";
        try {
            result = android.os.Build.MANUFACTURER;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static String getOsVersion() {
        String result = "";
        try {
            result = android.os.Build.VERSION.RELEASE;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static String getSimCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // With no telephony service the SIM country falls back to "".
            if (tm != null) {
                return tm.getSimCountryIso();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getLanguage() {
        String result = "";
        try {
            result = Locale.getDefault().getLanguage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();

            // Returns "WIFI", the mobile subtype name (for example "LTE"), or "UNKNOWN" when
            // offline, on another connection type, or on error.
            if (info == null || !info.isConnectedOrConnecting()) {
                return "UNKNOWN";
            }
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                // WIFI
                return "WIFI";
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                // MOBILE
                return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtypeName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "UNKNOWN";
    }


    /**
     * Fills a new instance of dataClass from JSON by matching public field names to keys.
     */
    public static Object parseJsonObject(Class<? extends BaseData> dataClass, JSONObject jsonObject) {

        Object object = null;
        try {
            // newInstance needs a public no-argument constructor; if it fails, the outer catch
            // leaves object null and null is returned.
            object = dataClass.newInstance();

            // getFields lists only public fields, inherited ones included, so private fields are
            // never filled.
            Field[] fields = dataClass.getFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    try {
                    // A key matches when it equals the trimmed field name; when the key is absent,
                    // the field keeps its default value.
                    if (!jsonObject.has(field.getName().trim())) {
                        continue;
                    }
                        Class<?> fieldType = field.getType();
                        // Only String, int and BaseData collections are filled; a field of any
                        // other type, such as long or boolean, is skipped even when its key is
                        // present.
                        if (fieldType == String.class) {
                            field.set(object, jsonObject.getString(field.getName().trim()));
                        } else if (fieldType == int.class) {
                            field.set(object, jsonObject.getInt(field.getName().trim()));
                        } else if (Collection.class.isAssignableFrom(fieldType)) {
                            // Placeholder type used when the collection has no generic argument;
                            // Boolean is no BaseData class, so such fields are skipped.
                            Class genericType = new Boolean(false).getClass();
                            // For a field declared with a type argument, such as List<Item>, that
                            // argument becomes the element type used below.
                            if (ParameterizedType.class.isAssignableFrom(field.getGenericType().getClass())) {
                                genericType = (Class) (((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]);
                            }
                            // Only collections whose BaseData element type shares dataClass's
                            // superclass are parsed recursively.
                            if (BaseData.class.isAssignableFrom(genericType) && genericType.getSuperclass().isAssignableFrom(dataClass)) {
                                try {

                                    // A JSON array is parsed element by element through recursion,
                                    // so "items":[{...},{...}] becomes a two-element ArrayList
                                    // assigned to the field.
                                    if (jsonObject.has(field.getName())) {
                                        JSONArray childJsonArray = jsonObject.getJSONArray(field.getName());
                                        List<BaseData> list = new ArrayList<BaseData>();
                                        for (int i = 0; i < childJsonArray.length(); i++) {
                                            list.add((BaseData) parseJsonObject(genericType, childJsonArray.getJSONObject(i)));
                                        }
                                        field.set(object, list);
                                    }
                                    continue;
                                } catch (Exception e1) {
                                    // When the key holds a single object instead of an array,
                                    // getJSONArray throws, and the object is wrapped as a
                                    // one-element list.
                                    try {
                                        JSONObject childJsonObject = jsonObject.getJSONObject(field.getName());
                                        List<BaseData> list = new ArrayList<BaseData>();
                                        if (childJsonObject != null) {
                                            list.add((BaseData) parseJsonObject(genericType, childJsonObject));
                                            field.set(object, list);
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }

                        }
                    } catch (Exception ex) {
                        // Each field has its own catch, so one bad value does not stop the
                        // remaining fields from being filled.
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return object;

    }

    /**
     * Every request carries device_id and src. The thin-mode base URL gets only those two, and any
     * other base URL also gets the category, display type, manifest keys, device details and an
     * emulator flag. Returns null if any step throws, for example while encoding.
     */
    public static String buildAdUrl(Context context, int width, int height, String displayType, String categories, String baseUrl) {

        String url = null;
        try {

            UrlBuilder urlBuilder = new UrlBuilder(baseUrl, true);

            //Set tracking advertising config
            String advId = getAdvertisingId(context);

            // The advertising id may be empty when limit ad tracking is on, or when it could not
            // be read and none was stored before.
            urlBuilder.addParameter("device_id", URLEncoder.encode(advId, "UTF-8"));
            urlBuilder.addParameter("src", "dev");

            //Thinmode
            if (!baseUrl.equals("http://api.adplatform.example/v1/publish/%s?mode=thin&housing=1&limit=3&platform=android&type=gp")) {

                // The manifest keys are read only in the full mode, because only that mode sends
                // refcode and access_key.
                String[] metaKeys = readMetaKeys(context);

                //Category
                if (!isBlankString(categories)) {
                    urlBuilder.addParameter("context", categories);
                }
                //Display type
                urlBuilder.addParameter("display_type", displayType);

                //Ref token
                if (metaKeys != null && metaKeys.length > 1) {
                    urlBuilder.addParameter("refcode", metaKeys[0]);
                    urlBuilder.addParameter("access_key", metaKeys[1]);
                }

                //Other config
                urlBuilder.addParameter("sdk_version", "2.6");
                urlBuilder.addParameter("platform", "android");
                urlBuilder.addParameter("os_version", getOsVersion());
                urlBuilder.addParameter("device_width", String.valueOf(width));
                urlBuilder.addParameter("device_height", String.valueOf(height));
                // Free-text values such as model, carrier and manufacturer are URL-encoded; short
                // codes such as language, country and network type are added as they are.
                urlBuilder.addParameter("device_model", URLEncoder.encode(getDeviceModel(), "UTF-8"));
                urlBuilder.addParameter("device_carrier", URLEncoder.encode(getNetworkOperatorName(context), "UTF-8"));
                urlBuilder.addParameter("manufacture", URLEncoder.encode(getDeviceManufacturer(), "UTF-8"));
                urlBuilder.addParameter("country_code", getSimCountryCode(context));
                urlBuilder.addParameter("language", getLanguage());
                urlBuilder.addParameter("network_type", getNetworkType(context));
                urlBuilder.addParameter("package", context.getPackageName());
                // Device get info check emulator and simulator
                boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.startsWith("unknown")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for x86")
                        || Build.MANUFACTURER.contains("Genymotion")
                        || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
                // The second check runs only when the first one found nothing: it looks for known
                // emulator product names, or for "x86" in the os.version system property.
                if (!isEmulator) {
                    String product = Build.PRODUCT;
                    if ("google_sdk".equals(product)
                            || "sdk".equals(product)
                            || "sdk_x86".equals(product)
                            || "vbox86p".equals(product)) {
                        isEmulator = true;
                    }
                    String osVersion = System.getProperty("os.version");
                    if (osVersion != null && osVersion.contains("x86")) {
                        isEmulator = true;
                    }
                }
                // The flag is sent as the text "true" or "false".
                urlBuilder.addParameter("emulator", String.valueOf(isEmulator));
            }

            //Build complete url
            url = urlBuilder.build().url;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Reads the advertising id through Play services and stores it in the default shared
     * preferences; when reading fails, the last stored id is returned instead, or "" if none was
     * stored.
     */
    private static String getAdvertisingId(Context context) {
        SharedPrefsHolder sharedPrefsHolder = new SharedPrefsHolder(context);
        boolean limitAdTrackingEnabled = false;
        String advertisingId = "";
        try {
            // Checks that the Play services advertising-id class is present; if it is not,
            // ClassNotFoundException leaves the id as "" and the stored value is not consulted.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            // This call blocks, and it throws when made on the main thread; the general catch then
            // supplies the stored id.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            limitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
            // With limit ad tracking on, the id is neither stored nor sent.
            advertisingId = limitAdTrackingEnabled ? "" : adInfo.getId();

            // The empty id sent under limit ad tracking is stored too, so a later fallback also
            // yields "". commit writes synchronously before returning.
            sharedPrefsHolder.editor.putString(sharedPrefsHolder.advertisingIdKey, advertisingId);
            sharedPrefsHolder.editor.commit();
        } catch (ClassNotFoundException e) {
            DebugLog.checkDebugEnabled();
        } catch (Exception exception) {

            advertisingId = sharedPrefsHolder.prefs.getString(sharedPrefsHolder.advertisingIdKey, "");
            if (exception.getLocalizedMessage() != null) {
                exception.getLocalizedMessage();
                DebugLog.checkDebugEnabled();
            } else {
                exception.toString();
                DebugLog.checkDebugEnabled();
            }

        }

        return advertisingId;
    }

    public static Bitmap downloadBitmap(String strUrl) {
        Bitmap bitmap = null;
        HttpURLConnection c = null;
        try {

            URL url = new URL(strUrl);
            c = (HttpURLConnection) url.openConnection();
            c.setDoInput(true);
            // The connect timeout is 6 s and the read timeout 10 s, so a stalled server makes this
            // fail instead of hanging the calling thread.
            c.setConnectTimeout(6000);
            c.setReadTimeout(10000);
            c.connect();

            InputStream is = c.getInputStream();
            // decodeStream returns null when the body is not a decodable image, so the method
            // returns null both then and on a network error.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

            DebugLog.logWarning("Utils", "getBitmap ok " + bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                // disconnect runs in finally, so the connection is released on both the success
                // path and the error path.
                c.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Blocking GET; returns the answer's body, or null on any error.
     */
    public static String downloadString(String strUrl) {
        String result = null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(strUrl).openConnection();
            c.setConnectTimeout(6000);
            c.setReadTimeout(10000);
            InputStream is = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4 KB chunks until read returns -1, then decodes the whole body
            // as UTF-8 at once, so multi-byte characters split across chunk edges stay intact.
            for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
                out.write(buffer, 0, n);
            }
            is.close();
            result = out.toString("UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static String resolveRedirects(String currentUrl) {
        String finalUrl = null;

        try {

            //Resolve redirect
            do {
                if (AdUtils.isBlankString(currentUrl)) {
                    break;
                }
                if (currentUrl.contains("market://details")) {
                    break;
                }

                URL url = new URL(currentUrl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                // With automatic redirects off, each hop's Location header stays readable;
                // getHeaderField is what actually sends the request.
                connection.setInstanceFollowRedirects(false);
                String location = connection.getHeaderField("location");
                connection.disconnect();

                //Log
                String shouldOverride = "shouldOverride location " + location;
                DebugLog.checkDebugEnabledQuiet();

                // A blank location becomes currentUrl and ends the loop on the next pass through
                // the blank check.
                currentUrl = location;
                if (!AdUtils.isBlankString(location)) {
                    finalUrl = location;
                }
            } while (true);

            //Log
            String shouldOverride = "shouldOverride finalUrl " + finalUrl;
            DebugLog.checkDebugEnabledQuiet();

        } catch (Exception ex) {
            // On an error, such as a Location that new URL cannot parse, the last location found
            // so far is returned.
            ex.printStackTrace();
        }
        return finalUrl;
    }

    /**
     * Opens the ad target after following its redirects: Play store links go to the store app, and
     * anything else goes to a browser. A null or blank result opens nothing.
     */
    public static void handleAdUrl(Context context, String url) {

        String realUrl = AdUtils.resolveRedirects(url);

        //Log
        String getUrl = "loadGoogle url " + realUrl;
        DebugLog.checkDebugEnabledQuiet();

        if (!AdUtils.isBlankString(realUrl)) {
            URI uri = URI.create(realUrl);
            String host = uri.getHost();

            //Log
            String getQuery = "shouldOverride getRawQuery " + uri.getRawQuery();
            DebugLog.checkDebugEnabledQuiet();
            if ((!AdUtils.isBlankString(host) && host.contains("play.google.com"))
                    || (realUrl.startsWith("market://details"))) {
                String query = uri.getRawQuery();
                //Log
                String pathLog = "path " + query;
                DebugLog.checkDebugEnabledQuiet();

                try {
                    //market is true
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query));
                    // NEW_TASK is required when startActivity is called from a context that is not
                    // an Activity.
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    //Handler Error
                    //market is false
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?" + query));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                openInBrowser(context, realUrl);
            }
        }
    }

    /**
     * Names the stock browser activity; if it is not installed, any browser opens the link.
     */
    public static void openInBrowser(Context context, String url) {
        //open browser
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            context.startActivity(browserIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // Clearing the component lets the system pick any app for the URL; if none exists,
            // ActivityNotFoundException reaches the caller.
            browserIntent.setComponent(null);
            context.startActivity(browserIntent);
        }
    }

    /**
     * Load ảnh từ chuỗi base64
     */
    public static Bitmap decodeBase64Bitmap(String Base64Str) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] decoded = Base64.decode(Base64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
    }

    /**
     * Maps each action to the matching listener callback on the caller's thread; with no listener
     * set, or with any other action, nothing happens.
     */
    public static void notifyAdAction(vn.soldavio.utils.action.ResponseAction action) {
        if (AdListenerHolder.listener != null) {
            switch (action) {
                case SUCCESS:
                    AdListenerHolder.listener.onSucceed();
                    break;
                case FAIL:
                    AdListenerHolder.listener.onFailed();
                    break;
                case OPEN:
                    AdListenerHolder.listener.onOpened();
                    break;
                case CLOSE:
                    AdListenerHolder.listener.onClose();
                    break;

                case NOADS:
                    AdListenerHolder.listener.onNoAds();
                    break;
                default:
                    break;

            }
        }
    }
}
