/*
 * Keeps an inactive placeholder at a map position until checkActive() returns true. It then claims
 * a free TrapUp from the map's enemy list, moves it to the placeholder's position, and passes
 * update and draw on to it. When that trap leaves play, the controller leaves play too.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class TrapUpController extends Enemy {

	TrapUp enemyControl;
	Map currentMap;
	boolean loadEnemy;
	
	public TrapUpController(GameScreen gScreen, GameObject target, Vector2 position, Map currentMap) {
		super(gScreen, target);
		this.currentMap = currentMap;
		this.position.x = position.x;
		this.position.y = position.y;
		loadEnemy = false;
		rangActive=600;
	}

	@Override
	public void update(float deltaTime) {
		if(inGame){
			//Chi load 1 lan
			if(!loadEnemy && checkActive()){
				loadEnemy = true;
				// Takes the first TrapUp whose inGame is false; if none is free, enemyControl
				// stays null and nothing is updated or drawn.
				for (int i = 0; i < currentMap.enemys.size; i++) {
					if(currentMap.enemys.get(i) instanceof TrapUp && currentMap.enemys.get(i).inGame==false){
						enemyControl = (TrapUp) currentMap.enemys.get(i);
						enemyControl.reset(position);
						break;
					}
				}
			}
			if(enemyControl!=null){
				enemyControl.update(deltaTime);
				// Once the claimed trap is out of play, the controller turns itself off so it
				// won't claim again before reset().
				if(enemyControl.inGame==false){
					inGame = false;
					enemyControl = null;
				}
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if(enemyControl!=null && this.inGame){
			enemyControl.draw(batch);
		}
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void reset() {
		// Re-arms the one-time search and returns any trap still held to the pool by marking it
		// out of play, so a later claim can reuse it.
		inGame = true;
		loadEnemy = false;
		if(enemyControl!=null){
			enemyControl.inGame = false;
			enemyControl = null;
		}
	}

	@Override
	public void destroy() {
		
	}

}
