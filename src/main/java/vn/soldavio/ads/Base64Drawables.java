/*
 * Decodes a Base64 image string into a drawable for the given resources; malformed Base64 throws,
 * and bytes that are not an image give a drawable with no bitmap.
 */
package vn.soldavio.ads;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public final class Base64Drawables {
	public static Drawable loadBase64Drawable(Resources resources, String strBase64) {

		byte[] decoded = Base64.decode(strBase64, Base64.DEFAULT);
		Bitmap myBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);

		return new BitmapDrawable(resources, myBitmap);
	}
}
