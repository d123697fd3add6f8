/*
 * Drives one ninja enemy as a small state machine, played through a Spriter animation whose
 * loader, drawer and data are static and shared by every instance. Each active update first
 * applies the pending nextState (updateNextState), then moves by speedX and gravity, then runs the
 * current state's logic, which may queue another state for the next update. Timed actions such as
 * throwing or leaving an attack compare the animation frame against fixed thresholds. The four
 * TypeEnemyNinja values pick the starting state, speed and facing, and the reset overloads recycle
 * a pooled ninja at a new place or with a new type.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.actor.bullet.BulletLTP;
import com.rennovel.assets.Assets;
import com.rennovel.screen.component.GameScreen;
import com.rennovel.spriter.SpriteDrawer;
import com.rennovel.spriter.SpriterLoaderBB;
import com.brashmonkey.spriter.Spriter;
import com.brashmonkey.spriter.player.SpriterAbstractPlayer;
import com.brashmonkey.spriter.player.SpriterPlayer;
import com.brashmonkey.spriter.xml.FileHandleSCMLReader;

public class Ninja extends Enemy {

	/**
	 * Animation indices passed to setAnimatioIndex; updateNextState ties each state to one of
	 * them.
	 */
	public static final int ANIM_CHAY = 0;
	public static final int ANIM_QUAYNEM = 1;
	public static final int ANIM_ANNAP = 2;
	public static final int ANIM_LON = 3;
	public static final int ANIM_CHEM = 4;
	public static final int ANIM_PHITIEU = 5;
	public static final int ANIM_DUNG = 6;
	public static final int ANIM_CHET1 = 7;
	public static final int ANIM_CHET2 = 8;

	/**
	 * Shared by all ninjas: built once by init() and released by destroy().
	 */
	public static SpriterLoaderBB loader;
	public static SpriteDrawer drawer;
	public static Spriter spriter;

	public static boolean isInit = false;

	/**
	 * Seconds spent in STAND since the last throw; cleared when a throw is queued and on every
	 * reset.
	 */
	float timeStand;
	public enum StatePlayerNJ {
		RUN, STAND, DIE, SHOOT, BLADE, NON,JUMP,HIDE,ESCAPE_SHOOT
	}
	
	public enum TypeEnemyNinja{
		SHOOT_NINJA,RUN_NINJA,FLY_NINJA,ESCAPE
	}

	/**
	 * Subtracted from velocity.y once per update, not scaled by deltaTime.
	 */
	float gravity =1;

	TypeEnemyNinja type;
	Vector2 bulletPosition;

	// Làm việc vs Spriter
	private SpriterAbstractPlayer player;
	/**
	 * Pending state; NON means nothing is queued, and a queued value takes effect at the start of
	 * the next active update.
	 */
	public StatePlayerNJ nextState;
	boolean isGround,isJumpUp;
	
	/**
	 * Lets a SHOOT or ESCAPE_SHOOT pass spawn only one bullet; it is cleared on entering SHOOT and
	 * on reset, so an ESCAPE ninja throws at most once per reset.
	 */
	boolean isShooted;

	float speedX;
	public StatePlayerNJ currState;

	/**
	 * Starts out of game (inGame false), so update and draw do nothing until one of the reset
	 * methods is called.
	 */
	public Ninja(GameScreen gScreen,Vector2 position,GameObject target,TypeEnemyNinja type) {
		super(gScreen,target);
		this.position.x = position.x;
		this.position.y = position.y;
		this.type = type;
		
		bulletPosition = new Vector2();
		
		// Must run before the SpriterPlayer is built, since that needs the shared spriter data and
		// loader.
		init();
		player = new SpriterPlayer(spriter.getSpriterData(), 0,loader);
		
		scale.x =scale.y = 0.5f;
		drawer.drawBones = false;
		player.setScale(0.3f);
		player.setAngle(rotation);
		player.setPivot(origin.x, origin.y);

		nextState =StatePlayerNJ.NON;
		isGround = true;
		isJumpUp = false;

		switch (this.type) {
		case SHOOT_NINJA:
			speedX = 0;
			currState = StatePlayerNJ.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_PHITIEU, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			
			break;
			
		case RUN_NINJA:
			speedX =-20;
			currState = StatePlayerNJ.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(50);
			break;
			
		case FLY_NINJA:
			speedX =0;
			currState = StatePlayerNJ.HIDE;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_ANNAP, 0, 0);
			break;
			
		case ESCAPE:
			speedX =40;
			currState = StatePlayerNJ.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(50);
			player.flipX();
			break;
		}
		
		rangActive =960;
		isShooted = false;
		
		if(type==TypeEnemyNinja.ESCAPE){
			rangActive =480;
		}
		
		inGame = false;
	}

	/**
	 * Loads the shared Spriter assets only on the first call; later ninjas reuse them while isInit
	 * stays true.
	 */
	public void init() {
		if (!isInit) {
			isInit = true;
			loader = new SpriterLoaderBB(Assets.instance.atlasNinja);
			drawer = new SpriteDrawer(loader, gScreen.batch);
			spriter = FileHandleSCMLReader.getSpriter(
					Gdx.files.internal("data/gfx/enemy/Ninja/ninja.scml"),
					loader);
		}
	}

	@Override
	public void dispose() {
		nextState = StatePlayerNJ.DIE;
		canAttack = false;
		gScreen.playSound(GameScreen.SoundEffect.DIE);
	}

	@Override
	public void update(float deltaTime) {
		if (inGame) {

			isActive = checkActive();
			if (isActive) {

				// Runs before movement, so a state chosen in this update's switch is only applied
				// on the next update.
				updateNextState();

				// speedX is per second; for example speedX 200 at deltaTime 0.016 moves 3.2 units
				// this update.
				velocity.x = speedX * deltaTime;
				position.x += velocity.x;

				velocity.y -= gravity;
				position.y += velocity.y;

				switch (currState) {
				case RUN:

					if (type == TypeEnemyNinja.RUN_NINJA
							|| type == TypeEnemyNinja.FLY_NINJA) {
						// Once getDistanceTarget() drops below 14400 the ninja switches to BLADE.
						if (getDistanceTarget() < 14400) {
							nextState = StatePlayerNJ.BLADE;
						}
						speedX =-20;
					}

					if (type == TypeEnemyNinja.ESCAPE) {
						// When the target is close enough and no shot has been made yet, the
						// escaping ninja turns to throw.
						if (getDistanceXTarget() < 160000&&!isShooted) {
							nextState = StatePlayerNJ.ESCAPE_SHOOT;
						}
						speedX =200;
					}
					
					break;
				case STAND:
					player.setFrameSpeed(30);
					timeStand += deltaTime;
					// A shooting ninja throws again after 1.5 seconds of standing.
					if (timeStand >= 1.5f && type == TypeEnemyNinja.SHOOT_NINJA) {
						timeStand = 0;
						nextState = StatePlayerNJ.SHOOT;
					}
					
					speedX = 0;
					break;
				case DIE:

					// Frame plus frame speed looks one step ahead, so the test fires on the update
					// before the frame actually passes 800.
					if (player.getFrame()
							+ player.getFrameSpeed() > 800) {
						inGame = false;
					}
					break;
					
				case SHOOT:
					player.setFrameSpeed(30);
					// For example frame 690 with speed 30 gives 720, above 700, so the bullet
					// spawns; past 980 the ninja returns to STAND.
					if (player.getFrame()
							+ player.getFrameSpeed() > 700&&!isShooted) {
						isShooted = true;
						createBullet();
					}
					if (player.getFrame()
							+ player.getFrameSpeed() > 980) {
						nextState = StatePlayerNJ.STAND;
					}
					
					break;
					
				case BLADE:
					if (player.getFrame()
							+ player.getFrameSpeed() > 980) {
						nextState = StatePlayerNJ.STAND;
					}
					break;
					
				case JUMP:
					
					// isGround still holds the previous update's result, because checkInGround
					// runs after this switch.
					if(velocity.y<0&&isGround){
						nextState = StatePlayerNJ.RUN;
						speedX = 0;
					}
					
					
					speedX =-20;
					break;
					
				case HIDE:
					// A FLY_NINJA stays hidden until the horizontal distance test passes, then
					// jumps.
					if (getDistanceXTarget() < 102400) {
						nextState = StatePlayerNJ.JUMP;
					}
					break;
					
				case ESCAPE_SHOOT:
					player.setFrameSpeed(50);
					// Same one-bullet rule as SHOOT, but at frame speed 50, and the escape run
					// resumes past 980.
					if (player.getFrame()
							+ player.getFrameSpeed() > 700&&!isShooted) {
						isShooted = true;
						createBullet();
					}
					speedX =40;
					if (player.getFrame()
							+ player.getFrameSpeed() > 980) {
						nextState = StatePlayerNJ.RUN;
					}
					
					
					break;
				}
				isGround = checkInGround();
				
				player.update(position.x, position.y);
				updateBounds();
				// The box is centred on position.x and sits on position.y, after updateBounds() has
				// set its size for the current state.
				bounds.x = position.x - bounds.width/2;
				bounds.y =  position.y;
				
				checkOutGame();
			}
		}
	}

	/**
	 * Reuses the first inactive SHIRUKEN BulletLTP in the map's enemy bullet pool; if none is
	 * free, no bullet is fired. For bounds (100, 50) with height 76, it spawns at (95, 98).
	 */
	private void createBullet() {

		bulletPosition.x =  bounds.x-5;
		bulletPosition.y =  bounds.y+ bounds.height / 2+10;
		for (int i = 0; i < gScreen.map.bulletEnemys.size; i++) {
			if (gScreen.map.bulletEnemys.get(i) instanceof BulletLTP) {
				BulletLTP blLTP = (BulletLTP) gScreen.map.bulletEnemys.get(i);
				if (!blLTP.isActive&&blLTP.type==BulletLTP.TypeBullet.SHIRUKEN) {
					blLTP.reuse(bulletPosition);
					return;
				}
			}
		}
	}

	/**
	 * Ignores NON and re-entering the current state, so a queued state's animation setup runs only
	 * once per change.
	 */
	private void updateNextState() {
		if (nextState == StatePlayerNJ.NON || currState == nextState)
			return;
		currState = nextState;
		nextState = StatePlayerNJ.NON;

		switch (currState) {
		case RUN:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
			break;
		case STAND:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 1, 0);
			player.setFrame(0);
			break;
			
		case DIE:
			// Picks one of the two death animations at random.
			if(MathUtils.randomBoolean()){
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET1, 1, 0);
			}
			else{
				((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET2, 1, 0);
			}
			player.setFrameSpeed(0);
			player.setFrame(0);
			player.setFrameSpeed(20);
			break;
		case SHOOT:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_PHITIEU, 1, 0);
			player.setFrame(0);
			isShooted = false;
			break;
		case BLADE:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHEM, 1, 0);
			break;
		case JUMP:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_LON, 0, 0);
			// velocity.y becomes 18 and gravity removes 1 per update, so the ninja rises for about
			// 18 updates before it falls and can land into RUN.
			velocity.y =18;
			player.setFrameSpeed(100);
			break;
		case ESCAPE_SHOOT:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_QUAYNEM, 0, 0);
			player.setFrame(0);
			break;
		}

	}

	/**
	 * Sets the hit box size for the current state; update then places the box.
	 */
	private void updateBounds() {
		switch (currState) {
		case RUN:
			bounds.width = 74;
			bounds.height = 66;

			break;
		case STAND:
			bounds.width = 64;
			bounds.height = 76;
			break;
		case DIE:
			// A dying ninja has a zero-size box.
			bounds.width = 0;
			bounds.height = 0;
			break;
		case SHOOT:
			bounds.width = 64;
			bounds.height = 76;
			break;
		case BLADE:
			bounds.width = 86;
			bounds.height = 72;
			break;
		case JUMP:
			bounds.width = 50;
			bounds.height = 50;
			break;
		case HIDE:
			bounds.width = 50;
			bounds.height = 56;
			break;
		case ESCAPE_SHOOT:
			bounds.width = 74;
			bounds.height = 65;
			break;			
		}
	}

	/**
	 * Builds a probe 10 wide at the ninja's position, as tall as this update's vertical speed, so
	 * the floor test covers the distance just moved; the map decides the result.
	 */
	private boolean checkInGround() {
		rectGrounds.x = position.x;
		rectGrounds.y = position.y;
		rectGrounds.width = 10;
		rectGrounds.height = Math.abs(velocity.y);
		return gScreen.map.checkFloor(this);
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (isActive&&inGame)
			drawer.draw(player);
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
		nextState = StatePlayerNJ.NON;
		isGround = true;
		isJumpUp = false;
		switch (type) {
		case SHOOT_NINJA:
			speedX = 0;
			// This overload starts a SHOOT_NINJA in STAND, so its first throw waits 1.5 seconds.
			currState = StatePlayerNJ.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_PHITIEU, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted =false;
			break;
			
		case RUN_NINJA:
			speedX = -20;
			currState = StatePlayerNJ.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(50);
			player.setFrame(0);
			break;
			
		case FLY_NINJA:
			speedX = 0;
			currState = StatePlayerNJ.HIDE;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_ANNAP, 0, 0);
			break;
			
		case ESCAPE:
			speedX = 20;
			currState = StatePlayerNJ.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(50);
			isShooted =false;
			break;
		}
	}
	/**
	 * Moves the ninja to a new position before resetting; unlike reset(), a SHOOT_NINJA starts
	 * directly in SHOOT.
	 */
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
		nextState = StatePlayerNJ.NON;
		isGround = true;
		isJumpUp = false;
		switch (type) {
		case SHOOT_NINJA:
			speedX = 0;
			// Set directly rather than through nextState, so updateNextState's SHOOT setup does
			// not run; the SHOOT case in update then sets frame speed 30.
			currState = StatePlayerNJ.SHOOT;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_PHITIEU, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted =false;
			break;
			
		case RUN_NINJA:
			speedX = -20;
			currState = StatePlayerNJ.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(50);
			player.setFrame(0);
			break;
			
		case FLY_NINJA:
			speedX = 0;
			currState = StatePlayerNJ.HIDE;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_ANNAP, 0, 0);
			break;
			
		case ESCAPE:
			speedX = 20;
			currState = StatePlayerNJ.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(50);
			isShooted =false;
			break;
		}
	}
	
	
	/**
	 * Used by NinjaController to turn a pooled ninja into the requested type at the spawn point.
	 */
	public void reset(TypeEnemyNinja type,Vector2 position) {
		this.type = type;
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
		nextState = StatePlayerNJ.NON;
		isGround = true;
		isJumpUp = false;
		
		// Brings the flip to 1 first, so the facing does not depend on what the previous use left.
		if(player.getFlipX()!=1){
			player.flipX();
		}
		
		switch (this.type) {
		case SHOOT_NINJA:
			speedX = 0;
			currState = StatePlayerNJ.SHOOT;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_PHITIEU, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted =false;
			break;
			
		case RUN_NINJA:
			speedX = -20;
			currState = StatePlayerNJ.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(50);
			player.setFrame(0);
			break;
			
		case FLY_NINJA:
			speedX = 0;
			currState = StatePlayerNJ.HIDE;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_ANNAP, 0, 0);
			break;
			
		case ESCAPE:
			speedX = 20;
			currState = StatePlayerNJ.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(50);
			isShooted =false;
			
			// ESCAPE flips back the other way from the value set above.
			if(player.getFlipX()==1){
				player.flipX();
			}
			break;
		}
	}

	@Override
	public void destroy() {
		isInit = false;
		if (loader != null) {
			loader.dispose();
			loader = null;
		}
		if (drawer != null) {
			drawer = null;
		}
		if (player != null) {
			player.dispose();
			player = null;
		}

		if (spriter != null) {
			spriter.dispose();
			spriter = null;
		}

	}
}
