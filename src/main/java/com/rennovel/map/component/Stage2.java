/*
 * Runs a side-scrolling stage whose enemies come from the map's "ninja" layer, with the start
 * point from "samurai" and ground rectangles from "floor". Update moves the player, ninja
 * controllers and enemy bullets, follows the player with the camera and resolves hits. Draw layers
 * two parallax backgrounds, then the tiled map, then the actors. Passing mapWidth - 480 starts an
 * ending phase that freezes enemies and raises worldColor to 1.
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
import com.rennovel.actor.enemy.Ninja;
import com.rennovel.actor.enemy.NinjaController;
import com.rennovel.assets.Assets;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class Stage2 extends Map {
	
	/**
	 * Holds one controller per "ninja" map object, filled by loadNinja and then updated, drawn and
	 * reset as a group.
	 */
	Array<NinjaController> ninjaController = new Array<NinjaController>();
	TiledMap stage2;
	TiledMapRenderer stage2Renderer;
	
	/**
	 * layer1 follows the camera's left edge, while layer2 scrolls and is drawn at x and x + 480 to
	 * tile.
	 */
	TextureRegion layer1, layer2;
	Vector2 positionLayer1, positionLayer2;
	
	public Stage2(GameScreen gScreen) {
		super(gScreen);
		
		// The asset manager must have loaded this map already, because get throws for an asset
		// that is not loaded.
		stage2 = gScreen.game.assetManager.get("data/gfx/map/stage2.tmx", TiledMap.class);
		stage2Renderer = new OrthogonalTiledMapRenderer(stage2);
		
		layer1 = Assets.instance.stage2Asset.background2;
		layer2 = Assets.instance.stage2Asset.farbg2;
		positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x - 240,0);
		// The far layer's top edge sits at y = 650; a region 200 high would start at y = 450.
		positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x - 240,
								800 - layer2.getRegionHeight() - 150);
		
		// The ending phase begins at x = 18660, which is 480 before this width.
		mapWidth = 19140;
	}

	@Override
	public void update(float deltaTime) {
		if(samurai.position.x >= mapWidth - 480){
			endMap = true;
		}
		
		// After endMap latches, the player walks on until x reaches mapWidth, and then worldColor
		// gains 0.01 per update, capped at 1.
		if(endMap){
			if(samurai.position.x < mapWidth){
				samurai.update(deltaTime);
			}else{
				worldColor += 0.01f;
				if(worldColor >= 1){
					worldColor = 1;
					endEffectEndMap = true;
				}
			}
		}else{
			samurai.update(deltaTime);
			// Dropping below y = -100, or finishing the die animation, calls lose, with no
			// tutorial selection in this stage.
			if(samurai.position.y < -100){
				lose();
			}else if(samurai.currState == Samurai.StatePlayer.DIE && samurai.endDie){
				lose();
			}else{
				// Enemies, camera and collision checks only run while the player is neither fallen
				// nor dead.
				updateEnemy(deltaTime);
				updateCamera(deltaTime);
				checkForCollision();
			}
		}
	}

	/**
	 * Bullets are checked against boundAffect first, and the loop stops after one hit. Enemies
	 * that are active, in game and able to attack are then checked against bounds. A BLADE attack
	 * window disposes each overlapping enemy, while the first enemy that also overlaps boundAffect
	 * stabs and ends the method. In SCROLL state, bullet hits are skipped.
	 */
	private void checkForCollision() {
		int i;
		for(i=0; i<bulletEnemys.size; i++)
			if(bulletEnemys.get(i).isActive && bulletEnemys.get(i).bounds.overlaps(samurai.boundAffect))
				if(samurai.currState != Samurai.StatePlayer.SCROLL){
					bulletEnemys.get(i).dispose();
					samurai.injured(Samurai.TypeInjured.BULLET, 1);
					break;
				}
		
		for(i=0; i<enemys.size; i++){
			if(enemys.get(i).isActive && enemys.get(i).inGame && enemys.get(i).canAttack)
				if(enemys.get(i).bounds.overlaps(samurai.bounds)){
					if(samurai.currState == Samurai.StatePlayer.BLADE && samurai.isAttackTime)
						enemys.get(i).dispose();
					
					else if(enemys.get(i).bounds.overlaps(samurai.boundAffect)){
						samurai.injured(Samurai.TypeInjured.STABBED, 1);
						return;
					}
				}	
		}
	}

	private void updateEnemy(float deltaTime) {
		int i;
		for(i=0;i<ninjaController.size;i++){
			ninjaController.get(i).update(deltaTime);
		}
		
		for(i=0;i<bulletEnemys.size;i++)
			bulletEnemys.get(i).update(deltaTime);
	}
	
	private void updateCamera(float deltaTime){
		
		// Puts the camera centre 160 ahead of the player.
		gScreen.myCamera.camera.position.x = samurai.position.x + 160;
		
		if(samurai.velocity.x != 0){
			// The far layer drifts at 250 units per second while the player moves, and the wrap
			// below moves it 480 once its first copy is fully left of the view.
			positionLayer2.x += 250*deltaTime;
			
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
			if(positionLayer2.x + 480 <=  gScreen.myCamera.camera.position.x - 240)
				positionLayer2.x += 480;
		}
		
		gScreen.myCamera.update(deltaTime);
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		// Backgrounds first, the tiled map over them, then actors in a separate pass, so the draw
		// order follows the pass order.
		batch.begin();
		batch.draw(layer1, positionLayer1.x, positionLayer1.y);
		batch.draw(layer2, positionLayer2.x, positionLayer2.y);
		batch.draw(layer2, positionLayer2.x + 480, positionLayer2.y);
		batch.end();
		
		stage2Renderer.setView(gScreen.myCamera.camera);
		stage2Renderer.render();
		
		batch.begin();
		samurai.draw(batch);
		if(!endMap) drawEnemy(batch);
		batch.end();
		
		if(endMap){
			drawEndMap(batch, gScreen.myCamera.camera);
		}
	}
	
	private void drawEnemy(SpriteBatch batch) {
		int i;
		for(i=0; i<ninjaController.size; i++)
			ninjaController.get(i).draw(batch);
		
		for(i=0;i<bulletEnemys.size;i++)
			bulletEnemys.get(i).draw(batch);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public Vector2 loadPlayerPosition() {
		Vector2 position = new Vector2();
		MapObjects obj = stage2.getLayers().get("samurai").getObjects();
		Rectangle rectangle;
		
		for(int i=0; i<obj.getCount(); i++){
			rectangle = ((RectangleMapObject)obj.get(i)).getRectangle();
			position.x = rectangle.x;
			position.y = rectangle.y;
		}
		return position;
	}
	
	@Override
	public void createMapObject() {
		loadNinja();
		loadFloor();
	}
	
	/**
	 * Each "ninja" object gets its own Vector2 position. The name "shoot" gives SHOOT_NINJA, "fly"
	 * gives FLY_NINJA, and "run" or any other name gives RUN_NINJA. Six RUN_NINJA enemies at (0,0)
	 * are then added to enemys, plus six SHIRUKEN bullets to bulletEnemys.
	 */
	public void loadNinja(){
		Vector2 defaultPos = new Vector2(0,0);
		MapObjects object = stage2.getLayers().get("ninja").getObjects();
		Rectangle rectangle;
		int i;
		Ninja.TypeEnemyNinja type;
		
		for(i=0; i<object.getCount(); i++){
			rectangle = ((RectangleMapObject)object.get(i)).getRectangle();
			
			Vector2 position = new Vector2(rectangle.x, rectangle.y);
			
			if(object.get(i).getName().equals("shoot"))
				type = Ninja.TypeEnemyNinja.SHOOT_NINJA;
			else if(object.get(i).getName().equals("run"))
				type = Ninja.TypeEnemyNinja.RUN_NINJA;
			else if(object.get(i).getName().equals("fly"))
				type = Ninja.TypeEnemyNinja.FLY_NINJA;
			else
				type = Ninja.TypeEnemyNinja.RUN_NINJA;
			
			NinjaController controller = new NinjaController(gScreen, samurai, position, type, this);
			ninjaController.add(controller);
		}
		
		for(i=0; i<6; i++){
			Ninja ninja = new Ninja(gScreen, defaultPos, samurai, Ninja.TypeEnemyNinja.RUN_NINJA);
			enemys.add(ninja);
		}
		
		for(i=0; i<6; i++){
			BulletLTP bull = new BulletLTP(gScreen, defaultPos, null, BulletLTP.TypeBullet.SHIRUKEN);
			bulletEnemys.add(bull);
		}
	}
	
	/**
	 * Copies every "floor" rectangle into the inherited floors list.
	 */
	public void loadFloor(){
		MapObjects object = stage2.getLayers().get("floor").getObjects();
		Rectangle rectangle;
		
		for(int i=0; i<object.getCount(); i++){
			rectangle = ((RectangleMapObject)object.get(i)).getRectangle();
			
			floors.add(rectangle);
		}
	}

	@Override
	public void resetPosition() {
		samurai.reset();
		
		int i;
		for(i=0; i<bulletEnemys.size; i++)
			bulletEnemys.get(i).dispose();
		
		for(i=0; i<ninjaController.size; i++)
			ninjaController.get(i).reset();
		
		gScreen.myCamera.camera.position.x = 240;
		positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
		positionLayer2.x = gScreen.myCamera.camera.position.x - 240;
		
		gScreen.myCamera.update(0);
	}

	@Override
	public void destroy() {
		super.destroy();
		
		if(stage2 != null){
			// Disposing the asset-manager map means replaying this stage needs it reloaded. The
			// renderer and its batch are this stage's own.
			stage2.dispose();
			((OrthogonalTiledMapRenderer) stage2Renderer).dispose();
			stage2 = null;
		}
			
		// Nulling this even when the map is already gone means a second destroy disposes nothing
		// twice.
		stage2Renderer = null;
		
		if(ninjaController != null){
			ninjaController.clear();
			ninjaController = null;
		}
			
	}
}
