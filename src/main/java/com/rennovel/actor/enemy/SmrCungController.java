/*
 * Acts as a spawn point for one SmrEnemyBancung. Once the inherited checkActive() passes, it takes
 * the first out-of-game one from the map's enemy list and resets it at this position. After that
 * it drives the enemy's update and draw, and it leaves the game when the enemy does. reset()
 * rearms the spawn and releases any held enemy.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class SmrCungController extends Enemy{

	SmrEnemyBancung enemyControl;

	Map currentMap;
	
	boolean loadEnemy;
	
	public SmrCungController(GameScreen gScreen,GameObject target, Vector2 position,Map currMap) {
		super(gScreen,target);
		currentMap  = currMap;
		this.position.x = position.x;
		this.position.y = position.y;
		
		loadEnemy =false;
		// Activation range for this spawn point.
		rangActive = 800;
	}

	@Override
	public void update(float deltaTime) {
		if (inGame) {
			
			// The pool is searched only once per reset, even when nothing free is found.
			if(!loadEnemy&&checkActive()){
				loadEnemy =true;
				for (int i = 0; i < currentMap.enemys.size; i++) {
					if (currentMap.enemys.get(i) instanceof SmrEnemyBancung) {
						if(!currentMap.enemys.get(i).inGame){
							enemyControl = (SmrEnemyBancung) currentMap.enemys.get(i);
							enemyControl.reset(position);
							break;
						}
					}
				}
			}
			
			if(enemyControl!=null){
				enemyControl.update(deltaTime);
				// The controller ends together with the enemy it spawned.
				if(!enemyControl.inGame){
					inGame =false;
					enemyControl =null;
				}
			}
		}
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		if(enemyControl!=null&&inGame){
			enemyControl.draw(batch);
		}
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void reset() {
		inGame = true;
		loadEnemy =false;
		if(enemyControl!=null){
			enemyControl.inGame=false;
			enemyControl =null;
		}
	}

	@Override
	public void destroy() {
		
	}

}
