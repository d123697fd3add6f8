/*
 * A placeholder enemy holds a rectangle. Once checkActive() succeeds, it borrows the first
 * TrapFall in the map's enemy list whose inGame is false and resets that trap into its own bounds.
 * From then on it drives the trap's update and draw. When the borrowed trap leaves play, the
 * controller leaves play too, and reset() hands the trap back by clearing its inGame.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.rennovel.actor.GameObject;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class TrapFallController extends Enemy {

	TrapFall enemyControl;
	Map currentMap;

	boolean loadEnemy;

	/**
	 * 
	 * @param gScreen
	 * @param target
	 * @param rectActive
	 * @param currentMap
	 */
	public TrapFallController(GameScreen gScreen, GameObject target, Rectangle rectActive, Map currentMap) {
		super(gScreen, target);
		this.currentMap = currentMap;
		position.x = rectActive.x;
		position.y = rectActive.y;
		bounds.x = rectActive.x;
		bounds.y = rectActive.y;
		bounds.width = rectActive.width;
		bounds.height = rectActive.height;
		
		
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
					// Set before the search, so if no idle TrapFall is found there is no retry
					// until reset().
					loadEnemy = true;
					for(int i = 0; i < currentMap.enemys.size; i++)
					{
						if(currentMap.enemys.get(i) instanceof TrapFall &&  !currentMap.enemys.get(i).inGame)
						{
							enemyControl = (TrapFall) currentMap.enemys.get(i);
							// TrapFall copies these values rather than keeping the rectangle, so
							// the controller's bounds stay unchanged while the trap falls.
							enemyControl.reset(bounds);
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
			enemyControl.inGame = false;
			enemyControl = null;
		}
	}

	@Override
	public void destroy() {
		
	}

}
