package vn.soldavio.tracking.network;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 of the UTF-8 data with the UTF-8 key, as Base64 on one line.
 */
public final class HmacSigner implements Signer {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	@Override
	public String sign(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(UTF8), "HmacSHA256"));
			// NO_WRAP gives one line with no trailing newline, so it fits in a parameter; the
			// 32-byte MAC becomes 44 characters.
			return Base64.encodeToString(mac.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			// Checked failures from Mac, such as an unknown algorithm or a bad key, become
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
}
