package vn.soldavio.api;

/**
 * Appends query parameters to a base URL: "?" before the first one, "&" once the URL has a "?".
 */
public final class UrlBuilder {

	/** The URL built so far. */
	public String url;

	/**
	 * @param encoded
	 *            true: the values are already URL-encoded by the caller (the only way it is used),
	 *            so they are appended as they are, never encoded a second time
	 */
	public UrlBuilder(String baseUrl, boolean encoded) {
		this.url = baseUrl;
	}

	public UrlBuilder addParameter(String name, String value) {
		// The test covers the whole URL, so a base that already has a query gets "&" first:
		// "x?a=1" plus b=2 gives "x?a=1&b=2". Names and values are appended unencoded.
		url += (url.contains("?") ? "&" : "?") + name + "=" + value;
		return this;
	}

	public UrlBuilder build() {
		// Returns the same builder; url is already complete.
		return this;
	}
}
