/*
 * Uses the same borrowing scheme for TrapStand. When checkActive() first succeeds, it claims the
 * first TrapStand in the map's list whose inGame is false, places it at this controller's position
 * and forwards update and draw to it. Once that trap leaves play, the controller leaves play as
 * well.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class TrapStandController extends Enemy {

	TrapStand enemyControl;
	Map currentMap;

	boolean loadEnemy;

	/**
	 * 
	 * @param gScreen
	 * @param target
	 * @param position
	 * @param currentMap
	 */
	public TrapStandController(GameScreen gScreen, GameObject target, Vector2 position, Map currentMap) {
		super(gScreen, target);
		this.currentMap = currentMap;
		this.position.x = position.x;
		this.position.y = position.y;
		loadEnemy = false;
		rangActive = 600;
	}

	@Override
	public void update(float deltaTime) {
		if(inGame)
		{
			if(!loadEnemy )
			{
				if(checkActive())
				{
					// Flagged before searching, so a failed search is not repeated until reset().
					loadEnemy = true;
					for(int i = 0; i < currentMap.enemys.size; i++)
					{
						if(currentMap.enemys.get(i) instanceof TrapStand &&  !currentMap.enemys.get(i).inGame)
						{
							enemyControl = (TrapStand) currentMap.enemys.get(i);
							enemyControl.reset(position);
							break;
						}
					}
				}
			}
			
			if(enemyControl != null)
			{
				enemyControl.update(deltaTime);
				if(enemyControl.inGame == false)
				{
					inGame = false;
					enemyControl = null;
				}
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

	@Override
	public void reset() {
		inGame = true;
		loadEnemy = false;
		if(enemyControl != null)
		{
			// Releases the claimed trap so a later search can pick it up again.
			enemyControl.inGame = false;
			enemyControl = null;
		}
	}

	@Override
	public void destroy() {

	}

}
