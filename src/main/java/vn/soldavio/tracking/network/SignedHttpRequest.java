/*
 * Builds an HTTP request whose parameters are sorted, form-encoded and signed, then sends it and
 * wraps the status code and body in an ApiResponse. The constructor keeps scheme, host and path as
 * the base URL and moves any query pairs into the parameter map. setParam adds or replaces
 * entries, and send stamps a UTC timestamp, calls sign, then puts the signed string in the URL for
 * GET or in the body for POST. Only post is public, so outside callers always reach send with
 * "POST".
 */
package vn.soldavio.tracking.network;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import vn.soldavio.tracking.utils.DebugLog;

public final class SignedHttpRequest {

	/**
	 * Built once when the class loads and passed to the signer for every request made by any
	 * instance.
	 */
	private static final String signingKey = new StringDecryptor(new long[] { 6618473859470443553L, 9218179129690675858L, -3956612093138771684L, 6115797561415996346L, 4834970643302335370L, 7366184757658952835L, 6866744532158424485L }).toString();

	/** request signer */
	private Signer signer;
	/** params */
	private Map<String, String> params;
	/** basic url */
	private String baseUrl;
	/** read timeout in milliseconds */
	private int readTimeout;
	/** connect timeout */
	private int connectTimeout;
	/** post data */
	private String requestBody;

	/*
	 * Constructor
	 */
	public SignedHttpRequest(String url) {
		params = new HashMap<String, String>();
		signer = new HmacSigner();
		readTimeout = 3000;
		// Both values are in milliseconds and are applied to the connection before the response is
		// read.
		connectTimeout = 6000;
		/* add some key */
		setParam("signature_method", "HmacSHA256");
		setParam("signature_version", "2");
		/* store url */
		baseUrl = url;
		try {
			URI uri = new URI(baseUrl);
			// The port is not kept here, so sign later reads port -1 from baseUrl and adds no port
			// to the host.
			baseUrl = String.format("%s://%s%s" ,uri.getScheme() , uri.getHost(), uri.getPath());
			String query = uri.getQuery();
			if (query != null) {
				String pairs[] = query.split("&");
				for (String pair : pairs) {
					String[] values = pair.split("=");
					setParam(values[0], values[1]);
				}
			}

		} catch (URISyntaxException e) {

		} catch (Exception ex) {

		}

	}

	public final void setParam(String key, String value) {
		// Null becomes "" so sign can encode every value, and a repeated key replaces the earlier
		// value.
		value = value == null ? "" : value;
		params.put(key, value);
	}

	public final ApiResponse post() {
		return send("POST");
	}

	private ApiResponse send(String method) {
		// Stays 502 if getResponseCode throws, so callers still get an ApiResponse.
		int statusCode = 502;
		// debug line
		DebugLog.verifyEnabled();
		// Set the Time and Date
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// UTC matches the literal 'Z' in the pattern; the timestamp is set before sign so the
		// signature covers it.
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		// set time format to timestamp value
		setParam("timestamp", dateFormatter.format(new Date()));
		// The result is the encoded query with "&signature=..." appended, used as the URL query
		// for GET or as the body for POST.
		String data = sign(method, params);
		HttpURLConnection conn;
		if (method.equals("GET")) {
			// create new
			String webreq = String.format("%s?%s", baseUrl, data);
			// create conection and submit
			try {
				URL url = new URL(webreq);
				String logMessage = "URL " + url;
				DebugLog.verifyEnabled();
				// open connection
				conn = (HttpURLConnection) url.openConnection();
			} catch (MalformedURLException e) {
				return new ApiResponse(502, e.getMessage());
			} catch (IOException e) {
				return new ApiResponse(502, e.getMessage());
			}

		} else if (method.equals("POST")) {
			requestBody = data;
			// create conection and submit
			try {
				URL url = new URL(baseUrl);
				// open connection
				conn = (HttpURLConnection) url.openConnection();
				String logMessage = "URL " + url;
				DebugLog.verifyEnabled();
				/* add reuqest headers */
				System.out.println("data " + requestBody);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; application/json");
				// sign URL-encodes every name and value, so the body is ASCII and this byte count
				// matches what writeBytes sends, one byte per char.
				String contentLength = "" + Integer.toString(requestBody.getBytes().length);
				conn.setRequestProperty("Content-Length", contentLength);
				conn.setRequestProperty("Content-Language", "en-US");
				// send request
				conn.setUseCaches(false);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);

				// Getting the output stream opens the connection, so the headers and timeouts
				// above must be set first.
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.writeBytes(requestBody);
				wr.flush();
				wr.close();
				/* end send */

			} catch (MalformedURLException e) {
				return new ApiResponse(502, e.getMessage());
			} catch (IOException e) {
				return new ApiResponse(502, e.getMessage());
			}
		} else {
			// unknown method
			return new ApiResponse(405, "Unknown method");
		}
		// set timeout values
		conn.setConnectTimeout(connectTimeout);
		// For GET these are the only timeout settings, and they are applied before getResponseCode
		// opens the connection.
		conn.setReadTimeout(readTimeout);
		// connect
		try {
			statusCode = conn.getResponseCode();
			String logMessage = "status code " + statusCode;
			DebugLog.verifyEnabled();
		} catch (IOException e) {
			String logMessage = "IOException text " + e.getMessage();
			DebugLog.verifyEnabled();
		}
		// get data
		String result;
		try {
			// For error statuses getInputStream throws, so the result holds the exception message
			// instead of the error body.
			result = readStream(conn.getInputStream());
		} catch (IOException e) {
			result = e.getMessage();
		}
		DebugLog.verifyEnabled();
		return new ApiResponse(statusCode, result);

	}

	private String sign(String method, Map<String, String> params) {

		// TreeMap sorts keys, so the string is built in a fixed order, e.g.
		// "a=1&signature_method=...&signature_version=2&timestamp=...", which the server must
		// rebuild the same way.
		SortedMap<String, String> map = new TreeMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			map.put(e.getKey(), e.getValue());

		}
		List<NameValuePair> nvps = new LinkedList<NameValuePair>();
		for (Map.Entry<String, String> mapItem : map.entrySet()) {
			nvps.add(new BasicNameValuePair(mapItem.getKey(), mapItem.getValue()));
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (NameValuePair nvp : nvps) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			try {
				// URLEncoder applies form encoding in UTF-8, so a space becomes "+".
				sb.append(String.format("%s=%s", URLEncoder.encode(nvp.getName(), "UTF-8"), URLEncoder.encode(nvp.getValue(), "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String unsigned = sb.toString();
		URI uri = null;
		try {
			uri = new URI(baseUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		StringBuilder canonical = new StringBuilder();
		// The canonical text is the method, the lowercased host, the path, each ending in "\n",
		// then the sorted query, e.g. "POST\nh\n/p\na=1&...".
		canonical.append(method).append("\n");
		String host = uri.getHost().toLowerCase();
		if (uri.getPort() != -1) {
			host += ":" + uri.getPort();
		}
		canonical.append(host).append("\n");

		String path = "";
		if (uri.getPath() != null) {
			path += uri.getPath();
		}
		canonical.append(path).append("\n");
		canonical.append(unsigned);

		// The signature is encoded and appended last, outside the sorted order and not part of the
		// signed text.
		String signed = signer.sign(signingKey, canonical.toString());
		try {
			signed = URLEncoder.encode(signed, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		return String.format("%s&signature=%s", unsigned, signed);
	}

	private static String readStream(InputStream is) {
		StringBuilder sb = new StringBuilder();
		BufferedReader rd = null;
		String line;
		try {
			rd = new BufferedReader(new InputStreamReader(is));
			// readLine drops line terminators, so a multi-line body comes back joined with no
			// separators.
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
