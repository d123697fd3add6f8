/*
 * Runs the fifth stage: it loads a Tiled map from the asset manager, sets up four scrolling
 * background layers, and fills the inherited enemy, bullet and floor lists from the map's object
 * layers. update moves the player, enemies and camera and checks collisions until the player
 * reaches the last 480 units. After that only the player moves, and worldColor then fades up to 1
 * before endEffectEndMap is set. draw uses three passes: the backgrounds in one batch, the tiled
 * map through its own renderer, and the actors in a second batch.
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
import com.rennovel.actor.allie.SamuraiGiap;
import com.rennovel.actor.bullet.BulletLTP;
import com.rennovel.actor.enemy.LinhTienPhong;
import com.rennovel.actor.enemy.LinhTienPhongController;
import com.rennovel.assets.Assets;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class Stage5 extends Map {
	
	/**
	 * Holds one controller per object in the map's "linhtienphong" layer; destroy clears it and
	 * sets it to null.
	 */
	Array<LinhTienPhongController> linhtpController;
	
	/**
	 * Background images: layer1 follows the camera exactly, layer2 and layer3 are drawn as two
	 * copies 480 apart and wrap, and layer4 is drawn once.
	 */
	TextureRegion layer1;
	TextureRegion layer2;
	TextureRegion layer3;
	TextureRegion layer4;
	Vector2 positionLayer1;
	Vector2 positionLayer2;
	Vector2 positionLayer3;
	Vector2 positionLayer4;
	
	TiledMapRenderer stage5Renderer;
	TiledMap stage5;

	public Stage5(GameScreen gScreen) {
		super(gScreen);
		linhtpController = new Array<>();
		stage5 = gScreen.game.assetManager.get("data/gfx/map/stage5.tmx",TiledMap.class);
		stage5Renderer = new OrthogonalTiledMapRenderer(stage5);
		
		layer1 = Assets.instance.stage5Asset.background5;
		layer2 = Assets.instance.stage5Asset.farbg5;
		layer3 = Assets.instance.stage5Asset.lopkhoi;
		layer4 = Assets.instance.stage5Asset.nui5;
		// Every layer starts at the camera's x minus 240, the same left bound that updateCamera
		// compares against when wrapping.
		positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x - 240
				, 0);
		positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x - 240
				, 400);
		positionLayer3 = new Vector2(gScreen.myCamera.camera.position.x - 240
				, 454);
		positionLayer4 = new Vector2(gScreen.myCamera.camera.position.x - 240
				, 454);
		
		// Fixed stage length; the end sequence starts at 18480 - 480 = 18000.
		mapWidth = 18480;
	}

	@Override
	public void update(float deltaTime) {
		// Once set, endMap is never cleared here, so later frames skip enemies, camera and
		// collisions.
		if(samuraiGiap.position.x >= (mapWidth - 480)){
			endMap = true;
		}
		if(endMap){
			// The player keeps walking until x reaches mapWidth; after that, worldColor rises 0.01
			// per frame, so going from 0 to 1 takes about 100 frames.
			if(samuraiGiap.position.x < mapWidth)
				samuraiGiap.update(deltaTime);
			else{
				worldColor += 0.01f;
				if(worldColor >= 1){
					worldColor = 1;
					endEffectEndMap = true;
				}
			}
		}else{
			samuraiGiap.update(deltaTime);
			// Falling below y -100 loses at once, while death only loses after the DIE animation
			// reports endDie.
			if(samuraiGiap.position.y < -100){
				lose();
			}else if(samuraiGiap.currState == SamuraiGiap.StatePlayerGiap.DIE && samuraiGiap.endDie){
				lose();
			}else{
				updateEnemy(deltaTime);
				updateCamera(deltaTime);
				checkForCollision();
			}
		}
	}
	
	private void checkForCollision(){
		int i;
		// Only the first active bullet touching boundAffect is used up each frame; while the
		// player is in SCROLL, bullets pass through and stay active.
		for(i = 0; i < bulletEnemys.size; i++){
			if(bulletEnemys.get(i).isActive)
				if(bulletEnemys.get(i).bounds.overlaps(samuraiGiap.boundAffect))
					if(samuraiGiap.currState != SamuraiGiap.StatePlayerGiap.SCROLL){
						bulletEnemys.get(i).dispose();
						samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.BULLET,1);
						break;
					}
		}
		// A blade hit during isAttackTime disposes each overlapping enemy and keeps looping;
		// otherwise the first enemy that also overlaps boundAffect deals 1 stab damage and stops
		// the loop.
		for(i = 0; i < enemys.size; i++){
			if(enemys.get(i).isActive && enemys.get(i).inGame && enemys.get(i).canAttack)
				if(enemys.get(i).bounds.overlaps(samuraiGiap.bounds))
					if(samuraiGiap.currState == SamuraiGiap.StatePlayerGiap.BLADE && samuraiGiap.isAttackTime)
						enemys.get(i).dispose();
					else{
						//Ä‘Ã¢m trÃºng
						if(enemys.get(i).bounds.overlaps(samuraiGiap.boundAffect)){
							samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.STABBED,1);
							break;
						}
					}
		}
	}
	
	private void updateEnemy(float deltaTime){
		int i;
		// Controllers update before bullets, so bullets fired this frame also move this frame.
		for(i = 0; i < linhtpController.size; i++)
			linhtpController.get(i).update(deltaTime);
		for(i = 0; i < bulletEnemys.size; i++)
			bulletEnemys.get(i).update(deltaTime);
	}
	
	/**
	 * Keeps the camera 160 units right of the player, then scrolls the backgrounds.
	 */
	private void updateCamera(float deltaTime){
		//cap nhap position samurai
		gScreen.myCamera.camera.position.x = (samuraiGiap.position.x + 160);
		//cap nhap layer
		if(samuraiGiap.velocity.x != 0){
			// Layers drift at fixed speeds whenever the player moves in either direction; for
			// example, at deltaTime 0.02 layer2 moves 5 units.
			positionLayer2.x += 250 * deltaTime;
			positionLayer3.x += 230 * deltaTime;
			positionLayer4.x += 280 * deltaTime;
			
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
			
			// When a copy's right edge (x + 480) reaches the camera's left bound, it jumps ahead
			// 480 so the second copy takes its place; layer4 instead jumps 1280.
			if(positionLayer2.x + 480 <= gScreen.myCamera.camera.position.x - 240)
				positionLayer2.x += 480; 
			if(positionLayer3.x + 480 <= gScreen.myCamera.camera.position.x - 240)
				positionLayer3.x += 480; 
			if(positionLayer4.x + 480 <= gScreen.myCamera.camera.position.x - 240)
				positionLayer4.x += 1280; 
		}
		gScreen.myCamera.update(deltaTime);
	}

	@Override
	public void draw(SpriteBatch batch) {
		// Draw order sets the depth: layer1 is at the back and layer2 is in front.
		batch.begin();
			//draw background
				batch.draw(layer1, positionLayer1.x, positionLayer1.y);
				batch.draw(layer4, positionLayer4.x, positionLayer4.y);
				batch.draw(layer3, positionLayer3.x, positionLayer3.y);
				batch.draw(layer3, positionLayer3.x+480, positionLayer3.y);
				batch.draw(layer2, positionLayer2.x, positionLayer2.y);
				batch.draw(layer2, positionLayer2.x+480, positionLayer2.y);
				
		batch.end();
		//draw map
		stage5Renderer.setView(gScreen.myCamera.camera);
		stage5Renderer.render();
		//draw actor
		batch.begin();
		
			samuraiGiap.draw(batch);
			// Enemies and bullets are hidden once the end sequence starts, matching update, which
			// stops moving them.
			if(!endMap)
				drawEnemy(batch);
			
		batch.end();
		
		if(endMap)
			drawEndMap(batch,gScreen.myCamera.camera);
	}
	
	private void drawEnemy(SpriteBatch batch){
		int i;
		for(i = 0; i < linhtpController.size; i++)
			linhtpController.get(i).draw(batch);
		for(i = 0; i < bulletEnemys.size; i++)
			bulletEnemys.get(i).draw(batch);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public Vector2 loadPlayerPosition() {
		Vector2 position = new Vector2();
		
		// If the "samurai" layer has several rectangles, the last one wins; an empty layer leaves
		// the position at (0, 0).
		MapObjects obj = stage5.getLayers().get("samurai").getObjects();
		for (int i = 0; i < obj.getCount(); i++) {
			Rectangle rectangle = ((RectangleMapObject) obj.get(i)).getRectangle();
			position.x = rectangle.x;
			position.y = rectangle.y;
		}
		
		return position;
	}

	@Override
	public void createMapObject() {
		loadLinhTienPhong();
		loadFloor();
	}
	
	public void loadLinhTienPhong(){
		int i;
		Vector2 positionR = new Vector2();
		
		MapObjects object = stage5.getLayers().get("linhtienphong").getObjects();
		//load linhtienphong action
		for (i = 0; i < object.getCount(); i++) {
			Rectangle rectangle = ((RectangleMapObject) object.get(i)).getRectangle();
			positionR.x = rectangle.x;
			positionR.y = rectangle.y;
			
			//loai linh tien phong
			LinhTienPhong.TypeEnemyTP type;
			// Object names choose the enemy type, and any unrecognised name falls back to
			// SHOOT_MAN.
			if(object.get(i).getName().equals("shoot"))
				type = LinhTienPhong.TypeEnemyTP.SHOOT_MAN;
			else if(object.get(i).getName().equals("run"))
				type = LinhTienPhong.TypeEnemyTP.RUN_MAN;
			else if(object.get(i).getName().equals("cannon"))
				type = LinhTienPhong.TypeEnemyTP.CANNON;
			else if(object.get(i).getName().equals("machineGun"))
				type = LinhTienPhong.TypeEnemyTP.MACHINEGUN;
			else
				type = LinhTienPhong.TypeEnemyTP.SHOOT_MAN;
			
			LinhTienPhongController controller = 
					new LinhTienPhongController(gScreen, samuraiGiap, positionR, type, this);
			linhtpController.add(controller);
		}
		// Pooled objects are created at the origin: six run men, five normal bullets and five
		// cannon bullets, all added to the inherited lists.
		positionR.x = 0;
		positionR.y = 0;
		//load linhtienphong
		//run man
		for (i = 0; i < 6; i++) {
			LinhTienPhong linhtp = new LinhTienPhong(gScreen, positionR,samuraiGiap, LinhTienPhong.TypeEnemyTP.RUN_MAN);
			enemys.add(linhtp);
		}
		//bullet shoot man
		for(i = 0; i < 5; i++){
			BulletLTP bull = new BulletLTP(gScreen, positionR, null, BulletLTP.TypeBullet.BULLET_LTP);
			bulletEnemys.add(bull);
		}
		//bullet cannon
		for(i = 0; i < 5; i++){
			BulletLTP bull = new BulletLTP(gScreen, positionR, null, BulletLTP.TypeBullet.BULLET_CANNON);
			bulletEnemys.add(bull);
		}
	}
	
	/**
	 * Each floor rectangle is added to floors as it comes from the map object.
	 */
	public void loadFloor(){
		MapObjects object = stage5.getLayers().get("floor").getObjects();
		for (int i = 0; i < object.getCount(); i++) {
			Rectangle rectangle = ((RectangleMapObject) object.get(i)).getRectangle();
			floors.add(rectangle);
		}
	}

	@Override
	public void resetPosition() {
		// Disposing every bullet empties the field, and setting the camera to x 240 puts every
		// layer back at x 0.
		samuraiGiap.reset();
		int i;
		for(i = 0; i < bulletEnemys.size; i++)
			bulletEnemys.get(i).dispose();
		for(i = 0; i < linhtpController.size; i++)
			linhtpController.get(i).reset();
		//reset position camera
		gScreen.myCamera.camera.position.x = 240;
		positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
		positionLayer2.x = gScreen.myCamera.camera.position.x - 240;
		positionLayer3.x = gScreen.myCamera.camera.position.x - 240;
		positionLayer4.x = gScreen.myCamera.camera.position.x - 240;
		// Calling update with 0 applies the new camera position without advancing time.
		gScreen.myCamera.update(0);
	}

	@Override
	public void destroy() {
		super.destroy();
		// The map and its renderer are disposed and the reference cleared, so a second destroy
		// does not dispose them again.
		if(stage5 != null){
			stage5.dispose();
			((OrthogonalTiledMapRenderer) stage5Renderer).dispose();
			stage5 = null;
		}
		stage5Renderer = null;
		// Clearing and then nulling the controllers keeps a second destroy from touching them
		// again.
		if(linhtpController != null){
			linhtpController.clear();
			linhtpController = null;
		}
		
	}
	
}
