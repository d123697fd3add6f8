/*
 * A Spriter-animated trap lies still until its public trapBlock flag is raised, then plays its
 * rising animation once and holds near the last frame. The loader, drawer and Spriter data are
 * static and shared by every instance. init() loads them on the first construction, and it must
 * run before the per-instance player is built from them. State changes, animation, bounds and the
 * out-of-game check advance only while the target is within the appear range. The trap stays idle
 * until reset() or reset(Vector2) sets inGame.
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

public class TrapStand extends Enemy {
	
	float speedX;
	float timeStand;
	float gravity;
	
//	spriter
	private SpriterAbstractPlayer player;

	public StateTrap nextState;
	boolean isGround;
	boolean isJumpUp;
	public StateTrap currState;

	public static final int ANIM_SAP = 0;
	public static SpriterLoaderBB loader;
	public static SpriteDrawer drawer;
	public static Spriter spriter;
	boolean isShooted;
	public static boolean isInit = false;
	boolean isAppear;
	float rangeAppear;
	/**
	 * Set from outside. While the trap is in STAND it queues the UP state, which is applied on a
	 * later update.
	 */
	public boolean trapBlock;
	
	public TrapStand(GameScreen gScreen,Vector2 position, GameObject target) {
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
		((SpriterPlayer)player).setAnimatioIndex(ANIM_SAP, 0 , 0);
		player.setFrameSpeed(0);
		player.setScale(0.6f);
		rangActive = 100;
		
		isShooted = false;
		isAppear = false;
		rangeAppear = 600;
		trapBlock = false;
		inGame = false;
	}

	public void init() {
		if(!isInit)
		{
			isInit = true;
			loader = new SpriterLoaderBB(Assets.instance.atlasTrap);
			drawer = new SpriteDrawer(loader, gScreen.batch);
			spriter = FileHandleSCMLReader.getSpriter(Gdx.files.internal("data/gfx/enemy/Trap/trapStand.scml"),loader);
		}
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void update(float deltaTime) {
		if(inGame)
		{
			// The distance value is compared with the squared 600 range.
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
						// This only queues the state. updateNextState() applies it at the start of
						// the next appearing frame, so UP begins one update later.
						if(trapBlock) nextState = StateTrap.UP;
						break;
					case UP:
						player.setFrameSpeed(100);
						
						// Stops just before the end. At frame 900 with speed 100 the next step
						// would reach 1000 > 950, so the frame is pinned at 957 and the speed set
						// to 0.
						if((player.getFrame() + player.getFrameSpeed()) > 950) 
						{
							player.setFrame(957);
							player.setFrameSpeed(0);
						}
						break;
					}
			
			isGround = checkInGround();
		

			
			player.update(position.x, position.y);
			// A 62 by 14 box centered horizontally on position.x and starting at its y.
			bounds.x = position.x - 31;
			bounds.y = position.y;
			bounds.height = 14;
			bounds.width = 62;
			checkOutGame();
			
			}
		}
	}


	private void updateNextState() {
		// A request equal to the current state is left pending and changes nothing.
		if(nextState != StateTrap.NON && currState != nextState)
		{
			currState = nextState;
			nextState = StateTrap.NON;
			switch (currState) {
			case STAND:
				((SpriterPlayer)player).setAnimatioIndex(ANIM_SAP, 1 , 0);
				player.setFrame(0);
				break;
			default:
				break;
			}
		}
	}


	private boolean checkInGround() {
		
		return true;
	}

	@Override
	public void draw(SpriteBatch batch) {
		// The batch argument is not used. Drawing goes through the shared drawer, which is bound
		// to the batch of the screen that first ran init().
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
		((SpriterPlayer)player).setAnimatioIndex(ANIM_SAP, 0 , 0);
		player.setFrameSpeed(0);
		player.setFrame(0);
		isAppear = false;
		trapBlock = false;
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
		((SpriterPlayer)player).setAnimatioIndex(ANIM_SAP, 0 , 0);
		player.setFrameSpeed(0);
		player.setFrame(0);
		isAppear = false;
		trapBlock = false;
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
		// Clearing the shared static resources affects all TrapStand instances. Because isInit
		// becomes false, the next constructor call loads them again.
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
