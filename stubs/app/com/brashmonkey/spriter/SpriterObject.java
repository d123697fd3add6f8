// Stand-in for the old Spriter runtime API (not served on Maven Central): an image as the player
// places it in the world (pivot at x, y; pivot, width and height in image pixels; angle in degrees).
package com.brashmonkey.spriter;

public class SpriterObject {
	public String image;
	public float x, y, width, height, pivotX, pivotY, scaleX, scaleY, angle;
}
