package vn.soldavio.ads2;

import android.content.Context;

import org.json.JSONObject;

import vn.soldavio.ads.AdUtils;
import vn.soldavio.ads.DebugLog;
import vn.soldavio.utils.dto.AdDTO;

/**
 * 
 * The {@code AdDataFetcher} class Used to fetch various type of data for
 * different kind of ads
 * 
 */
public final class AdDataFetcher {

	/** Context */
	private Context context = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application Context
	 */
	public AdDataFetcher(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * @param placement
	 *            for example, the names of layouts or fragments
	 * @param placementId
	 *            defined placement Id in your backend
	 * @return
	 */
	public final String getAdContent(String placement, String placementId) {
		try {
			DebugLog.checkDebugEnabledQuiet();
			// get screen size width and height
			int width = AdUtils.getDisplayMetrics(context).widthPixels;
			int height = AdUtils.getDisplayMetrics(context).heightPixels;
			// if param is null then use default value
			if (AdUtils.isBlankString(placement)) {
				// A blank placement falls back to "applist" before the URL is built. placementId
				// gets no default and is passed on as given.
				placement = "applist";
			}
			// build ads url base on screen size and params (default or set
			// directly by developers)
			String result = AdUtils.buildAdUrl(context, width, height,
					placement, placementId,
					"http://api.adnetwork.example/v1/deliver");
			// The built URL is replaced by the response body. A blank body skips parsing and the
			// method ends with null.
			result = AdUtils.downloadString(result);
			String logMessage = "getDataForAds " + result;
			DebugLog.checkDebugEnabledQuiet();
			if (!AdUtils.isBlankString(result)) {
				// parse result to object
				AdDTO ad = (AdDTO) AdUtils.parseJsonObject(AdDTO.class,
						new JSONObject(result));
				// if recieved noads string, request failed
				if (!AdUtils.isBlankString(ad.noads)) {
					// A non-blank noads field wins over any ad content in the same response.
					return null;
				}
				// check result and return properly
				if (!AdUtils.isBlankString(ad.vast_url)) {
					// The order is vast_url, then vast_tag, then html. html itself may be blank or
					// null.
					return ad.vast_url;
				}
				if (!AdUtils.isBlankString(ad.vast_tag)) {
					return ad.vast_tag;
				}
				return ad.html;
			}
		} catch (Exception e) {
			// Any exception, including a JSON parse failure, is swallowed and null is returned.
			if (e.getLocalizedMessage() != null) {
				e.getLocalizedMessage();
				DebugLog.checkDebugEnabled();
			} else {
				e.toString();
				DebugLog.checkDebugEnabled();
			}
		}
		// default to return null if error for further processing
		return null;
	}

	/* Fetch published ads */
	public final String fetchPublishedAds() {
		String str = "";
		try {
			// read app id from meta keys
			String placementId = null;
			String[] appInfo = AdUtils.readMetaKeys(context);
			if (appInfo != null) {
				placementId = appInfo[0]; // get placement Id from values filed
				// build url
				String pubAdsUrl = String
						.format("http://api.adnetwork.example/v1/publish/%s?mode=thin&housing=1&limit=3&platform=android&type=gp",
								placementId);
				str = AdUtils.buildAdUrl(context, 0, 0, null, null, pubAdsUrl);
				str = AdUtils.downloadString(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

}
