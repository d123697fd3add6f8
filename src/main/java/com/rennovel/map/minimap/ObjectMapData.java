/*
 * Draws one map tile: it stores a pixel position and a tile id, and draw renders the matching
 * stage6Asset texture at that position shifted by a caller-given offset. The offset lets the same
 * tile list be drawn at different places without changing its stored coordinates.
 */
package com.rennovel.map.minimap;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.assets.Assets;

public class ObjectMapData {
	/**
	 * This is the position before the offset is applied, as produced by the Mini classes' getData.
	 */
	Vector2 position;
	int tiled;
	public ObjectMapData(float x, float y, int tile){
		position = new Vector2(x,y);
		tiled = tile;
	}
	public void draw(SpriteBatch batch, Vector2 offset){
		// Id 0 returns without drawing. The Mini getData methods skip zero cells, so such tiles
		// are only created when built directly.
		switch (tiled) {
		case 0:
			return;
		case 1:
			batch.draw(Assets.instance.stage6Asset.tiled1, position.x + offset.x,position.y + offset.y);
			break;
		case 2:
			batch.draw(Assets.instance.stage6Asset.tiled2, position.x+ offset.x,position.y + offset.y);
			break;
		case 3:
			batch.draw(Assets.instance.stage6Asset.tiled3, position.x+ offset.x,position.y + offset.y);
			break;
		case 4:
			batch.draw(Assets.instance.stage6Asset.tiled4, position.x+ offset.x,position.y + offset.y);
			break;
		case 5:
			batch.draw(Assets.instance.stage6Asset.tiled5, position.x+ offset.x,position.y + offset.y);
			break;
		case 6:
			batch.draw(Assets.instance.stage6Asset.tiled6, position.x+ offset.x,position.y + offset.y);
			break;
		case 7:
			batch.draw(Assets.instance.stage6Asset.tiled7, position.x+ offset.x,position.y + offset.y);
			break;
		case 8:
			batch.draw(Assets.instance.stage6Asset.tiled8, position.x+ offset.x,position.y + offset.y);
			break;
		case 9:
			batch.draw(Assets.instance.stage6Asset.tiled9, position.x+ offset.x,position.y + offset.y);
			break;
		case 10:
			batch.draw(Assets.instance.stage6Asset.tiled10, position.x+ offset.x,position.y + offset.y);
			break;
		case 11:
			batch.draw(Assets.instance.stage6Asset.tiled11, position.x+ offset.x,position.y + offset.y);
			break;
		
		// Any other id, including negative ones or ids above 11, draws tiled1.
		default:
			batch.draw(Assets.instance.stage6Asset.tiled1, position.x+ offset.x,position.y + offset.y);
			break;
		}
	}
}
