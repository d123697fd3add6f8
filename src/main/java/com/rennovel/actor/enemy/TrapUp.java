/*
 * A Spriter-animated trap rises once checkActive() succeeds, with rangActive set to 250. It plays
 * a death animation after dispose() is called. States change only through nextState, which
 * updateNextState() applies at the start of each appearing frame. The per-state branch then sets
 * the frame speed and watches frame limits. The loader, drawer and Spriter data are static and
 * shared, loaded once by init() before each player is built. Nothing advances, including the death
 * animation, while the target is outside the 600 appear range.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.assets.Assets;
import com.rennovel.screen.component.GameScreen;
import com.rennovel.spriter.SpriteDrawer;
import com.rennovel.spriter.SpriterLoaderBB;
import com.brashmonkey.spriter.Spriter;
import com.brashmonkey.spriter.player.SpriterAbstractPlayer;
import com.brashmonkey.spriter.player.SpriterPlayer;
import com.brashmonkey.spriter.xml.FileHandleSCMLReader;

public class TrapUp extends Enemy {
	
	float speedX;
	float timeStand;
	float gravity;
	
//	spriter
	private SpriterAbstractPlayer player;

	public StateTrap nextState;
	boolean isGround;
	boolean isJumpUp;
	public StateTrap currState;

	public static final int ANIM_UP = 0;
	/**
	 * Animation index loaded on entering the DIE state.
	 */
	public static final int ANIM_CHEM = 1;
	public static SpriterLoaderBB loader;
	public static SpriteDrawer drawer;
	public static Spriter spriter;
	boolean isShooted;
	public static boolean isInit = false;
	boolean isAppear;
	float rangeAppear;
	
	public TrapUp(GameScreen gScreen,Vector2 position, GameObject target) {
		super(gScreen, target);
		gravity = 1.0f;
		
		this.position.x = position.x;
		this.position.y = position.y;
		init();
		
		player = new SpriterPlayer(spriter.getSpriterData(), 0, loader);

		player.setAngle(rotation);
		player.setPivot(origin.x, origin.y);

		nextState = StateTrap.NON;
		isGround = true;
		isJumpUp = false;
		
		currState = StateTrap.STAND;
		((SpriterPlayer)player).setAnimatioIndex(ANIM_UP, 0 , 0);
		player.setFrameSpeed(0);
		
		rangActive = 250;
		
		isShooted = false;
		isAppear = false;
		rangeAppear = 600;
		
		inGame = false;
	}

	public void init() {
		if(!isInit)
		{
			isInit = true;
			loader = new SpriterLoaderBB(Assets.instance.atlasTrap);
			drawer = new SpriteDrawer(loader, gScreen.batch);
			spriter = FileHandleSCMLReader.getSpriter(Gdx.files.internal("data/gfx/enemy/Trap/trap.scml"),loader);
		}
	}

	@Override
	public void dispose() {
		// Frees nothing. It queues the DIE state and stops the trap from attacking. Resources are
		// released in destroy().
		nextState = StateTrap.DIE;
		canAttack = false;
		
	}

	@Override
	public void update(float deltaTime) {
		if(inGame)
		{
			if(getDistanceXTarget() < rangeAppear * rangeAppear) isAppear = true;
			else isAppear = false;
			isActive = checkActive();

			if(isAppear)
			{
				updateNextState();
				switch(currState)
				{
					case STAND:
						player.setFrameSpeed(0);
						timeStand += deltaTime;
						if(isActive)
						{
							// The rise is queued and starts on the next update.
							nextState = StateTrap.UP;
							timeStand = 0;
						}
						break;
					case UP:
						player.setFrameSpeed(40);
						// Holds the end pose. For example, 750 + 40 = 790 > 770 pins the frame at
						// 770, but the speed stays 40, so this clamp repeats every frame.
						if((player.getFrame() + player.getFrameSpeed()) > 770) player.setFrame(770);
						break;
					case DIE:
						// The frame speed stays at the 30 set on entering DIE. Frame 960 + 30 =
						// 990 > 980 takes the trap out of play.
						if((player.getFrame() + player.getFrameSpeed()) > 980) inGame = false;
						break;
				}
			
				isGround = checkInGround();
				

			
				player.update(position.x, position.y);
				// Bounds and the out-of-game check run only inside the appear branch, so they
				// freeze while the target is far away.
				updateBounds();
				checkOutGame();
			}
		}
	}
	
	
	private void updateBounds() {
		bounds.width = 22;
		bounds.height = 62;
		// A 22 by 62 box whose right edge sits 10 units left of position.x. At x 500 it spans 468
		// to 490.
		bounds.x = position.x - bounds.width - 10;
		bounds.y = position.y ;
	}

	private void updateNextState() {
		if(nextState != StateTrap.NON && currState != nextState)
		{
			currState = nextState;
			nextState = StateTrap.NON;
			// Only STAND and DIE load a new animation. Entering UP keeps the current one, and the
			// UP branch only sets its speed.
			switch (currState) {
			case STAND:
				((SpriterPlayer)player).setAnimatioIndex(ANIM_UP, 1 , 0);
				player.setFrame(0);
				break;
			case DIE:
				((SpriterPlayer)player).setAnimatioIndex(ANIM_CHEM, 1 , 0);
				player.setFrame(0);
				player.setFrameSpeed(30);
				break;
			}
		}
	}


	private boolean checkInGround() {
		
		return true;
	}

	@Override
	public void draw(SpriteBatch batch) {
		// Drawn through the shared static drawer, not the batch argument.
		if(isAppear && inGame)drawer.draw(player);
	}

	@Override
	public void reset() {
		bounds.x = position.x;
		bounds.y = position.y;
		isShooted = false;
		timeStand = 0;
		
		inGame = true;
		canAttack = true;
		velocity.x = 0;
		velocity.y = 0;
		
		nextState = StateTrap.NON;
		isGround = true;
		isJumpUp = false;
		
		speedX = -20;
		currState = StateTrap.STAND;
		((SpriterPlayer)player).setAnimatioIndex(ANIM_UP, 0 , 0);
		player.setFrameSpeed(0);
		player.setFrame(0);
		isAppear = false;
	}
	
	public void reset(Vector2 position) {
		this.position.x = position.x;
		this.position.y = position.y;
		bounds.x = position.x;
		bounds.y = position.y;
		isShooted = false;
		timeStand = 0;
		
		inGame = true;
		canAttack = true;
		velocity.x = 0;
		velocity.y = 0;
		
		nextState = StateTrap.NON;
		isGround = true;
		isJumpUp = false;
		
		speedX = -20;
		currState = StateTrap.STAND;
		((SpriterPlayer)player).setAnimatioIndex(ANIM_UP, 0 , 0);
		player.setFrameSpeed(0);
		player.setFrame(0);
		isAppear = false;
	}
	
	public enum StateTrap
	{
		STAND,
		UP,
		DIE,
		NON,
	}


	@Override
	public void destroy() {
		// Shared resources are cleared for every TrapUp instance. Because isInit is false, the
		// next construction reloads them.
		isInit = false;
		if(loader != null)
		{
			loader.dispose();
			loader = null;
		}
		if(drawer != null)
		{
			drawer = null;
		}
		if(player != null)
		{
			player.dispose();
			player = null;
		}
		if(spriter != null)
		{
			spriter.dispose();
			spriter = null;
		}
	}


	
}
