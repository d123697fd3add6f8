/*
 * An enemy that stands still and, after each 1.5 seconds in STAND, plays a shooting animation that
 * fires one pooled arrow partway through, then goes back to standing. A call to dispose switches
 * it to a death animation, and it leaves play once that animation passes a frame threshold. State
 * changes are queued in nextState and applied by updateNextState at the start of each active
 * update, which restarts the matching animation. The Spriter loader, drawer and data are static
 * and shared by all instances. init builds them once, and destroy releases them and clears isInit
 * so the next constructor rebuilds them.
 */
package com.rennovel.actor.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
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

public class SmrEnemyBancung extends Enemy {
	/**
	 * Animation indices for setAnimatioIndex: ANIM_DUNG is used for STAND, ANIM_BAN for SHOOT and
	 * ANIM_CHET for DIE.
	 */
	public final static int ANIM_BAN = 0;
	public final static int ANIM_DUNG = 1;
	public final static int ANIM_CHET = 2;

	float speedX;
	float gravity = 1f;
	float timeStand;
	private SpriterAbstractPlayer player;
	public static SpriterLoaderBB loaderBB;
	public static SpriteDrawer drawer;
	public static Spriter spriter;
	public static boolean isInit = false;
	/**
	 * NON means no change is pending; updateNextState clears it back to NON after applying a
	 * change.
	 */
	public StatePlayerSMRCung nextState;
	boolean isGround, isJumpUp;
	public StatePlayerSMRCung currState;

	/**
	 * Limits each SHOOT cycle to one bullet; it is cleared on entering SHOOT.
	 */
	boolean isShooted;

	public enum StatePlayerSMRCung {
		STAND, DIE, SHOOT, NON,
	}

	public SmrEnemyBancung(GameScreen game, Vector2 position,
                           GameObject target) {
		super(game, target);
		this.position.x = position.x;
		this.position.y = position.y;
		// init must run before the next line, because the player is built from the static spriter
		// it creates.
		init();
		player = new SpriterPlayer(spriter.getSpriterData(), 0, loaderBB);
		scale.x = .5f;
		scale.y = .5f;
		drawer.drawBones = false;
		player.setScale(.3f);
		player.setAngle(rotation);
		player.setPivot(origin.x, origin.y);
		nextState = StatePlayerSMRCung.NON;
		isGround = true;
		isJumpUp = false;
		speedX = 0;
		currState = StatePlayerSMRCung.STAND;
		((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
		// A frame speed of 0 holds the standing pose until a SHOOT sets a speed.
		player.setFrameSpeed(0);
		player.setFrame(0);

		rangActive = 800f;
		isShooted = false;
		// The enemy stays out of play until reset sets inGame.
		inGame = false;
	}

	public void init() {
		if (!isInit) {
			isInit = true;
			loaderBB = new SpriterLoaderBB(Assets.instance.atlasSmrEnemyBancung);
			drawer = new SpriteDrawer(loaderBB, gScreen.batch);
			spriter = FileHandleSCMLReader.getSpriter(
					Gdx.files.internal("data/gfx/enemy/smrBancung/smrEnemyBancung.scml"), loaderBB);
		}
	}

	@Override
	public void dispose() {
		// This frees nothing; it only queues DIE and stops attacks. update later clears inGame
		// when the death animation ends.
		nextState = StatePlayerSMRCung.DIE;
		canAttack = false;
		gScreen.playSound(GameScreen.SoundEffect.DIE);
	}

	@Override
	public void update(float deltaTime) {
		if (!inGame)
			return;
		isActive = checkActive();
		if (!isActive)
			return;
		// Pending state is applied before movement, so this update's state switch sees the new
		// animation.
		updateNextState();
		// speedX is only ever set to 0 in this class, so x does not change.
		velocity.x = speedX * deltaTime;
		position.x += velocity.x;
		velocity.y -= gravity;
		position.y += velocity.y;
		switch (currState) {
		case STAND:
			timeStand += deltaTime;
			if (timeStand >= 1.5f) {
				nextState = StatePlayerSMRCung.SHOOT;
				timeStand = 0;
			}
			break;
		case DIE:
			// Comparing frame plus speed against the threshold acts on the update that would cross
			// it.
			if (player.getFrame() + player.getFrameSpeed() > 490) {
				inGame = false;
			}
			break;
		case SHOOT:
			// At speed 40 the bullet fires on the first update where frame + 40 exceeds 612;
			// isShooted blocks repeats until the next SHOOT.
			if (player.getFrame() + player.getFrameSpeed() > 612 && !isShooted) {
				isShooted = true;
				createBullet();
			}
			if (player.getFrame() + player.getFrameSpeed() > 980) {
				nextState = StatePlayerSMRCung.STAND;
			}
			// Entering SHOOT does not set a speed, and it may still be 0 from construction, so it
			// is set here each update.
			player.setFrameSpeed(40);
			break;
		}
		isGround = checkInGround();

		player.update(position.x, position.y);
		bounds.x = position.x - 20;
		bounds.y = position.y;
		bounds.height = 80;
		bounds.width = 35;

		checkOutGame();
	}

	/**
	 * Reuses the first inactive ARROW BulletLTP in the map's enemy bullet pool; if none is free,
	 * no shot happens. With position (100, 50) and bounds 35×80, the arrow spawns at (82.5, 115).
	 */
	private void createBullet() {
		for (int i = 0; i < gScreen.map.bulletEnemys.size; i++) {
			if (gScreen.map.bulletEnemys.get(i) instanceof BulletLTP) {
				BulletLTP blLTP = (BulletLTP) gScreen.map.bulletEnemys.get(i);
				if (!blLTP.isActive && blLTP.type == BulletLTP.TypeBullet.ARROW) {
					blLTP.reuse(new Vector2(position.x - bounds.width / 2, position.y + bounds.height / 2 + 25));
					return;
				}
			}
		}
	}

	private void updateNextState() {
		if (nextState == StatePlayerSMRCung.NON)
			return;
		// A repeated request for the current state is left pending rather than cleared.
		if (currState == nextState)
			return;

		currState = nextState;
		nextState = StatePlayerSMRCung.NON;

		switch (currState) {
		case STAND:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 1, 0);
			player.setFrame(0);
			break;
		case DIE:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET, 1, 0);
			player.setFrame(0);
			player.setFrameSpeed(20);
			break;
		case SHOOT:
			((SpriterPlayer) player).setAnimatioIndex(ANIM_BAN, 1, 0);
			player.setFrame(0);
			isShooted = false;
			break;
		}
	}

	/**
	 * Probes a 10-wide strip at the feet, as tall as this update's vertical speed, and lets the
	 * map's floor check decide.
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
		if (!isActive || !inGame)
			return;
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
		nextState = StatePlayerSMRCung.NON;
		isGround = true;
		isJumpUp = false;
		speedX = 0;
		currState = StatePlayerSMRCung.STAND;
		((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
		player.setFrameSpeed(0);
		player.setFrame(0);
		isShooted = false;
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
		nextState = StatePlayerSMRCung.NON;
		isGround = true;
		isJumpUp = false;
		speedX = 0;
		currState = StatePlayerSMRCung.STAND;
		((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 0, 0);
		player.setFrameSpeed(0);
		player.setFrame(0);
		isShooted = false;
	}

	/**
	 * Everything released here is static, so one instance's destroy tears down drawing for every
	 * instance.
	 */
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
