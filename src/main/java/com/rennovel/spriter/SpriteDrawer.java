package com.rennovel.spriter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brashmonkey.spriter.SpriterObject;
import com.brashmonkey.spriter.player.SpriterAbstractPlayer;

/**
 * Draws a player's current objects with the batch; the caller has begun the batch.
 */
public class SpriteDrawer {
	private final SpriterLoaderBB loader;
	private final SpriteBatch batch;
	// There are no bones to draw; kept for the callers that switch it off.
	public boolean drawBones;

	public SpriteDrawer(SpriterLoaderBB loader, SpriteBatch batch) {
		this.loader = loader;
		this.batch = batch;
	}

	public void draw(SpriterAbstractPlayer player) {
		for (SpriterObject o : player.getObjects()) {
			// The region comes from the loader by the object's image.
			TextureRegion region = loader.get(o.image);
			// The pivot is the rotation and scale origin, and (x, y) is where it lands: pivot (10,
			// 20) at (100, 50) puts the corner at (90, 30).
			batch.draw(region, o.x - o.pivotX, o.y - o.pivotY, o.pivotX, o.pivotY, o.width, o.height,
					o.scaleX, o.scaleY, o.angle);
		}
	}
}
