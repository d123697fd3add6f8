/*
 * Acts as a spawn point for one ninja: it waits until the inherited checkActive() passes, then
 * takes the first Ninja in the map's enemy list that is out of game and resets it here with the
 * chosen type. From then on, it updates and draws that ninja itself, and it leaves the game when
 * the ninja does. If no free Ninja is found, the controller stays idle until reset.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class NinjaController extends Enemy{

	//Để 1 con ninja xuất hiện
	
	
	Ninja enemyControl;

	Map currentMap;
	
	Ninja.TypeEnemyNinja type;
	/**
	 * Set on the first activation so the pool is searched only once per reset, even when no free
	 * ninja is found.
	 */
	boolean loadEnemy;
	
	public NinjaController(GameScreen gScreen,GameObject target, Vector2 position,Ninja.TypeEnemyNinja type,Map currMap) {
		super(gScreen,target);
		currentMap  = currMap;
		this.position.x = position.x;
		this.position.y = position.y;
		this.type = type;
		
		loadEnemy =false;
		
		rangActive = 600;
		
		if(type==Ninja.TypeEnemyNinja.ESCAPE){
			rangActive =480;
		}
		
	}

	@Override
	public void update(float deltaTime) {
		if (inGame) {
			
			// Only the first out-of-game Ninja in the list is taken.
			if(!loadEnemy&&checkActive()){
				loadEnemy =true;
				for (int i = 0; i < currentMap.enemys.size; i++) {
					if (currentMap.enemys.get(i) instanceof Ninja) {
						if(!currentMap.enemys.get(i).inGame){
							enemyControl = (Ninja) currentMap.enemys.get(i);
							enemyControl.reset(type,position);
							break;
						}
					}
				}
			}
			
			if(enemyControl!=null){
				enemyControl.update(deltaTime);
				// When the ninja leaves the game, the controller drops it and goes out of game
				// too.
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
