/*
 * A ground enemy run by a small state machine. Each active update first applies any queued state
 * through updateNextState. It then moves by speedX and a fixed per-update gravity, runs the logic
 * for currState, probes the floor and refits the hit box. The TypeEnemySMR picks a one-shot attack
 * that starts from STAND once the target is near: a jump that lands into a roll, a roll, or a
 * blade swing, each ending back at STAND. The Spriter loader, drawer and data are static and
 * shared by all instances; init loads them once and destroy clears them.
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

public class SmrEnemyThuong extends Enemy {
    /**
     * Animation indexes passed to setAnimatioIndex to select an animation of the loaded Spriter
     * data.
     */
    public static final int ANIM_CHAY = 0, ANIM_CUOINGUA = 1, ANIM_DUNG = 2, ANIM_CHETBIXIEN = 3,
            ANIM_CHETBIBAN = 4, ANIM_CHEM = 5,ANIM_NHAY = 6,ANIM_LON =7;
    /**
     * Shared by every instance. They are created once by init and set to null by destroy, so the
     * next instance built after destroy loads them again.
     */
    public static SpriteDrawer drawer;
    public static SpriterLoaderBB loaderBB;
    public static Spriter spriter;
    public static boolean isInit = false;
    /**
     * gravity is taken from velocity.y once per update and is not scaled by deltaTime, so the fall
     * depends on the update rate.
     */
    float timeStand, gravity = 1;
    public enum TypeEnemySMR{BACK_BLADE,SCROLL_BLADE,STAND_SMR};
    TypeEnemySMR type;
    private SpriterAbstractPlayer player;
    public enum StatePlayerSMR {RUN, STAND,DIE,BLADE, JUMP,NON, SCROLL};
    /**
     * nextState holds a requested change, with NON meaning none; updateNextState applies it at the
     * start of the next active update.
     */
    public StatePlayerSMR nextState, currState;
    /**
     * firstTime lets the JUMP launch happen only once. isShooted lets the attack trigger fire only
     * once until a reset.
     */
    boolean isGround, isJumpUp,firstTime,isShooted;
    float rangeAttack,speedX;
    public SmrEnemyThuong(GameScreen gScreen, Vector2 position, GameObject target, TypeEnemySMR type) {
        super(gScreen,target);
        this.position.x = position.x;
        this.position.y = position.y;
        this.type = type;
        // init must run before the SpriterPlayer below is built, because the player reads the
        // static spriter and loaderBB.
        init();
        player = new SpriterPlayer(spriter.getSpriterData(), 0, loaderBB);
        scale.x = 0.5f;
        scale.y = 0.5f;
        drawer.drawBones = false;
        player.setScale(0.3f);
        player.setAngle(rotation);
        player.setPivot(origin.x, origin.y);
        nextState = StatePlayerSMR.NON;
        isGround = true;
        isJumpUp = false;
        firstTime=false;
        
		switch (type) {
		case BACK_BLADE:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(30);
			break;
		case SCROLL_BLADE:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			// Frame speed 0 at frame 0 holds the standing pose frozen.
			player.setFrameSpeed(0);
			player.setFrame(0);
			break;
		case STAND_SMR:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(100);
			break;
		}
        rangActive = 960;
        isShooted=false;
        rangeAttack = 150f;
        // inGame starts false, so update and draw do nothing until a reset method sets it true.
        inGame = false;
    }

    public void init() {
        // The static flag means only the first instance, at start or after destroy, loads the
        // atlas and SCML file.
        if (isInit) return;
        isInit = true;
        loaderBB = new SpriterLoaderBB(Assets.instance.atlasSmrEnemyThuong);
        // The shared drawer keeps the batch of the screen that ran init.
        drawer = new SpriteDrawer(loaderBB, gScreen.batch);
      	spriter = FileHandleSCMLReader.getSpriter(Gdx.files.internal("data/gfx/enemy/smrThuong/smrEnemyThuong2.scml"), loaderBB);
    }

    @Override
    public void dispose() {
    	nextState = StatePlayerSMR.DIE;
    	canAttack = false;
    	gScreen.playSound(GameScreen.SoundEffect.DIE);
    }

    @Override
    public void update(float deltaTime) {
    	if(!inGame) return;
    	isActive = checkActive();
        if(isActive){
        	updateNextState();
        	// velocity.x is this update's step; for example, speedX 500 at deltaTime 0.016 moves 8
        	// units.
        	velocity.x = speedX * deltaTime;
        	position.x += velocity.x;
        	// velocity.y drops by 1 before each move, so after a launch of 15 the steps are 14, 13
        	// and so on, and the peak comes about 15 updates later.
        	velocity.y -= gravity;
        	position.y+=velocity.y;
        	switch (currState) {
			case STAND:
				switch (type) {
				case BACK_BLADE:
					// The horizontal limit is 225*100f = 22500, the same as the STAND_SMR limit of
					// 150*150. The vertical limit is 60f*60f = 3600.
					if (getDistanceXTarget() < 225 * 100f && !isShooted	&& (getDistanceYTarget() < (60f*60f))) {
						isJumpUp = false;
						nextState = StatePlayerSMR.JUMP;
						isShooted = true;
					}
					break;
				case SCROLL_BLADE:
					// The limit is 320*320f = 102400 and there is no vertical test, so the roll
					// starts whatever the height difference.
					if (getDistanceXTarget() < 320*320f && !isShooted) {
						nextState = StatePlayerSMR.SCROLL;
						isShooted=true;
					}
					break;
				case STAND_SMR:
					if (getDistanceXTarget() < rangeAttack*rangeAttack && !isShooted) {
						nextState = StatePlayerSMR.BLADE;
						isShooted=true;
					}
					
					break;
				}
				break;
			case DIE:
				// Leaves play when the next frame step would pass 980; at frame speed 30, that
				// happens once the frame is above 950.
				if(player.getFrame() + player.getFrameSpeed()>980){
					inGame = false;
				}
				break;
			case BLADE:
				// The test uses the previous update's frame speed, and the speed is then set to
				// 40. Back in STAND, isShooted stays true, so the enemy does not attack again
				// until reset.
				if(player.getFrame() + player.getFrameSpeed()>980){
					nextState = StatePlayerSMR.STAND;
				}
				player.setFrameSpeed(40);
				break;
			case JUMP:
				player.setFrameSpeed(10);
				// The launch is set after this update's move, so it first acts on the next update.
				// Clearing isGround stops the landing test below from firing now, but
				// checkInGround sets it again at the end of this update.
				if(firstTime){
					firstTime=false;
					isJumpUp=true;
					velocity.y = 15;
					isGround=false;
				}
				// isGround comes from the previous update's probe, because checkInGround runs
				// after this switch.
				if(isGround && isJumpUp){
					nextState = StatePlayerSMR.SCROLL;
				}
				// While rising, the pose is held at frame 490. While falling, the animation runs
				// from there at speed 10 until it would reach 620, then stays at 620.
				if(isJumpUp && !isGround && velocity.y>0){
					player.setFrameSpeed(0);
					player.setFrame(490);
				}
				if(isJumpUp && !isGround && velocity.y<0){
					if(player.getFrame() + player.getFrameSpeed()>=620){
						player.setFrameSpeed(0);
						player.setFrame(620);
					}
				}
				break;
			case SCROLL:
				// The swing keeps speedX -100 until entering STAND resets it to 0.
				if(player.getFrame() + player.getFrameSpeed()>980){
					nextState = StatePlayerSMR.BLADE;
				}
				break;
			default:
				break;
			}
        	// The probe runs after the state logic, so the states see last update's result.
        	isGround = checkInGround();
        	// The sprite is placed first, then the bounds are fitted to the state just applied.
        	player.update(position.x, position.y);
        	updateBounds();
			checkOutGame();
        }
    }
    /**
     * Centres the box on position.x with its bottom at position.y. For example, BLADE at x=300
     * spans 260 to 340 and is 120 high, while SCROLL is a low 60 by 40 box.
     */
    private void updateBounds() {
        switch (currState) {
            case RUN:
                bounds.width = 60; bounds.height = 86;
                bounds.y = position.y;
                bounds.x = position.x - bounds.width/2;
                break;
            case STAND:
                bounds.width = 40; bounds.height = 86;
                bounds.y = position.y;
                bounds.x = position.x - bounds.width/2;
                break;
            case DIE:
                bounds.width = 40; bounds.height = 86;
                bounds.y = position.y;
                bounds.x = position.x - bounds.width/2;
                break;
            case BLADE:
                bounds.width = 80; bounds.height = 120;
                bounds.y = position.y;
                bounds.x = position.x - bounds.width/2;
                break;
            case JUMP:
                bounds.width = 50; bounds.height = 86;
                bounds.y = position.y;
                bounds.x = position.x - bounds.width/2;
                break;
            case NON:
                bounds.width = 40; bounds.height = 86;
                bounds.y = position.y;
                bounds.x = position.x - bounds.width/2;
                break;
            case SCROLL:
                bounds.width = 60; bounds.height = 40;
                bounds.y = position.y;
                bounds.x = position.x - bounds.width/2;
                break;
        }
    }
    private void updateNextState() {
        // A request equal to currState is left queued rather than cleared. Otherwise the request
        // is consumed and the matching animation starts, with frame, frame speed or speedX reset
        // as each state needs.
        if (nextState != StatePlayerSMR.NON &&  currState != nextState) {
            currState = nextState;
            nextState = StatePlayerSMR.NON;
            switch (currState) {
                case RUN:
                    ((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
                    break;
                case STAND:
                	((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 1, 0);
                    player.setFrame(0);
                    speedX=0;
                    break;
                case DIE:
                	((SpriterPlayer) player).setAnimatioIndex(ANIM_CHETBIXIEN, 1, 0);
                    player.setFrame(0);
                    player.setFrameSpeed(30); 
                    break;
                case BLADE:
                	((SpriterPlayer) player).setAnimatioIndex(ANIM_CHEM, 1, 0);
                    player.setFrame(0); 
                	break;	
                case JUMP:
                	((SpriterPlayer) player).setAnimatioIndex(ANIM_NHAY, 1, 0);
                    player.setFrame(0);
                    firstTime=true;
                    isJumpUp=false;
                    // speedX 500 carries the enemy forward through the whole jump; the roll then
                    // runs back at -100.
                    speedX = 500;
            		break;	
                case SCROLL:
                	((SpriterPlayer) player).setAnimatioIndex(ANIM_LON, 1, 0);
                    player.setFrame(0); 
                    player.setFrameSpeed(35);
                    speedX = -100;
            		break;	
            }         
        }
    }

    private boolean checkInGround() {
        // The probe is 10 wide and as tall as this update's vertical step; for example, velocity.y
        // -12 gives height 12. The answer comes from the map's checkFloor.
        rectGrounds.x = position.x;
        rectGrounds.y = position.y;
        rectGrounds.width = 10;
        rectGrounds.height = Math.abs(velocity.y);
        return gScreen.map.checkFloor(this);
    }

    @Override
    public void draw(SpriteBatch batch) {
    	// Drawn through the shared static drawer.
    	if(isActive && inGame) drawer.draw(player);
    }
    /**
     * Puts the enemy back in play at its current position with its type unchanged. Of the three
     * types, only BACK_BLADE's idle animation runs, at speed 30.
     */
    @Override
	public void reset() {
		// bounds is only placed roughly here. updateBounds sets its real size on the first active
		// update.
		bounds.x = position.x;
		bounds.y = position.y;
		isShooted = false;
		timeStand = 0f;
		inGame = true;
		canAttack = true;
		velocity.x = 0;
		velocity.y = 0;
		nextState = StatePlayerSMR.NON;
	    isGround = true;
	    isJumpUp = false;
	    firstTime=false;
	    switch (type) {
		case BACK_BLADE:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(30);
			player.setFrame(0);
			break;
		case SCROLL_BLADE:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		case STAND_SMR:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		}
	}
	
	/**
	 * Moves the enemy to the given position, then resets as above. Here only SCROLL_BLADE's idle
	 * runs, at speed 30; the other two types stay frozen at frame 0.
	 */
	public void reset(Vector2 position) {
		this.position.x = position.x;
		this.position.y = position.y;
		bounds.x = position.x;
		bounds.y = position.y;
		isShooted = false;
		timeStand = 0f;
		inGame = true;
		canAttack = true;
		velocity.x = 0;
		velocity.y = 0;
		nextState = StatePlayerSMR.NON;
	    isGround = true;
	    isJumpUp = false;
	    firstTime=false;
	    switch (type) {
		case BACK_BLADE:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		case SCROLL_BLADE:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(30);
			player.setFrame(0);
			break;
		case STAND_SMR:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		}
	}
	/**
	 * Used by SmrThuongController to reuse a pooled instance as any type. The type is assigned
	 * first because the per-type setup below switches on this.type.
	 */
	public void reset(TypeEnemySMR type, Vector2 position) {
		this.type= type;
		this.position.x = position.x;
		this.position.y = position.y;
		bounds.x = position.x;
		bounds.y = position.y;
		isShooted = false;
		timeStand = 0f;
		inGame = true;
		canAttack = true;
		velocity.x = 0;
		velocity.y = 0;
		nextState = StatePlayerSMR.NON;
	    isGround = true;
	    isJumpUp = false;
	    firstTime=false;
	    switch (this.type) {
		case BACK_BLADE:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		case SCROLL_BLADE:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(30);
			player.setFrame(0);
			isShooted = false;
			break;
		case STAND_SMR:
			speedX = 0f;
			currState = StatePlayerSMR.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		}
	}

    @Override
    public void destroy() {
        isInit = false;
        if (loaderBB != null) {
            loaderBB.dispose();
            loaderBB = null;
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
