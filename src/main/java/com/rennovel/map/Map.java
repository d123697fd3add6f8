/*
 * Abstract base for one playable map: it holds the floor rectangles, enemies and enemy bullets,
 * plus a ShapeRenderer used to darken the screen at map end. Subclasses fill these lists in
 * createMapObject, supply the player start in loadPlayerPosition and restore enemies in
 * resetPosition. checkFloor lands a moving object on the first floor it overlaps. After destroy
 * the lists are null, so the map can no longer be updated, drawn or collision-checked.
 */
package com.rennovel.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.rennovel.actor.GameObject;
import com.rennovel.actor.allie.Samurai;
import com.rennovel.actor.allie.SamuraiGiap;
import com.rennovel.actor.bullet.Bullet;
import com.rennovel.actor.enemy.Enemy;
import com.rennovel.game.MyGame;
import com.rennovel.interf.Disposable;
import com.rennovel.interf.Drawable;
import com.rennovel.interf.Updatable;
import com.rennovel.screen.component.GameScreen;

public abstract class Map implements Updatable, Drawable, Disposable {

	public static final float SPEEDX_DEFAULT = 300;

	/**
	 * Static, so every map instance sees the same player objects; MiniMap reads samuraiGiap at the
	 * moment it generates enemies.
	 */
	public static Samurai samurai;
	public static SamuraiGiap samuraiGiap;

	public int mapWidth;
	public int mapHeight;

	public GameScreen gScreen;
	/**
	 * Alpha of the black overlay in drawEndMap, where 0 draws nothing visible and 1 draws solid
	 * black.
	 */
	public float worldColor; // used for end map
	public ShapeRenderer shapeRenderer;
	public Array<Rectangle> floors;
	public Array<Enemy> enemys;
	public Array<Bullet> bulletEnemys;

	// last floor rectangle checked by checkFloor
	public Rectangle rectFloor;

	public boolean endMap;
	public boolean endEffectEndMap;

	Color color;

	public Map (GameScreen gScreen) {
		this.gScreen = gScreen;
		worldColor = 0;
		shapeRenderer = new ShapeRenderer();
		floors = new Array<Rectangle>();
		enemys = new Array<Enemy>();
		bulletEnemys = new Array<Bullet>();
		endMap = false;
		endEffectEndMap = false;
		// Starts as black with alpha worldColor, which is 0 here; drawEndMap rewrites only the
		// alpha each call.
		color = new Color (0, 0, 0, worldColor);
	}

	@Override
	public void dispose () {}

	public void destroy () {
		if (shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
		if (floors != null) {
			floors.clear();
			floors = null;
		}
		if (enemys != null) {
			for (int i = 0; i < enemys.size; i++) {
				enemys.get(i).destroy();
			}
			enemys.clear();
			enemys = null;
		}
		if (bulletEnemys != null) {
			for (int i = 0; i < bulletEnemys.size; i++) {
				bulletEnemys.get(i).destroy();
			}
			bulletEnemys.clear();
			bulletEnemys = null;
		}
		color = null;
	}

	public abstract void createMapObject ();

	/**
	 * load 'samurai' position
	 */
	public abstract Vector2 loadPlayerPosition ();

	/**
	 * Blending with SRC_ALPHA / ONE_MINUS_SRC_ALPHA lets the full-screen black rectangle darken
	 * the frame by worldColor, so 0.5 halves the brightness. Blending is switched off again
	 * afterwards, and the batch and camera arguments are not read.
	 */
	public void drawEndMap (SpriteBatch batch, Camera camera) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		color.a = worldColor;
		shapeRenderer.setColor(color);
		shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	public abstract void resetPosition ();

	/**
	 * The full-screen ad is shown on every loss once countDie reaches MyGame.COUNT_DIE_MAX,
	 * because nothing here resets the count. The two HUD buttons are unchecked so the reset prompt
	 * starts in a known state. Tracker events are sent only when a tracker exists.
	 */
	public void lose () {
		gScreen.countDie ++;
		if (gScreen.countDie >= MyGame.COUNT_DIE_MAX) {
			MyGame.showFullAds();
		}
		gScreen.hud.isReset = true;
		if (gScreen.hud.btn_Reset.isChecked()) {
			gScreen.hud.btn_Reset.toggle();
		}
		if (gScreen.hud.btn_BackMenu.isChecked()) {
			gScreen.hud.btn_BackMenu.toggle();
		}
		gScreen.playSound(GameScreen.SoundEffect.LOSE);
		MyGame.showAdGame (true);
		if (MyGame.gameTracker != null) {
			MyGame.gameTracker.sendEvent("Score Level", "Level "+ gScreen.stageGame, null, (long) gScreen.hud.scoreNow);
			MyGame.gameTracker.sendEvent("Lose Level", "Level", null, (long) gScreen.stageGame);
		}
	}

	/**
	 * Lands the object only when its ground rect overlaps a floor and its previous position (y
	 * minus velocity*delta, plus 1 of tolerance) was at or above the floor top. With a top of 200,
	 * y 195, velocity -300 and delta 0.02: 195+6+1=202 ≥ 200, so y snaps to 200. Moving up at +300
	 * gives 190, so the object passes through. The first matching floor in list order wins, and
	 * rectFloor is left on the last floor checked.
	 */
	public boolean checkFloor (GameObject objectMove, float delta) {
		for (int i = 0; i < floors.size; i++) {
			rectFloor = floors.get(i);
			if (rectFloor.overlaps(objectMove.rectGrounds) && objectMove.position.y - objectMove.velocity.y * delta + 1 >= rectFloor.y + rectFloor.height) {
				objectMove.position.y = rectFloor.y + rectFloor.height;
				objectMove.velocity.y = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Same test as above, but velocity.y is taken as this step's whole displacement, with no delta
	 * scaling.
	 */
	public boolean checkFloor (GameObject objectMove) {
		for (int i = 0; i < floors.size; i++) {
			rectFloor = floors.get(i);
			if (rectFloor.overlaps(objectMove.rectGrounds) && objectMove.position.y - objectMove.velocity.y + 1 >= rectFloor.y + rectFloor.height) {
				objectMove.position.y = rectFloor.y + rectFloor.height;
				objectMove.velocity.y = 0;
				return true;
			}
		}
		return false;
	}
}
