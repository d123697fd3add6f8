package vn.soldavio.tracking.network;

import vn.soldavio.tracking.utils.DebugLog;

/**
 * Container for the response from the server: the status code and the
 * message returned from the server.
 */
public final class ApiResponse {
	/** statusCode of connection */
	public int statusCode;
	/** Message at the reponse from the serve side */
	private String message;

	/**
	 * Constructor
	 * 
	 * @param statusCode
	 *            of connection from server side
	 * @param message
	 *            the message from server side
	 */
	public ApiResponse(int statusCode, String message) {
		// statusCode 502 is also used for local connection failures, so it does not prove that the
		// server replied.
		this.statusCode = statusCode;
		this.message = message;
		DebugLog.verifyEnabled();
	}
}
