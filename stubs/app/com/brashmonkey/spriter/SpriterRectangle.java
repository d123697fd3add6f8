// Stand-in for the old Spriter runtime API (not served on Maven Central): a box in world coordinates.
package com.brashmonkey.spriter;

public class SpriterRectangle {
	public float left, bottom, width, height;
}
