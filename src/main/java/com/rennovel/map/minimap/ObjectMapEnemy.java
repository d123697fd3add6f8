/*
 * Binds an enemy controller to a drawing layer and a home position. update and draw pass through
 * only on a matching layer, and pickObject re-places the enemy relative to a new offset.
 */
package com.rennovel.map.minimap;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.enemy.Enemy;

public class ObjectMapEnemy {

	
	Vector2 position;
	Vector2 defaultPosition;
	int layer;
	Enemy enemyController;
	public ObjectMapEnemy(Vector2 position, int layer, Enemy enemyController){
		// These vectors are new copies, so later changes to the caller's vector do not move them.
		this.defaultPosition = new Vector2(position.x, position.y);
		this.position = new Vector2(position.x, position.y);
		this.layer = layer;
		this.enemyController = enemyController;
	}
	
	public void update(float deltaTime, int layer){
		if (this.layer == layer){
			enemyController.update(deltaTime);
		}
	}
	public void draw(SpriteBatch batch, int layer){
		if (this.layer == layer){
			enemyController.draw(batch);
		}
	}
	
	/**
	 * The controller is reset first, so whatever reset leaves in its position is then overwritten.
	 * For example, home (528, 462.99) with offset (990, 0) puts it at (1518, 462.99).
	 */
	public void pickObject(Vector2 offsetPosition){
		enemyController.reset();
		this.position.x = defaultPosition.x + offsetPosition.x;
		this.position.y = defaultPosition.y + offsetPosition.y;
		enemyController.position.x = position.x;
		enemyController.position.y = position.y;
	}
	
	/**
	 * This resets only the controller and leaves position and defaultPosition unchanged.
	 */
	public void reset(){
		enemyController.reset();
	}
}
