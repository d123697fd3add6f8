/*
 * Base for enemies that measure themselves against a target object. The distance helpers return
 * squared values so callers compare them without square roots. checkOutGame() marks the enemy out
 * of the game once it trails far enough behind the camera.
 */
package com.rennovel.actor.enemy;

import com.rennovel.actor.GameObject;
import com.rennovel.screen.component.GameScreen;

public abstract class Enemy extends GameObject {
	public GameObject target;
	public boolean isActive = false;
	public boolean canAttack;
	public float rangActive ;
	public Enemy(GameScreen gScreen,GameObject target) {
		super(gScreen);
		this.target = target ;
		canAttack = true;
	}
	public boolean checkActive() {
        float distanceX = target.position.x - position.x;
        float distanceY = target.position.y - position.y;
		// For example, with rangActive 300 and offsets 180 and 240, 90000 is not below 90000, so
		// the enemy stays inactive.
		return (distanceX * distanceX + distanceY * distanceY < rangActive * rangActive);
	}
	public float getDistanceTarget(){
        float distanceX = target.position.x - position.x;
        float distanceY = target.position.y - position.y;
        return (distanceX * distanceX + distanceY * distanceY );

    }
	public float getDistanceXTarget(){
		float distanceX = target.position.x - position.x;
        return (distanceX * distanceX);
		
	}
	public float getDistanceYTarget(){
		float distanceY = target.position.y - position.y;
        return (distanceY * distanceY );
	}

	public void checkOutGame(){
		// The enemy's x plus 100 must fall left of the point 240 units behind the camera center.
		if(position.x + 100 < gScreen.myCamera.camera.position.x - 240){
			inGame = false;
		}
	}
	abstract public void reset();
}
