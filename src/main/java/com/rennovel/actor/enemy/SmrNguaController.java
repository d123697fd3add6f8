/*
 * Spawns and drives one pooled SmrEnemyCuoingua. When the controller first becomes active, it
 * takes the first such enemy in the map's list that is out of play and hands it this position
 * through reset(position). From then on it forwards update and draw to that enemy, and it leaves
 * play when the enemy does.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class SmrNguaController extends Enemy {
	SmrEnemyCuoingua enemyControl;
	Map currentMap;
	boolean loadEnemy;

	public SmrNguaController(GameScreen gScreen, GameObject target,
			Vector2 position, Map currentMap) {
		super(gScreen, target);
		this.currentMap = currentMap;
		this.position.x = position.x;
		this.position.y = position.y;
		loadEnemy = false;
		rangActive=600;
	}

	@Override
	public void update(float deltaTime) {
		if (!inGame) return;
		// loadEnemy limits the search to once per reset. If no free enemy is found, enemyControl
		// stays null and the controller stays in play doing nothing.
		if (!loadEnemy && checkActive()) {
			loadEnemy = true;
			for (int i = 0; i < currentMap.enemys.size; i++) {
				if (currentMap.enemys.get(i) instanceof SmrEnemyCuoingua
						&& !currentMap.enemys.get(i).inGame) {
					enemyControl = (SmrEnemyCuoingua) currentMap.enemys.get(i);
					enemyControl.reset(position);
					break;
				}
			}
		}
		if (enemyControl != null){
			enemyControl.update(deltaTime);
			if(!enemyControl.inGame){
				inGame=false;
				enemyControl=null;
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (enemyControl != null && inGame)
			enemyControl.draw(batch);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void reset() {
		inGame=true;
		loadEnemy = false;
		if(enemyControl!=null){
			enemyControl.inGame = false;
			enemyControl =null;
		}

	}

	@Override
	public void destroy() {
	}

}
