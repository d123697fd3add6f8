/*
 * Spawns and drives one pooled SmrEnemyThuong. When the controller first becomes active, it takes
 * the first such enemy in the map's list that is out of play and reconfigures it with this
 * controller's type and position through reset(type, position). It then forwards update and draw
 * to that enemy and leaves play when the enemy does.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class SmrThuongController extends Enemy {
	SmrEnemyThuong enemyControl;
	Map currentMap;
	SmrEnemyThuong.TypeEnemySMR type;
	boolean loadEnemy;

	public SmrThuongController(GameScreen gScreen, GameObject target,
			SmrEnemyThuong.TypeEnemySMR type, Vector2 position, Map currentMap) {
		super(gScreen, target);
		this.currentMap = currentMap;
		this.position.x = position.x;
		this.position.y = position.y;
		this.type = type;
		loadEnemy = false;
		rangActive=960;
	}

	@Override
	public void update(float deltaTime) {
		if (!inGame) return;
		// loadEnemy limits the search to once per reset. If every SmrEnemyThuong is already in
		// play, enemyControl stays null and the controller stays in play without effect.
		if (!loadEnemy && checkActive()) {
			loadEnemy = true;
			for (int i = 0; i < currentMap.enemys.size; i++) {
				if (currentMap.enemys.get(i) instanceof SmrEnemyThuong
						&& !currentMap.enemys.get(i).inGame) {
					enemyControl = (SmrEnemyThuong) currentMap.enemys.get(i);
					enemyControl.reset(type,position);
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
		// Marks any borrowed enemy as out of play so that it returns to the pool, and rearms the
		// search for the next activation.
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
