// Stand-in for the old Spriter runtime API (not served on Maven Central): plays one animation of an
// entity. The frame (ms) moves by frameSpeed on each update and wraps at the animation's length;
// the current mainline key's objects are then placed at the player's position (no interpolation).
package com.brashmonkey.spriter.player;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.brashmonkey.spriter.SpriterData;
import com.brashmonkey.spriter.SpriterData.Animation;
import com.brashmonkey.spriter.SpriterData.Key;
import com.brashmonkey.spriter.SpriterObject;
import com.brashmonkey.spriter.SpriterRectangle;

public abstract class SpriterAbstractPlayer {
	protected final Array<Animation> animations;
	protected Animation animation;
	private long frame;
	private int frameSpeed;
	private float x, y, scale = 1, angle, pivotX, pivotY;
	private int flipX = 1;
	private final Array<SpriterObject> objects = new Array<SpriterObject>();
	// Reused from update to update, so placing the objects makes no garbage.
	private final Array<SpriterObject> pool = new Array<SpriterObject>();
	private final SpriterRectangle box = new SpriterRectangle();

	public SpriterAbstractPlayer(SpriterData data, int entityIndex) {
		animations = data.entities.get(entityIndex);
		animation = animations.first();
	}

	public void update(float x, float y) {
		this.x = x;
		this.y = y;
		frame += frameSpeed;
		if (animation.length > 0) {
			frame %= animation.length;
			if (frame < 0) frame += animation.length;
		}
		Key key = animation.keys.first();
		for (Key k : animation.keys) if (k.time <= frame) key = k;
		objects.clear();
		while (pool.size < key.parts.size) pool.add(new SpriterObject());
		float cos = MathUtils.cosDeg(angle), sin = MathUtils.sinDeg(angle);
		for (int i = 0; i < key.parts.size; i++) {
			SpriterObject p = key.parts.get(i), o = pool.get(i);
			float lx = p.x * scale * flipX - pivotX, ly = p.y * scale - pivotY;
			o.image = p.image;
			o.x = x + pivotX + lx * cos - ly * sin;
			o.y = y + pivotY + lx * sin + ly * cos;
			o.width = p.width;
			o.height = p.height;
			o.pivotX = p.pivotX;
			o.pivotY = p.pivotY;
			o.scaleX = p.scaleX * scale * flipX;
			o.scaleY = p.scaleY * scale;
			o.angle = angle + p.angle * flipX;
			objects.add(o);
		}
	}

	/** Box around the given object, or around all current objects for null. */
	public void calcBoundingBox(SpriterObject only) {
		float l = x, b = y, r = x, t = y;
		boolean first = true;
		for (SpriterObject o : objects) {
			if (only != null && o != only) continue;
			float cos = MathUtils.cosDeg(o.angle), sin = MathUtils.sinDeg(o.angle);
			for (int i = 0; i < 4; i++) {
				float dx = ((i & 1) == 0 ? -o.pivotX : o.width - o.pivotX) * o.scaleX;
				float dy = (i < 2 ? -o.pivotY : o.height - o.pivotY) * o.scaleY;
				float cx = o.x + dx * cos - dy * sin, cy = o.y + dx * sin + dy * cos;
				if (first) {
					l = r = cx;
					b = t = cy;
					first = false;
				}
				l = Math.min(l, cx);
				r = Math.max(r, cx);
				b = Math.min(b, cy);
				t = Math.max(t, cy);
			}
		}
		box.left = l;
		box.bottom = b;
		box.width = r - l;
		box.height = t - b;
	}

	public SpriterRectangle getBoundingBox() {
		return box;
	}

	public Array<SpriterObject> getObjects() {
		return objects;
	}

	public void setFrame(long frame) {
		this.frame = frame;
	}

	public long getFrame() {
		return frame;
	}

	public void setFrameSpeed(int frameSpeed) {
		this.frameSpeed = frameSpeed;
	}

	public int getFrameSpeed() {
		return frameSpeed;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	/** Point the player turns around, relative to its position. */
	public void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
	}

	public void flipX() {
		flipX = -flipX;
	}

	public int getFlipX() {
		return flipX;
	}

	public void dispose() {
		objects.clear();
	}
}
