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
	/**
	 * Compares squared distances, so rangActive is a plain radius and no square root is taken.
	 */
	public boolean checkActive() {
        float myPositionX = target.position.x - position.x;
        float myPositionY = target.position.y - position.y;
		return (myPositionX * myPositionX + myPositionY * myPositionY < rangActive * rangActive);
	}
	/**
	 * These return squared distances; compare them against squared thresholds.
	 */
	public float getDistanceTarget(){
        float myPositionX = target.position.x - position.x;
        float myPositionY = target.position.y - position.y;
        return (myPositionX * myPositionX + myPositionY * myPositionY );

    }
	public float getDistanceXTarget(){
		float myPositionX = target.position.x - position.x;
        return (myPositionX * myPositionX);
		
	}
	public float getDistanceYTarget(){
		float myPositionY = target.position.y - position.y;
        return (myPositionY * myPositionY );
	}

	public void checkOutGame(){
		// The extra 100 lets an enemy go fully off screen before being dropped, 340 units left of
		// the camera centre.
		if(position.x + 100 < gScreen.myCamera.camera.position.x - 240){
			inGame = false;
		}
	}
	abstract public void reset();
}
