/*
 * Holds a spawn point on the map. Once checkActive passes, it takes the first LinhTienPhong in the
 * map's enemy list that is out of game and resets it with this controller's type and position. It
 * then forwards update and draw to that soldier. When the soldier leaves the game, the controller
 * leaves too and drops it.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class LinhTienPhongController extends Enemy {
	LinhTienPhong enemyControl;
	Map currentMap;
	LinhTienPhong.TypeEnemyTP type;
	boolean loadEnemy;

	public LinhTienPhongController(GameScreen gScreen, GameObject target, Vector2 position, LinhTienPhong.TypeEnemyTP type, Map currentMap) {
		super(gScreen, target);
		this.currentMap = currentMap;
		this.position.x = position.x;
		this.position.y = position.y;
		this.type = type;
		loadEnemy = false;
		rangActive = 960;
	}

	@Override
	public void update(float deltaTime) {
		if(!inGame) return;
		// loadEnemy is set before the search, so if no idle soldier is found there is no later
		// retry, and the controller sits empty.
		if(!loadEnemy && checkActive()) {	
			loadEnemy = true;
			// take the first idle pooled soldier and place it here
			for(int i=0; i<currentMap.enemys.size; i++) {
				if(currentMap.enemys.get(i) instanceof LinhTienPhong
						&& !currentMap.enemys.get(i).inGame) {
					enemyControl = (LinhTienPhong) currentMap.enemys.get(i);
					enemyControl.reset(type,position);
					break;
				}
			}
		}
		if(enemyControl != null) {
			enemyControl.update(deltaTime);
			if(!enemyControl.inGame) {
				inGame = false;
				enemyControl = null;
			}
		}
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		if(enemyControl != null && inGame) enemyControl.draw(batch);
	}

	@Override
	public void dispose() {
	}

	/**
	 * Puts the controller back in game and hands any borrowed soldier back to the pool by marking
	 * it out of game.
	 */
	@Override
	public void reset() {
		inGame = true;
		loadEnemy = false;
		if(enemyControl!= null) {
			enemyControl.inGame = false;
			enemyControl = null;
		}
	}
	
	@Override
	public void destroy() {
	}
}
