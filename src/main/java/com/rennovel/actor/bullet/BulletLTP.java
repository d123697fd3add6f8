/*
 * Moves a left-flying projectile whose texture is chosen by its type. The constructor sizes the
 * hit bounds and drawing rectangle from that texture. update() moves it each frame and switches it
 * off once it falls behind the camera. reuse() turns an inactive instance back on at a new spot
 * without building a new object.
 */
package com.rennovel.actor.bullet;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.assets.Assets;
import com.rennovel.screen.component.GameScreen;

public class BulletLTP extends Bullet {
	public enum TypeBullet{BULLET_LTP,SHIRUKEN,ARROW,BULLET_CANNON};
	TextureRegion currentTexture;
	Rectangle rectBox;
	public static final float VEL_X  = -200;
	public float VEL_Y  = -50;
	public TypeBullet type;
	public BulletLTP(GameScreen gScreen,Vector2 position, GameObject parrent,TypeBullet type) {
		super(gScreen,parrent);
		this.type = type;
		switch (type) {
		case BULLET_LTP:
			currentTexture = Assets.instance.bulletAsset.bulletLTP;
			break;
		case SHIRUKEN:
			currentTexture = Assets.instance.bulletAsset.bulletShiruken;
			break;
		case ARROW:
			currentTexture = Assets.instance.bulletAsset.bulletArrow;
			break;
		case BULLET_CANNON:
			currentTexture = Assets.instance.bulletAsset.bulletCannon;
			break;
		}
		this.position.x = position.x;
		// The spawn y is raised by half the texture height, e.g. a 16-pixel-high region sits 8
		// pixels above the given y; reuse() does not apply this offset.
		this.position.y = position.y + currentTexture.getRegionHeight()/2;
		bounds.width = currentTexture.getRegionWidth();
		bounds.height = currentTexture.getRegionHeight();
		if(type == TypeBullet.ARROW){
			// the arrow's hit box is smaller than its drawn size
			bounds.width *= 0.3;
			bounds.height *= 0.3;
			rectBox = new Rectangle(bounds);
			bounds.width*=0.5;
		}else{
			rectBox = new Rectangle(bounds);
		}
		isActive = true;
		isActive = true;
		// VEL_Y is picked here and again in reuse(), -20 or 60 with equal odds.
		if(MathUtils.random.nextBoolean()){
			VEL_Y = -20;
		}else
			VEL_Y = 60;
		this.rotation = 0;
	}
	@Override
	public void dispose() {
		isActive = false;
	}

	@Override
	public void update(float deltaTime) {
		if(isActive){
			position.x +=  (VEL_X * deltaTime);
			// This test runs before the arrow's extra step below, so deactivation uses the
			// position after only the base -200 px/s move.
			if(position.x< gScreen.myCamera.camera.position.x - 240){
				isActive = false;
			}
			bounds.x = position.x;
			bounds.y = position.y;
			switch (type) {
			case BULLET_LTP:
				break;
			case SHIRUKEN:
				// The spin is a fixed 20 degrees per update call, so its rate follows the frame
				// rate, not deltaTime.
				rotation+=20;
				break;
			case ARROW:
				// Arrows get half the base speed again, 200 + 100 = 300 px/s leftward in total.
				position.x +=  (VEL_X * 0.5 * deltaTime);
				break;
			case BULLET_CANNON:
				break;
			}
		}

	}

	@Override
	public void draw(SpriteBatch batch) {
		// The origin is the center of rectBox, so shuriken rotation turns the sprite about its
		// middle.
		if( isActive)
		batch.draw(currentTexture, 
				position.x, position.y,
				rectBox.width/2, rectBox.height/2, 
				rectBox.width , rectBox.height,
				1, 1, rotation);
	}

	@Override
	public void reuse(Vector2 position) {
		this.position.x = position.x;
		this.position.y = position.y;
		isActive = true;
		if(MathUtils.random.nextBoolean()){
			VEL_Y = -20;
		}else
			VEL_Y = 60;
		this.rotation = 0;
	}
	@Override
	public void destroy() {
		rectBox = null;
	}
	
}
