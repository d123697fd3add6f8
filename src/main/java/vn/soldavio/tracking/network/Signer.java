package vn.soldavio.tracking.network;

/**
 * Signs a request's canonical text with a key.
 */
public interface Signer {
	/**
	 * HmacSigner, the implementation here, throws IllegalStateException when signing fails.
	 */
	String sign(String key, String data);
}
