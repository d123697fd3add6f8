/*
 * Drives one pooled enemy soldier through a small state machine, and firing takes bullets from the
 * map's shared bullet pool. The Spriter data, loader and drawer are static, so init() loads them
 * once and every instance shares them. Each update first applies any transition queued in
 * nextState, then moves the soldier, runs the current state's timers and shots, and finally
 * advances the animation and the hit box. A new instance starts out of game, and one of the reset
 * methods must put it back in before update or draw do anything.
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

public class LinhTienPhong extends Enemy {
	public static enum StatePlayerTP {
		RUN, STAND, DIE, SHOOT, NON, CANNONSHOOT, CANNONSTAND, MACHINEGUN_STAND, MACHINE_GUN_SHOOT
	}

	final static public int ANIM_CHAY = 0;
	final static public int ANIM_BAN = 1;
	final static public int ANIM_CHET1 = 2;
	final static public int ANIM_CHET2 = 3;
	final static public int ANIM_BANPHAO = 4;
	final static public int ANIM_BANPHAOCHET = 5;
	final static public int ANIM_SUNG6NONG = 6;
	final static public int ANIM_SUNG6NONGCHET = 7;

	public enum TypeEnemyTP {
		SHOOT_MAN, RUN_MAN, CANNON, MACHINEGUN
	}

	public static SpriterLoaderBB loaderBB;
	public static Spriter spriter;
	public static SpriteDrawer drawer;
	public static boolean isInit = false;
	float timeStand;
	float gravity = 1f;

	TypeEnemyTP type;

	Vector2 bulletPosition;

	private SpriterAbstractPlayer player;

	/**
	 * A state change is written to nextState and only becomes currState at the start of the next
	 * update. NON means nothing is pending.
	 */
	public LinhTienPhong.StatePlayerTP nextState, currState;
	boolean isGround, isJumpUp;

	/**
	 * Allows one shot per entry into a shooting state. The machine-gun state clears it on a timer
	 * so that it can fire again.
	 */
	boolean isShooted;
	/**
	 * Horizontal speed per second. update multiplies it by deltaTime before adding it to
	 * position.x.
	 */
	float speedX;

	public LinhTienPhong(GameScreen gScreen, Vector2 position, GameObject target, TypeEnemyTP type) {
		super(gScreen, target);
		this.type = type;

		bulletPosition = new Vector2();

		// Must run before the player is built, because the player reads the shared Spriter data
		// that the first init() loads.
		init();

		player = new SpriterPlayer(spriter.getSpriterData(), 0, loaderBB);

		scale.x = 0.5f;
		scale.y = 0.5f;

		player.setScale(0.3f);
		player.setAngle(rotation);
		player.setPivot(origin.x, origin.y);

		nextState = StatePlayerTP.NON;

		isGround = true;
		isJumpUp = false;

		switch (this.type) {
		case SHOOT_MAN:
			speedX = 0;
			currState = StatePlayerTP.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BAN, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			break;
		case RUN_MAN:
			speedX = -20f;
			currState = StatePlayerTP.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(30);
			break;
		case CANNON:
			speedX = 0;
			currState = StatePlayerTP.CANNONSTAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BANPHAO, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			break;
		case MACHINEGUN:
			speedX = 0;
			currState = StatePlayerTP.MACHINEGUN_STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_SUNG6NONGCHET, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			break;
		default:
			break;
		}

		rangActive = 960f;
		isShooted = false;
		// The soldier stays idle until a reset call puts it into the game, for example when the
		// controller places it.
		inGame = false;

	}

	/**
	 * Only the first call after start-up, or after destroy(), loads anything: the atlas-backed
	 * loader, a drawer bound to this screen's batch, and the SCML data. Later instances reuse
	 * those statics.
	 */
	public void init() {
		if (!isInit) {
			isInit = true;

			loaderBB = new SpriterLoaderBB(Assets.instance.atlasLinhTienPhong);
			drawer = new SpriteDrawer(loaderBB, gScreen.batch);

			spriter = FileHandleSCMLReader.getSpriter(
					Gdx.files.internal("data/gfx/enemy/linhtp/linh tien phong.scml"), loaderBB);
		}
	}

	/**
	 * Frees nothing. It queues DIE, so the death animation starts on the next update, and it turns
	 * off attacks and plays the death sound.
	 */
	public void dispose() {
		nextState = StatePlayerTP.DIE;
		canAttack = false;
		gScreen.playSound(GameScreen.SoundEffect.DIE);
	}

	public void update(float deltaTime) {

		if (!inGame)
			return;
		isActive = checkActive();
		if (!isActive) {
			return;
		}

		// Runs before movement and the state switch, so a state queued during the last frame takes
		// effect before this frame's logic.
		updateNextState();

		// For RUN_MAN, speedX of -20 at deltaTime 0.016 moves it 0.32 units left per update.
		velocity.x = speedX * deltaTime;
		position.x += velocity.x;

		// Gravity is taken off once per update and is not scaled by deltaTime, so the fall speed
		// depends on the frame rate.
		velocity.y -= gravity;
		position.y += velocity.y;

		switch (currState) {
		case STAND:
			player.setFrameSpeed(0);
			player.setFrame(0);
			// At 60 updates per second, timeStand reaches 1.5 after about 90 updates, and then a
			// shot is queued.
			timeStand += deltaTime;
			// timeStand is cleared when a shot is queued, so each wait starts counting from zero.
			if (timeStand >= 1.5f) {
				nextState = StatePlayerTP.SHOOT;
				timeStand = 0;
			}
			break;
		case DIE:
			// leave the game once the death animation reaches its end
			if (player.getFrame() + player.getFrameSpeed() > 978) {
				inGame = false;
				player.setFrameSpeed(0);
				player.setFrame(980);
			}
			break;
		case SHOOT:
			if (!isShooted) {
				isShooted = true;
				createBullet();
			}
			// Once the shooting animation has run past frame 980, the soldier returns to STAND.
			// Frame speed is set to 60 afterwards so the animation keeps playing while the shot
			// lasts.
			if (player.getFrame() + player.getFrameSpeed() > 980) {
				nextState = StatePlayerTP.STAND;
			}
			player.setFrameSpeed(60);
			break;
		case CANNONSHOOT:
			if (!isShooted) {
				isShooted = true;
				createBulletCannon();
			}
			if (player.getFrame() + player.getFrameSpeed() > 980) {
				nextState = StatePlayerTP.CANNONSTAND;
			}
			player.setFrameSpeed(60);
			break;
		case CANNONSTAND:
			player.setFrameSpeed(0);
			player.setFrame(0);
			timeStand += deltaTime;
			if (timeStand >= 1f) {
				nextState = StatePlayerTP.CANNONSHOOT;
				timeStand = 0;
			}
			break;
		case MACHINEGUN_STAND:
			player.setFrameSpeed(0);
			player.setFrame(0);
			timeStand += deltaTime;
			if (timeStand >= 1f) {
				nextState = StatePlayerTP.MACHINE_GUN_SHOOT;
				timeStand = 0;
			}
			break;
		// The soldier never leaves this state except by dying. Every 0.8 seconds isShooted is
		// cleared, so the next update fires again.
		case MACHINE_GUN_SHOOT:
			if (!isShooted) {
				isShooted = true;
				createBulletMachineGun();
			}
			timeStand += deltaTime;
			if (timeStand >= 0.8f) {
				isShooted = false;
				timeStand = 0;
			}
			player.setFrameSpeed(40);
			break;

		default:
			break;
		}
		// Runs after position is updated, so the floor probe uses this frame's position and fall
		// speed.
		isGround = checkInGround();

		player.update(position.x, position.y);
		updateBounds();
		checkOutGame();
	}

	/**
	 * Sizes the hit box for each state. DIE and NON get a zero-size box so the soldier cannot be
	 * hit. Most states centre the box 10 units left of position.x, for example RUN: 106 wide gives
	 * x = position.x - 63. Both cannon states put the box to the right, at position.x + 40.
	 */
	private void updateBounds() {
		switch (currState) {
		case RUN:
			bounds.width = 106;
			bounds.height = 86;
			bounds.x = position.x - bounds.width / 2 - 10;
			bounds.y = position.y;
			break;
		case STAND:
			bounds.width = 80;
			bounds.height = 82;
			bounds.x = position.x - bounds.width / 2 - 10;
			bounds.y = position.y;
			break;
		case DIE:
			bounds.width = 0;
			bounds.height = 0;
			bounds.x = position.x - bounds.width / 2 - 10;
			bounds.y = position.y;
			break;
		case SHOOT:
			bounds.width = 78;
			bounds.height = 84;
			bounds.x = position.x - bounds.width / 2 - 10;
			bounds.y = position.y;
			break;
		case NON:
			bounds.width = 0;
			bounds.height = 0;
			bounds.x = position.x - bounds.width / 2 - 10;
			bounds.y = position.y;
			break;
		case CANNONSHOOT:
			bounds.width = 80;
			bounds.height = 86;
			bounds.x = position.x + bounds.width / 2;
			bounds.y = position.y;
			break;
		case CANNONSTAND:
			bounds.width = 80;
			bounds.height = 86;
			bounds.x = position.x + bounds.width / 2;
			bounds.y = position.y;
			break;
		case MACHINEGUN_STAND:
			bounds.width = 80;
			bounds.height = 86;
			bounds.x = position.x - bounds.width / 2;
			bounds.y = position.y;
			break;
		case MACHINE_GUN_SHOOT:
			bounds.width = 80;
			bounds.height = 86;
			bounds.x = position.x - bounds.width / 2;
			bounds.y = position.y;
			break;
		default:
			break;
		}
	}

	private void createBulletMachineGun() {
		// Depends on bounds from the last updateBounds() call, so the muzzle point lags one frame
		// behind the movement.
		bulletPosition.x = bounds.x - 80;
		bulletPosition.y = position.y + bounds.height / 2;
		BulletLTP blLTP;
		// Takes the first inactive machine-gun bullet in the pool. If every one is in use, no shot
		// is fired and nothing reports it.
		for (int i = 0; i < gScreen.map.bulletEnemys.size; i++) {
			if (gScreen.map.bulletEnemys.get(i) instanceof BulletLTP) {
				blLTP = (BulletLTP) gScreen.map.bulletEnemys.get(i);
				if (!blLTP.isActive && blLTP.type == BulletLTP.TypeBullet.BULLET_LTP) {
					blLTP.reuse(bulletPosition);
					return;
				}
			}
		}
	}

	private void createBulletCannon() {
		// Uses the box from the last updateBounds call. For a cannon, bounds.x is position.x + 40,
		// so the shell starts at position.x - 130.
		bulletPosition.x = bounds.x - 170;
		bulletPosition.y = position.y + bounds.height / 2;
		BulletLTP blLTP;
		// Reuses the first idle cannon bullet. If none is free, this shot is skipped.
		for (int i = 0; i < gScreen.map.bulletEnemys.size; i++) {
			if (gScreen.map.bulletEnemys.get(i) instanceof BulletLTP) {
				blLTP = (BulletLTP) gScreen.map.bulletEnemys.get(i);
				if (!blLTP.isActive && blLTP.type == BulletLTP.TypeBullet.BULLET_CANNON) {
					blLTP.reuse(bulletPosition);
					return;
				}
			}
		}
	}

	private void createBullet() {
		bulletPosition.x = bounds.x;
		bulletPosition.y = position.y + bounds.height / 2 + 10;
		BulletLTP blLTP;
		for (int i = 0; i < gScreen.map.bulletEnemys.size; i++) {
			if (gScreen.map.bulletEnemys.get(i) instanceof BulletLTP) {
				blLTP = (BulletLTP) gScreen.map.bulletEnemys.get(i);
				if (!blLTP.isActive && blLTP.type == BulletLTP.TypeBullet.BULLET_LTP) {
					blLTP.reuse(bulletPosition);
					// The gun sound plays only when a bullet was actually reused, so an empty pool
					// means a silent, missing shot.
					gScreen.playSound(GameScreen.SoundEffect.GUN);
					return;
				}
			}
		}
	}

	private void updateNextState() {
		// If the queued state matches the current one, it is ignored and left queued. Only a real
		// change resets the animation and clears nextState.
		if (nextState != StatePlayerTP.NON && currState != nextState) {

			currState = nextState;
			nextState = StatePlayerTP.NON;

			switch (currState) {
			case RUN:
				((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
				break;
			case STAND:
				((SpriterPlayer) player).setAnimatioIndex(ANIM_BAN, 1, 0);
				player.setFrame(0);
				break;
			case DIE:
				// Cannon and machine-gun soldiers each have their own death animation. Other types
				// pick one of two at random.
				if (type == TypeEnemyTP.CANNON) {
					((SpriterPlayer) player).setAnimatioIndex(ANIM_BANPHAOCHET, 1, 0);
				} else if (type == TypeEnemyTP.MACHINEGUN) {
					((SpriterPlayer) player).setAnimatioIndex(ANIM_SUNG6NONGCHET, 1, 0);
				} else {
					if (MathUtils.randomBoolean()) {
						((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET1, 1, 0);
					} else {
						((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET2, 1, 0);
					}
				}
				player.setFrame(0);
				player.setFrameSpeed(30);
				break;

			case SHOOT:
				((SpriterPlayer) player).setAnimatioIndex(ANIM_BAN, 1, 0);
				player.setFrame(0);
				// Arms a single shot for this pass through the shooting state.
				isShooted = false;
				break;
			case CANNONSHOOT:
				((SpriterPlayer) player).setAnimatioIndex(ANIM_BANPHAO, 1, 0);
				player.setFrame(0);
				isShooted = false;
				break;
			case CANNONSTAND:
				((SpriterPlayer) player).setAnimatioIndex(ANIM_BANPHAO, 1, 0);
				player.setFrame(0);

				break;
			case MACHINEGUN_STAND:
				((SpriterPlayer) player).setAnimatioIndex(ANIM_SUNG6NONGCHET, 1, 0);
				break;
			case MACHINE_GUN_SHOOT:
				((SpriterPlayer) player).setAnimatioIndex(ANIM_SUNG6NONG, 1, 0);
				player.setFrame(0);
				isShooted = false;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The probe is 10 wide and as tall as the distance fallen this frame, so checkFloor can catch
	 * a floor crossed between two updates.
	 */
	private boolean checkInGround() {
		rectGrounds.x = position.x;
		rectGrounds.y = position.y;
		rectGrounds.width = 10;
		rectGrounds.height = Math.abs(velocity.y);

		return gScreen.map.checkFloor(this);
	}

	/**
	 * Draws nothing while the soldier is out of game or inactive, and the shared drawer renders
	 * this instance's player.
	 */
	public void draw(SpriteBatch batch) {

		if (!isActive || !inGame)
			return;

		drawer.draw(player);

	}

	/**
	 * Keeps the current type and position and restores the starting state, timers and animation
	 * for that type.
	 */
	public void reset() {

		bounds.x = position.x;
		bounds.y = position.y;

		isShooted = false;
		timeStand = 0;
		inGame = true;
		canAttack = true;

		velocity.x = 0;
		velocity.y = 0;

		nextState = StatePlayerTP.NON;

		isGround = true;
		isJumpUp = false;

		switch (type) {
		case SHOOT_MAN:
			speedX = 0;
			currState = StatePlayerTP.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BAN, 0, 0);
			player.setFrame(0);
			isShooted = false;
			break;
		case RUN_MAN:
			speedX = -20f;
			currState = StatePlayerTP.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(30);
			player.setFrame(0);
			break;
		case CANNON:
			speedX = 0;
			currState = StatePlayerTP.CANNONSTAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BANPHAO, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		case MACHINEGUN:
			speedX = 0;
			currState = StatePlayerTP.MACHINEGUN_STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_SUNG6NONGCHET, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the x and y of the given vector, so the caller's vector is not kept. The type is
	 * replaced before the type switch picks the starting state.
	 */
	public void reset(TypeEnemyTP type, Vector2 position) {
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

		nextState = StatePlayerTP.NON;

		isGround = true;
		isJumpUp = false;

		switch (this.type) {
		case SHOOT_MAN:
			speedX = 0;
			currState = StatePlayerTP.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BAN, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		case RUN_MAN:
			speedX = -20f;
			currState = StatePlayerTP.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(30);
			player.setFrame(0);
			break;
		case CANNON:
			speedX = 0;
			currState = StatePlayerTP.CANNONSTAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BANPHAO, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		case MACHINEGUN:
			speedX = 0;
			currState = StatePlayerTP.MACHINEGUN_STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_SUNG6NONGCHET, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Same as the two-argument reset, but keeps the current type.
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

		nextState = StatePlayerTP.NON;

		isGround = true;
		isJumpUp = false;

		switch (type) {
		case SHOOT_MAN:
			speedX = 0;
			currState = StatePlayerTP.STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BAN, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		case RUN_MAN:
			speedX = -20f;
			currState = StatePlayerTP.RUN;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
			player.setFrameSpeed(30);
			player.setFrame(0);
			break;
		case CANNON:
			speedX = 0;
			currState = StatePlayerTP.CANNONSTAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BANPHAO, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		case MACHINEGUN:
			speedX = 0;
			currState = StatePlayerTP.MACHINEGUN_STAND;
			((SpriterPlayer) player).setAnimatioIndex(ANIM_SUNG6NONGCHET, 0, 0);
			player.setFrameSpeed(0);
			player.setFrame(0);
			isShooted = false;
			break;
		default:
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
