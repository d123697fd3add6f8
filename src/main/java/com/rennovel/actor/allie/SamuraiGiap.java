/*
 * Runs a character that moves forward on its own, driven by swipe flags on the GameScreen and a
 * Spriter animation player. update first turns the swipe flags into a pending nextState. It then
 * applies that state change once, picking the animation, frame speed and sound. Next it runs
 * checks for the current state that end jumps, rolls, attacks or death, and finally moves the
 * character with gravity and asks the map about floor contact. After each step, bounds is copied
 * from the player's bounding box, and boundAffect is worked out from position and bounds. injured
 * switches to DIE only after the one-second protection timer set by the constructor or reset has
 * run out.
 */
package com.rennovel.actor.allie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.assets.Assets;
import com.rennovel.screen.component.GameScreen;
import com.rennovel.spriter.SpriteDrawer;
import com.rennovel.spriter.SpriterLoaderBB;
import com.brashmonkey.spriter.Spriter;
import com.brashmonkey.spriter.SpriterRectangle;
import com.brashmonkey.spriter.player.SpriterAbstractPlayer;
import com.brashmonkey.spriter.player.SpriterPlayer;
import com.brashmonkey.spriter.xml.FileHandleSCMLReader;

public class SamuraiGiap extends GameObject{
	/**
	 * Animation indexes into the loaded Spriter data, passed to setAnimatioIndex.
	 */
	public static final int ANIM_CHAY = 0;
	public static final int ANIM_CHET = 2;
	public static final int ANIM_CHEM = 3;
	public static final int ANIM_NHAY = 10;
	public static final int ANIM_LON = 11;
	public enum StatePlayerGiap{
		RUN, STAND, SCROLL, JUMP, NON, BLADE, FALL, DIE , LOADING
	}
	public enum TypeInjuredGiap{
		BULLET, STABBED , FALLDOWN
	}
	boolean oneBlade;
	boolean doubleBlade;
	boolean tripleBlade;
	public TypeInjuredGiap typeInjured;
	public boolean endDie;
	float timeDie;
	float gravity = 80f;
	boolean firstTime =false;
	public Vector2 startPosition;
	public Rectangle boundAffect;
	
	
	private SpriterLoaderBB loaderAtlas;
	private SpriteDrawer drawer;
	private SpriterAbstractPlayer player;
	private Spriter spriter;
	
	/**
	 * NON in nextState means no change is waiting; a change asked for in one update is applied at
	 * the start of the next.
	 */
	public StatePlayerGiap currState, nextState;
	boolean isGround;
	boolean isJumpUp;
	public boolean isAttackTime;
	
	SpriterRectangle rectForCollision;
	
	float timeProtected;
	
	public SamuraiGiap(GameScreen gScreen , Vector2 position) {
		super(gScreen);
		this.position.x = position.x;
		this.position.y = position.y;
		this.startPosition = position;
		boundAffect = new Rectangle();
		
		loaderAtlas = new SpriterLoaderBB(Assets.instance.atlasSamuraiGiap);
		drawer = new SpriteDrawer(loaderAtlas,this.gScreen.batch);
		
		
		spriter = FileHandleSCMLReader.getSpriter(Gdx.files.internal("data/gfx/allie/samuraigiap/smrGiap.scml"), loaderAtlas);
		player = new SpriterPlayer(spriter.getSpriterData(), 0, loaderAtlas);	
		scale.x = 0.25f;
		scale.y = 0.25f;
		player.setScale(0.3f);
		player.setAngle(rotation);
		player.flipX();
		
		currState = StatePlayerGiap.RUN;
		((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
		player.setFrameSpeed(35);
		nextState = StatePlayerGiap.NON;
		isGround = false;
		isJumpUp = false;
		isAttackTime = false;
		
		timeProtected = 1.0f;
	}
	@Override
	public void update(float deltaTime) {
		updateInput();
		
		// A request for the state already current is not applied.
		if(nextState != StatePlayerGiap.NON && currState != nextState) {
			currState = nextState;
			nextState = StatePlayerGiap.NON;

			switch (currState) {
				case BLADE:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_CHEM, 1, 0);
					// Setting speed 0 and then frame 0 restarts the attack animation from its
					// start before it runs at speed 80.
					player.setFrameSpeed(0);
					player.setFrame(0);
					player.setFrameSpeed(80);
					
					isAttackTime = true;
					gScreen.playSound(GameScreen.SoundEffect.SWORD);
					break;
					
				case JUMP:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_NHAY, 1, 0);
					gScreen.playSound(GameScreen.SoundEffect.JUMP);
	
					// The upward impulse is given in the second switch below, during this same
					// update.
					firstTime = true;
					isJumpUp= false;
					break;
				
				case SCROLL:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_LON, 1, 0);
					player.setFrameSpeed(40);
					gScreen.playSound(GameScreen.SoundEffect.JUMP);
					break;
					
				case DIE:
					// A null type keeps the previous animation and speed; only the frame is reset
					// to 0.
					if(typeInjured == TypeInjuredGiap.BULLET){
						((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET, 1, 0);
						player.setFrameSpeed(15);
					}else if(typeInjured == TypeInjuredGiap.STABBED){
						((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET, 1, 0);
						player.setFrameSpeed(25);
					}else if(typeInjured == TypeInjuredGiap.FALLDOWN){
						((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET, 1, 0);
						player.setFrameSpeed(20);
					}
					player.setFrame(0);
					break;
					
				case FALL:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_NHAY, 1, 0);
					break;
					
				case LOADING:
				case RUN:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
					break;
				case STAND:
					((SpriterPlayer) player).setAnimation("dung tho", 1, 0);
					break;
				
				case NON:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
					break;
				default:
					break;
			}
		}
		
		// The frame limits work on the next frame: for example, in JUMP frame 470 plus speed 40
		// gives 510, which is over 490, so the frame is held at 490.
		switch (currState) {
		case JUMP:
			if(firstTime){
				
				firstTime = false;
				isJumpUp =true;
				// Gravity takes 80 from this every update whatever deltaTime is, so after 18
				// updates the speed is 1400 - 1440 = -40 and the character starts to come down.
				velocity.y = 1400;
				isGround = false;
			}
			// isGround is cleared above and only worked out again after moving, so RUN is asked
			// for only after the floor is touched following lift-off.
			if(isGround && isJumpUp)
				nextState = StatePlayerGiap.RUN;
				
			player.setFrameSpeed(40);
			if(player.getFrame() + player.getFrameSpeed() > 490){
				player.setFrameSpeed(0);
				player.setFrame(490);
			}
			break;
		case SCROLL:
			if(player.getFrame() + player.getFrameSpeed() > 900){
				nextState = StatePlayerGiap.RUN;
			}
			break;
		case DIE:
			if(player.getFrame() + player.getFrameSpeed() > 771){
				player.setFrameSpeed(0);
				player.setFrame(772);
				endDie = true;
			}
				
			break;
			
		case FALL:
			if(isGround)
				nextState = StatePlayerGiap.RUN;
			// A fall holds the first frame of the jump animation until the floor is reached.
			player.setFrameSpeed(0); 
			player.setFrame(0);
			break;
			
		case STAND:
			player.setFrameSpeed(20);
			break;
		case RUN:
		case LOADING:
			player.setFrameSpeed(35);
			break;
		case BLADE:
			// The attack window closes on the same frame that requests the return to RUN.
			if(player.getFrame() + player.getFrameSpeed() >= 900){
				nextState = StatePlayerGiap.RUN;
				isAttackTime = false;
			}				
			break;
		default:
			break;
		}
		
		// Counts down to zero and stays there; while it is above zero, injured does not cause DIE.
		timeProtected -= deltaTime;
		if(timeProtected <= 0.0f)
			timeProtected = 0.0f;
		
		
		// velocity.x holds a distance for this update, not a speed: 300 units per second, so a
		// deltaTime of 0.016 moves 4.8.
		if(currState == StatePlayerGiap.DIE || currState == StatePlayerGiap.STAND)
			velocity.x = 0;
		else
			velocity.x = 300 * deltaTime;
		
		// In LOADING the run animation keeps playing, but position, gravity and isGround stay
		// frozen.
		if (currState != StatePlayerGiap.LOADING) {
			position.x += velocity.x;
			velocity.y -= gravity;
			position.y += velocity.y * deltaTime;
			isGround = checkInGround(deltaTime);
		}
		
		// A running character that is moving down and not on the floor falls.
		if(velocity.y < 0 && !isGround && currState == StatePlayerGiap.RUN)
			nextState = StatePlayerGiap.FALL;
		
		player.update(position.x, position.y);
		// Passing null makes the player work out its bounding box, which then sets the collision
		// bounds.
		player.calcBoundingBox(null);
		
		rectForCollision = player.getBoundingBox();
		bounds.x = rectForCollision.left;
		bounds.y = rectForCollision.bottom;
		bounds.width = rectForCollision.width;
		bounds.height = rectForCollision.height;
		
		// The hit area starts 20 left of position, is 40 narrower than bounds and at most 89 high:
		// a bounds height of 120 gives 89, and 60 stays 60.
		boundAffect.x = this.position.x - 20;
		boundAffect.y = this.position.y;
		boundAffect.width = this.bounds.width - 40;
		boundAffect.height = this.bounds.height < 89 ? this.bounds.height : 89;
	}
	/**
	 * Sets the inherited rectGrounds probe at the position, 20 wide and as tall as the vertical
	 * speed's size, then returns the map's floor result.
	 */
	private boolean checkInGround(float deltaTime) {
		rectGrounds.x = this.position.x;
		rectGrounds.y = this.position.y;
		rectGrounds.width = 20;
		rectGrounds.height = Math.abs(this.velocity.y);
		
		return gScreen.map.checkFloor(this, deltaTime);
	}
	/**
	 * Handles at most one swipe per update, in the order up, down, right, left; the flag it reads
	 * is cleared even when the swipe is ignored.
	 */
	private void updateInput() {
		if(gScreen.isSwipeUp){
			gScreen.isSwipeUp = false;
			if(isGround && currState == StatePlayerGiap.RUN){
				isJumpUp = false;
				nextState = StatePlayerGiap.JUMP;
			}
		}else if(gScreen.isSwipeDown){
			gScreen.isSwipeDown = false;
			if(currState == StatePlayerGiap.RUN){
				nextState = StatePlayerGiap.SCROLL;
			}
		}else if(gScreen.isSwipeRight){
			gScreen.isSwipeRight = false;
			// A right swipe while running starts a single slash and resets the combo flags; a
			// right swipe after doubleBlade is set marks a triple.
			if(currState == StatePlayerGiap.RUN){
				nextState = StatePlayerGiap.BLADE;
				oneBlade = true;
				doubleBlade = false;
				tripleBlade = false;
			}else if(doubleBlade){
				tripleBlade = true;
			}
			
		}else if(gScreen.isSwipeLeft){
			gScreen.isSwipeLeft = false;
			// A left swipe during a single slash marks a double.
			if(currState == StatePlayerGiap.BLADE && oneBlade){
				doubleBlade = true;
			}
		}
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		drawer.draw(player);
	}
	
	@Override
	public void dispose() {
		loaderAtlas = null;
	}
	
	/**
	 * Goes back to the stored start position in RUN, with the first frame at speed 20 until the
	 * next RUN update sets 35, and gives one second of protection again.
	 */
	public void reset(){
		this.position.x = this.startPosition.x;
		this.position.y = this.startPosition.y;
		this.currState = StatePlayerGiap.RUN;
		((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
		player.setFrameSpeed(0);
		player.setFrame(0);
		player.setFrameSpeed(20);
		this.nextState = StatePlayerGiap.NON;
		isGround = false;
		isJumpUp = false;
		this.isAttackTime = false;
		this.timeProtected = 1.0f;
	}
	
	/**
	 * Also copies the position into startPosition, so later calls to reset() come back here.
	 */
	public void reset(Vector2 position){
		this.position.x = position.x;
		this.position.y = position.y;
		this.startPosition.x = position.x;
		this.startPosition.y = position.y;
		this.currState = StatePlayerGiap.RUN;
		((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
		player.setFrameSpeed(0);
		player.setFrame(0);
		player.setFrameSpeed(20);
		this.nextState = StatePlayerGiap.NON;
		isGround = false;
		isJumpUp = false;
		this.isAttackTime = false;
		this.timeProtected = 1.0f;
	}
	
	/**
	 * The type is stored even while protected; the DIE state uses it on the next update to choose
	 * the death animation speed.
	 */
	public void injured(TypeInjuredGiap type, int dame) {
		this.typeInjured = type;
		if(timeProtected <= 0){
			this.nextState = StatePlayerGiap.DIE;
			this.endDie = false;
		}
	}
	
	@Override
	public void destroy() {
		if(loaderAtlas != null){
			loaderAtlas.dispose();
			loaderAtlas = null;
		}
		if(drawer != null){
			drawer = null;
		}
		if(player != null){
			player.dispose();
			player = null;
		}
		if(spriter != null){
			spriter.dispose();
			spriter = null;
		}
	}
}
