/*
 * A falling trap hangs on a rope inside an activation rectangle. It spawns centered at the top of
 * that rectangle, falls with growing speed while the target is in range, and stops at the
 * rectangle's bottom edge. Each frame the collision box and the rope rectangle are rebuilt from
 * the trap's y, and the rope's top always stays at y = 800. After construction it stays idle with
 * inGame false until a reset overload puts it into play, for example from TrapFallController,
 * which passes its own bounds.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.assets.Assets;
import com.rennovel.screen.component.GameScreen;

public class TrapFall extends Enemy{
	
	float gravity;
	TextureRegion currentTexture;
	TextureRegion rope;
	/**
	 * Area the trap belongs to: its top sets the spawn point and its y is the floor where the fall
	 * is clamped.
	 */
	Rectangle rectActive;
	boolean isGround;
	float rangeAppear;
	boolean isAppear;
	
	// rope stretches from the top of the trap up to y = 800
	Rectangle posRope;
	
	public TrapFall(GameScreen gScreen, Rectangle rectActive, GameObject target) {
		super(gScreen, target);
		gravity = 10;
		currentTexture = Assets.instance.enemyAsset.trapFall;
		rope = Assets.instance.enemyAsset.rope;

		// Centers the texture horizontally in the area. Region sizes are ints, so /2 truncates: x
		// 100, width 200 and region width 61 give 100 + 100 - 30 = 170.
		position.x = rectActive.x +  rectActive.width/2 - currentTexture.getRegionWidth()/2;
		position.y =  rectActive.y + rectActive.height - currentTexture.getRegionHeight();
		this.rectActive = rectActive;

		this.scale.x = 0.5f;
		this.scale.y = 0.5f;

		isGround = true;
		// The trap falls within 200 and is drawn within 600. Both ranges are squared where they
		// are compared with getDistanceXTarget().
		rangActive = 200;
		rangeAppear = 600;
		
		isAppear = false;
		bounds.width = 52;
		bounds.height = 46;
		
		bounds.x = position.x + currentTexture.getRegionWidth()/2 - bounds.width/2;
		bounds.y = position.y + currentTexture.getRegionHeight()/2 - bounds.height/2;
		
		// The rope starts at the top of the collision box. A box y of 300 gives rope y 346 and
		// height 800 - 300 - 46 = 454.
		posRope = new Rectangle(position.x + currentTexture.getRegionWidth()/2 - rope.getRegionWidth()/2, bounds.y + bounds.height, rope.getRegionWidth(), 800 - bounds.y - bounds.height);
		
		inGame = false;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void update(float deltaTime) {
		if(inGame)
		{
			// Both flags are recomputed every frame, so leaving the range hides the trap or
			// freezes its fall in mid-air.
			if(getDistanceXTarget() <= rangeAppear * rangeAppear) isAppear = true;
			else isAppear = false;
			if(getDistanceXTarget() <= rangActive * rangActive) isActive = true;
			else isActive = false;


			if(isActive)
			{
				// Gravity is subtracted once per frame without deltaTime, but the move is scaled
				// by it. At deltaTime 1/60 the first three frames drop about 0.17, 0.33 and 0.5
				// units.
				velocity.y -= gravity;
				position.y +=  velocity.y * deltaTime;

				if(position.y < rectActive.y) position.y = rectActive.y;
				
				// Only y is refreshed because x never changes during the fall. The rope lengthens
				// so its top stays at 800.
				bounds.y = position.y + currentTexture.getRegionHeight()/2 - bounds.height/2;
				posRope.y = bounds.y + bounds.height;
				posRope.height = 800 - posRope.y;
				checkOutGame();
				}
		}
	}

	@Override
	public void reset() {
		// Rebuilds bounds and rope from the current position, so a trap that already fell stays
		// where it landed. reset(Rectangle) is the overload that moves it back to the top.
		bounds.x = position.x + currentTexture.getRegionWidth()/2 - bounds.width/2;
		bounds.y = position.y + currentTexture.getRegionHeight()/2 - bounds.height/2;
		inGame = true;
		canAttack = true;
		isAppear = false;
		velocity.x =0;
		velocity.y = 0;
		posRope.x = position.x + currentTexture.getRegionWidth()/2 - rope.getRegionWidth()/2;
		posRope.y = bounds.y + bounds.height;
		posRope.width = rope.getRegionWidth();
		posRope.height = 800 - bounds.y - bounds.height;
	}
	
	public void reset(Vector2 position) {
		this.position.x = position.x;
		this.position.y = position.y;
		
		bounds.x = position.x + currentTexture.getRegionWidth()/2 - bounds.width/2;
		bounds.y = position.y + currentTexture.getRegionHeight()/2 - bounds.height/2;
		inGame = true;
		canAttack = true;
		isAppear = false;
		velocity.x =0;
		velocity.y = 0;
		posRope.x = position.x + currentTexture.getRegionWidth()/2 - rope.getRegionWidth()/2;
		posRope.y = bounds.y + bounds.height;
		posRope.width = rope.getRegionWidth();
		posRope.height = 800 - bounds.y - bounds.height;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void draw(SpriteBatch batch) {
		if(inGame && isAppear)
		{	
			// The rope is drawn first so the trap texture covers its lower end. The region is
			// stretched to posRope's size with no scale or rotation.
			batch.draw(rope, posRope.x, posRope.y, 0, 0, posRope.width, posRope.height, 1, 1, 0);
			batch.draw(currentTexture, position.x, position.y);
		}
	}

	public void reset(Rectangle rectActive) {
		position.x = rectActive.x +  rectActive.width/2 - currentTexture.getRegionWidth()/2;
		position.y =  rectActive.y + rectActive.height - currentTexture.getRegionHeight();
		// Copies the values into the rectangle held since construction, so the argument object
		// itself is not kept.
		this.rectActive.x = rectActive.x;
		this.rectActive.y = rectActive.y;
		this.rectActive.width = rectActive.width;
		this.rectActive.height = rectActive.height;

		isGround = true;
		isAppear = false;
		bounds.width = 52;
		bounds.height = 46;
		
		bounds.x = position.x + currentTexture.getRegionWidth()/2 - bounds.width/2;
		bounds.y = position.y + currentTexture.getRegionHeight()/2 - bounds.height/2;
		
		bounds.x = position.x + currentTexture.getRegionWidth()/2 - bounds.width/2;
		bounds.y = position.y + currentTexture.getRegionHeight()/2 - bounds.height/2;
		
		inGame = true;
		canAttack = true;
		isAppear = false;
		velocity.x =0;
		velocity.y = 0;
		posRope.x = position.x + currentTexture.getRegionWidth()/2 - rope.getRegionWidth()/2;
		posRope.y = bounds.y + bounds.height;
		posRope.width = rope.getRegionWidth();
		posRope.height = 800 - bounds.y - bounds.height;
	}

}
