package vn.soldavio.utils.dto;

import android.graphics.Bitmap;

/**
 * One bubble of BubleView: its icon at (x, y), drifting down by speed pixels a frame; a tap opens
 * downloadUrl.
 */
public class Ball {
	public int x;
	public int y;
	public Bitmap bitmap;
	/**
	 * Pixels per onDraw call; x and y are the top-left of the bitmap in view pixels.
	 */
	public int speed;
	public int id;
	public String downloadUrl;

	public Ball(int x, int y, Bitmap bitmap, int speed, int id, String downloadUrl) {
		this.x = x;
		this.y = y;
		this.bitmap = bitmap;
		this.speed = speed;
		this.id = id;
		this.downloadUrl = downloadUrl;
	}
}
