// Stand-in for the old Spriter runtime API (not served on Maven Central): an image placed in a
// mainline key (in the character's space), or as the player places it in the world (pivot at x, y);
// pivot, width and height in image pixels, the pivot from the image's bottom left; angle in degrees.
package com.brashmonkey.spriter;

public class SpriterObject {
	public String image;
	public float x, y, width, height, pivotX, pivotY, scaleX = 1, scaleY = 1, angle;
}
