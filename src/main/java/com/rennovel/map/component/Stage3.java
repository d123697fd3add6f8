/*
 * Runs one side-scrolling level built from a Tiled map. The constructor loads the map and three
 * background regions, and loadPlayerPosition and createMapObject read the spawn point, floors,
 * ninjas and traps from named map layers. Each update moves the player, the enemy controllers and
 * bullets, then the camera and parallax layers, and finally resolves hits. Controllers are updated
 * and drawn from enemyController, while hits are tested only against the inherited enemys and
 * bulletEnemys lists. Near the right end the level enters an end phase that only walks the player
 * out and raises worldColor. After destroy, enemyController is null, so no update, draw or reset
 * may follow.
 */
package com.rennovel.map.component;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.rennovel.actor.allie.Samurai;
import com.rennovel.actor.bullet.BulletLTP;
import com.rennovel.actor.enemy.Enemy;
import com.rennovel.actor.enemy.Ninja;
import com.rennovel.actor.enemy.NinjaController;
import com.rennovel.actor.enemy.TrapFall;
import com.rennovel.actor.enemy.TrapFallController;
import com.rennovel.actor.enemy.TrapStand;
import com.rennovel.actor.enemy.TrapStandController;
import com.rennovel.actor.enemy.TrapUp;
import com.rennovel.actor.enemy.TrapUpController;
import com.rennovel.assets.Assets;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class Stage3 extends Map {
    /**
     * Holds the controllers built from the ninja and trap layers. update and draw walk it in
     * insertion order, so ninjas come before traps because createMapObject loads ninjas first.
     */
    Array<Enemy> enemyController = new Array<Enemy>();
	TiledMap stage3;
	TiledMapRenderer stage3Renderer;

	TextureRegion layer1;
	TextureRegion layer2;
	TextureRegion layer3;

	/**
	 * World-space draw origins of the background regions. Every x starts at camera x minus 240 and
	 * is later moved by updateCamera and resetPosition.
	 */
	Vector2 positionLayer1;
	Vector2 positionLayer2;
	Vector2 positionLayer3;

	public Stage3(GameScreen gScreen) {
		super(gScreen);
		// The map comes from the game's asset manager, so it must already be loaded there;
		// AssetManager.get throws if it is not.
		stage3 = gScreen.game.assetManager.get("data/gfx/map/stage3.tmx",TiledMap.class);
		stage3Renderer = new OrthogonalTiledMapRenderer(stage3);

		layer1 = Assets.instance.stage3Asset.background3;
		layer2 = Assets.instance.stage3Asset.farbg3;
		layer3 = Assets.instance.stage3Asset.nui3;

		positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x - 240, 0);
		// The far layer hangs from the top: its y is 830 minus the region height, so a
		// 300-pixel-tall region is drawn at y 530.
		positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x - 240, (800 - layer2.getRegionHeight() + 30));
		positionLayer3 = new Vector2(gScreen.myCamera.camera.position.x - 240, 470);

		// Level length in world units; update starts the end phase 480 short of this, at x 18660.
		mapWidth = 19140;
	}

	@Override
	public void update(float deltaTime) {
		// Nothing in this class clears endMap, so crossing x 18660 commits the level to its ending
		// even if the player turns back.
		if (samurai.position.x >= mapWidth - 480) {
			endMap = true;
		}

		// In the end phase enemies, camera and collisions freeze. The player keeps updating until
		// x reaches mapWidth; then worldColor rises 0.01 per call, so from 0 it hits the 1.0 clamp
		// after 100 calls and endEffectEndMap is set.
		if (endMap) {
			if (samurai.position.x < mapWidth) {
				samurai.update(deltaTime);
			} else {
				worldColor += 0.01f;
				if (worldColor >= 1.0f) {
					worldColor = 1.0f;
					endEffectEndMap = true;
				}
			}
		} else {
			samurai.update(deltaTime);
			// Falling below y -100, or finishing the death animation, ends the run through lose.
			// Only otherwise do enemies move, the camera follow and hits get checked, in that
			// order, so collisions see this frame's positions.
			if (samurai.position.y < -100) lose();
			else {
				if (samurai.currState == Samurai.StatePlayer.DIE && samurai.endDie) {
					lose();
				} else {
					updateEnemy(deltaTime);
					updateCamera(deltaTime);
					checkForCollision();
				}
			}

		}

	}

	/**
	 * Bullets are resolved first, and the break lets at most one bullet hurt the player per frame.
	 * A player in the SCROLL state is not hit by bullets.
	 */
	private void checkForCollision() {

		for (int i = 0; i < bulletEnemys.size; i++) {
			if (bulletEnemys.get(i).isActive && bulletEnemys.get(i).bounds.overlaps(samurai.boundAffect)&& samurai.currState != Samurai.StatePlayer.SCROLL) {
				bulletEnemys.get(i).dispose();
				samurai.injured(Samurai.TypeInjured.BULLET, 1);
				break;
			}
		}
		// During a blade attack window, every overlapping attacker is disposed and the loop goes
		// on. Otherwise, the first enemy reaching boundAffect injures the player for 1 and
		// returns, so a frame deals at most one contact injury.
		for (int i = 0; i < enemys.size; i++) {
			if (enemys.get(i).isActive && enemys.get(i).inGame
					&& enemys.get(i).canAttack && enemys.get(i).bounds.overlaps(samurai.bounds)) {
				if(samurai.currState == Samurai.StatePlayer.BLADE && samurai.isAttackTime) enemys.get(i).dispose();
				else if (enemys.get(i).bounds.overlaps(samurai.boundAffect)) {
					// A falling trap counts as FALLDOWN only while its y is above the player's; at
					// the same height or below, it is a stab.
					if (enemys.get(i) instanceof TrapFall && enemys.get(i).position.y > samurai.position.y)	samurai.injured(Samurai.TypeInjured.FALLDOWN, 1);
					else samurai.injured(Samurai.TypeInjured.STABBED, 1);
					// A standing trap that hits is marked blocked and snapped to the player's x.
					if (enemys.get(i) instanceof TrapStand) {
						((TrapStand) enemys.get(i)).trapBlock = true;
						enemys.get(i).position.x = samurai.position.x;
					}
					return;
				}
			}
		}
	}

	private void updateEnemy(float deltaTime) {
		for (int i = 0; i < enemyController.size; i++) {
			enemyController.get(i).update(deltaTime);
		}
		for (int i = 0; i < bulletEnemys.size; i++) {
			bulletEnemys.get(i).update(deltaTime);
		}
	}

	private void updateCamera(float deltaTime) {
		// The camera leads the player by 160 units. With the left edge at camera x minus 240, the
		// player sits 80 units right of that edge.
		gScreen.myCamera.camera.position.x = samurai.position.x + 160;
		// Parallax moves only while the player has horizontal velocity. Layer1 is pinned to the
		// left edge, while layers 2 and 3 drift a fixed 220 and 250 units per second, whatever the
		// player's speed.
		if (samurai.velocity.x != 0) {

			positionLayer2.x += 220*deltaTime;
			positionLayer3.x += 250*deltaTime;

			positionLayer1.x = gScreen.myCamera.camera.position.x - 240;

			// When the far layer's right end reaches the left edge, it jumps 480 ahead, and with
			// its copy at x plus 480 the pair stays on screen. For example, camera x 1000 gives an
			// edge of 760, so a layer at 280 moves to 760. At most one jump happens per frame.
			if (positionLayer2.x + 480 <= gScreen.myCamera.camera.position.x - 240) {
				positionLayer2.x += 480;
			}
			// The mid layer is drawn once, so jumping 960 puts its left end at edge plus 480, and
			// it re-enters from the right.
			if (positionLayer3.x + 480 <= gScreen.myCamera.camera.position.x - 240) {
				positionLayer3.x += 960;
			}

		}
		gScreen.myCamera.update(deltaTime);

	}

	@Override
	public void draw(SpriteBatch batch) {
		// Later draws overlap earlier ones: layer1, then layer3, then two copies of layer2. The
		// batch is ended before the tile renderer runs because OrthogonalTiledMapRenderer draws
		// with its own batch.
		batch.begin();
		batch.draw(layer1, positionLayer1.x, positionLayer1.y);
		batch.draw(layer3, positionLayer3.x, positionLayer3.y);
		batch.draw(layer2, positionLayer2.x, positionLayer2.y);
		batch.draw(layer2, positionLayer2.x + 480, positionLayer2.y);
		batch.end();
		stage3Renderer.setView(gScreen.myCamera.camera);
		stage3Renderer.render();
		batch.begin();
		samurai.draw(batch);
		// Enemies and bullets are hidden during the end phase, and drawEndMap runs after the batch
		// is closed.
		if (!endMap){
			drawEnemy(batch);
		}
		batch.end();
		if (endMap) {
			drawEndMap(batch, gScreen.myCamera.camera);

		}
}
	private void drawEnemy(SpriteBatch batch) {
		for (int i = 0; i < enemyController.size; i++) {
			enemyController.get(i).draw(batch);
		}
		for (int i = 0; i < bulletEnemys.size; i++) {
			bulletEnemys.get(i).draw(batch);
		}
	}

	@Override
	public void dispose() {
		super.dispose();

	}

	@Override
	public Vector2 loadPlayerPosition() {
		Vector2 position = new Vector2();
		// Takes the bottom-left corner of the samurai layer's rectangle. With several objects the
		// last one wins, and an empty layer yields (0, 0). A missing layer or a non-rectangle
		// object throws.
		MapObjects obj = stage3.getLayers().get("samurai").getObjects();
		for (int i = 0; i < obj.getCount(); i++) {
			Rectangle rectangle = ((RectangleMapObject) obj.get(i)).getRectangle();
			position.x = rectangle.x;
			position.y = rectangle.y;
		}
		return position;
	}

	@Override
	public void createMapObject() {
		loadNinja();
		loadFloor();
		loadTrap();
	}

	private void loadTrap() {
		Vector2 defaultPos = new Vector2(0, 0);
		MapObjects object = stage3.getLayers().get("trap").getObjects();
		for (int i = 0; i < object.getCount(); i++) {
			Rectangle rectangle = ((RectangleMapObject) object.get(i)).getRectangle();
			// The object name picks the trap kind, and other names are skipped. "down" gets the
			// whole rectangle, "up" is placed on its top edge (y plus height) and "stand" at its
			// bottom-left corner.
			if (object.get(i).getName().equals("down")) {
				TrapFallController controllerFall = new TrapFallController(gScreen, samurai, rectangle, this);
				enemyController.add(controllerFall);
			} else if (object.get(i).getName().equals("up")) {
				TrapUpController controllerUp = new TrapUpController(gScreen, samurai, new Vector2(rectangle.x, rectangle.y + rectangle.height),this);
				enemyController.add(controllerUp);
			} else if(object.get(i).getName().equals("stand")) {
				TrapStandController controllerStand = new TrapStandController(gScreen, samurai, new Vector2(rectangle.x, rectangle.y),this);
				enemyController.add(controllerStand);
			}
		}

		// Nine trap instances, three of each kind, go into enemys at the origin; these are what
		// checkForCollision tests. Each kind's three share one defaultPos or rect instance.
		for (int i = 0; i < 3; i++) {
			TrapStand trapS = new TrapStand(gScreen, defaultPos, samurai);
			enemys.add(trapS);
		}
		for (int i = 0; i < 3; i++) {
			TrapUp trapU = new TrapUp(gScreen, defaultPos, samurai);
			enemys.add(trapU);
		}
		Rectangle rect = new Rectangle();
		for (int i = 0; i < 3; i++) {
			TrapFall trapF = new TrapFall(gScreen, rect, samurai);
			enemys.add(trapF);
		}

	}

	// ninja
	public void loadNinja() {
		Vector2 defaultPos = new Vector2(0, 0);
		MapObjects object = stage3.getLayers().get("ninja").getObjects();
		for (int i = 0; i < object.getCount(); i++) {
			Rectangle rectangle = ((RectangleMapObject) object.get(i)).getRectangle();
			Vector2 position = new Vector2(rectangle.x, rectangle.y);
			Ninja.TypeEnemyNinja type;
			// Unknown names fall back to RUN_NINJA, so every object in the ninja layer yields a
			// controller, each with its own position vector.
			if (object.get(i).getName().equals("shoot")) {
				type = Ninja.TypeEnemyNinja.SHOOT_NINJA;
			}
			else if (object.get(i).getName().equals("run")) {
				type = Ninja.TypeEnemyNinja.RUN_NINJA;
			}
			else if (object.get(i).getName().equals("fly")) {
				type = Ninja.TypeEnemyNinja.FLY_NINJA;
			}
			else if (object.get(i).getName().equals("escape")) {
				type = Ninja.TypeEnemyNinja.ESCAPE;
			}
			else type = Ninja.TypeEnemyNinja.RUN_NINJA;
			NinjaController	controllerNinja = new NinjaController(gScreen, samurai, position,type, this);
			enemyController.add(controllerNinja);
		}
		// Four run ninjas and two shuriken bullets join the inherited lists at the origin; the
		// bullets get a null third argument.
		for (int i = 0; i < 4; i++) {
			Ninja ninja = new Ninja(gScreen, defaultPos, samurai,Ninja.TypeEnemyNinja.RUN_NINJA);
			enemys.add(ninja);
		}
		for (int i = 0; i < 2; i++) {
			BulletLTP bullet = new BulletLTP(gScreen, defaultPos, null, BulletLTP.TypeBullet.SHIRUKEN);
			bulletEnemys.add(bullet);
		}
	}

	public void loadFloor() {
		MapObjects object = stage3.getLayers().get("floor").getObjects();
		for (int i = 0; i < object.getCount(); i++) {
			Rectangle rectangle = ((RectangleMapObject) object.get(i)).getRectangle();
			floors.add(rectangle);
		}

	}

	@Override
	public void resetPosition() {
		samurai.reset();
		for (int i = 0; i < bulletEnemys.size; i++) {
				bulletEnemys.get(i).dispose();
		}
		for (int i = 0; i < enemyController.size; i++) {
			enemyController.get(i).reset();
		}

		// Camera x 240 puts the left edge at 0, and every layer returns to x 0. update(0) applies
		// this without advancing time.
		gScreen.myCamera.camera.position.x = 240;
		positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
		positionLayer2.x = gScreen.myCamera.camera.position.x - 240;
		positionLayer3.x = gScreen.myCamera.camera.position.x - 240;
		gScreen.myCamera.update(0);

	}

	@Override
	public void destroy() {
		super.destroy();
		// The map and its renderer are disposed only once. The null check keeps a repeated destroy
		// from disposing them twice.
		if (stage3 != null) {
			stage3.dispose();
			((OrthogonalTiledMapRenderer) stage3Renderer).dispose();
			stage3 = null;
		}
		stage3Renderer = null;
		// Once enemyController is null, update, draw and resetPosition would fail, so none may run
		// after destroy.
		if (enemyController != null) {
			enemyController.clear();
			enemyController = null;
		}
	}

}
