/*
 * Runs one side-scrolling stage on a tiled map. Each update advances the player, the enemy
 * controllers and the enemy bullets, makes the camera follow the player and resolves hits. Draw
 * paints two parallax background layers, then the tiled map, then the actors. Objects in the map's
 * "samurai", "linhtienphong" and "floor" layers give the start point, the enemy controllers and
 * the inherited floor list. Once the player passes mapWidth - 480, an ending phase stops enemy
 * updates and drawing and ramps worldColor up to 1.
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

public class Stage1 extends Map {

	Vector2 positionCam = new Vector2(0,0);
	Vector2 positionPlayer = new Vector2(0,0);
	
	/**
	 * Holds one controller per object in the "linhtienphong" layer, filled by loadLinhTienPhong;
	 * the controllers are updated, drawn and reset together.
	 */
	Array<LinhTienPhongController> linhtpController = new Array<LinhTienPhongController>();
	TiledMap stage1;
	TiledMapRenderer stage1Renderer;
	
	/**
	 * layer1 stays pinned to the camera's left edge, while layer2 scrolls on its own and is drawn
	 * twice, 480 apart, so it tiles.
	 */
	TextureRegion layer1, layer2;
	Vector2 positionLayer1, positionLayer2;
	
	public Stage1(GameScreen gScreen) {
		super(gScreen);
		
		// The asset manager must already hold this map, since get throws if the asset has not been
		// loaded.
		stage1 = gScreen.game.assetManager.get("data/gfx/map/stage1.tmx", TiledMap.class);
		stage1Renderer = new OrthogonalTiledMapRenderer(stage1);
		
		layer1 = Assets.instance.stage1Asset.background1;
		layer2 = Assets.instance.stage1Asset.farbg1;
		positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x - 240,0);
		// The far layer is placed so its top edge sits at y = 800; a region 300 high would start
		// at y = 500.
		positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x - 240,800 - layer2.getRegionHeight());
		
		// This is the stage length in world units; the ending phase begins 480 before it, at x =
		// 17340.
		mapWidth = 17820;
	}

	@Override
	public void update(float deltaTime) {
		// Once set, endMap is never cleared anywhere in this class, so the ending phase latches.
		if(samuraiGiap.position.x >= mapWidth - 480){
			endMap = true;
		}
		
		if(endMap){
			// The player keeps walking until x reaches mapWidth; after that, each update adds 0.01
			// to worldColor, clamps it at 1 and then sets endEffectEndMap.
			if(samuraiGiap.position.x < mapWidth){
				samuraiGiap.update(deltaTime);
			}else{
				worldColor += 0.01f;
				if(worldColor >= 1){
					worldColor = 1;
					endEffectEndMap = true;
				}
			}
		}else{
			samuraiGiap.update(deltaTime);
			// Falling below y = -100 loses the stage, and a fall before x = 2112 also sets
			// typeTutorial to 3.
			if(samuraiGiap.position.y < -100){
				lose();
				if(samuraiGiap.position.x < 2112)
					gScreen.typeTutorial = 3;
				
			}else if(samuraiGiap.currState == SamuraiGiap.StatePlayerGiap.DIE && samuraiGiap.endDie){
				lose();
				if(samuraiGiap.position.x < 2112){
					if(samuraiGiap.typeInjured == SamuraiGiap.TypeInjuredGiap.STABBED)
						gScreen.typeTutorial = 1;
					else if(samuraiGiap.typeInjured == SamuraiGiap.TypeInjuredGiap.BULLET)
						gScreen.typeTutorial = 2;
				}	
				
			}else{
				// Enemies, camera and collisions only advance while the player is in play, so they
				// freeze on the frame of a loss.
				updateEnemy(deltaTime);
				updateCamera(deltaTime);
				checkForCollision();
			}
		}
	}

	/**
	 * Tests active bullets against the player's boundAffect, then active, in-game, attack-capable
	 * enemies against the player's bounds. At most one bullet hit lands per frame, and the first
	 * stab ends the method. A blade swing can still remove several enemies in one pass. In SCROLL
	 * state, bullets pass through and stay active.
	 */
	private void checkForCollision() {
		int i;
		for(i=0;i<bulletEnemys.size;i++)
			if(bulletEnemys.get(i).isActive && bulletEnemys.get(i).bounds.overlaps(samuraiGiap.boundAffect)) 
				if(samuraiGiap.currState != SamuraiGiap.StatePlayerGiap.SCROLL){
					bulletEnemys.get(i).dispose();
					samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.BULLET, 1);
					break;
				}
		
		for(i=0;i<enemys.size;i++){
			if(enemys.get(i).isActive && enemys.get(i).inGame && enemys.get(i).canAttack)
				if(enemys.get(i).bounds.overlaps(samuraiGiap.bounds)){
					// During the attack window of BLADE, an overlapping enemy is disposed instead
					// of dealing damage. Otherwise, damage needs a second overlap with
					// boundAffect.
					if(samuraiGiap.currState == SamuraiGiap.StatePlayerGiap.BLADE && samuraiGiap.isAttackTime)
						enemys.get(i).dispose();
					
					else if(enemys.get(i).bounds.overlaps(samuraiGiap.boundAffect)){
						samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.STABBED, 1);
						return;
					}
								
				}
		}	
	}

	private void updateEnemy(float deltaTime) {
		int i;
		for(i=0; i<linhtpController.size; i++)
			linhtpController.get(i).update(deltaTime);
		
		for(i=0;i<bulletEnemys.size;i++)
			bulletEnemys.get(i).update(deltaTime); 
	}

	private void updateCamera(float deltaTime){
		// Keeps the camera centre 160 ahead of the player.
		gScreen.myCamera.camera.position.x = samuraiGiap.position.x + 160;
		
		if(samuraiGiap.velocity.x != 0){
			// The far layer drifts at 220 units per second only while the player moves, and layer1
			// is re-pinned to the camera's left edge (centre - 240).
			positionLayer2.x += 220*deltaTime;
			
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
			// When layer2's first copy has fully left the view, it jumps 480 right. With the
			// camera at x 1000, the edge is 760, so a layer at 280 moves to 760. It moves only one
			// step per frame, so a larger lag takes several frames to close.
			if(positionLayer2.x + 480 <=  gScreen.myCamera.camera.position.x - 240)
				positionLayer2.x += 480;
		}
		
		gScreen.myCamera.update(deltaTime);
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		// Backgrounds get their own batch pass so the tiled map renders over them, and the actors
		// go in a later pass on top of both.
		batch.begin();
		batch.draw(layer1, positionLayer1.x, positionLayer1.y);
		batch.draw(layer2, positionLayer2.x, positionLayer2.y);
		batch.draw(layer2, positionLayer2.x+480, positionLayer2.y);
		batch.end();

		stage1Renderer.setView(gScreen.myCamera.camera);
		stage1Renderer.render();
		
		batch.begin();
		samuraiGiap.draw(batch);
		// Enemies and bullets are hidden during the ending phase, and drawEndMap runs only after
		// the batch is closed.
		if(!endMap) drawEnemy(batch);
		batch.end();
		
		if(endMap){
			drawEndMap(batch, gScreen.myCamera.camera);
		}
	}

	private void drawEnemy(SpriteBatch batch) {
		int i;
		for(i=0; i<linhtpController.size; i++)
			linhtpController.get(i).draw(batch);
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
		MapObjects obj = stage1.getLayers().get("samurai").getObjects();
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
		loadLinhTienPhong();
		loadFloor();
	}
	
	/**
	 * Builds one controller per "linhtienphong" object: the name "shoot" gives SHOOT_MAN and any
	 * other name gives RUN_MAN. It then adds six RUN_MAN enemies at (110,100) to enemys, which
	 * checkForCollision scans, and five BULLET_LTP bullets to bulletEnemys.
	 */
	public void loadLinhTienPhong(){
		MapObjects object = stage1.getLayers().get("linhtienphong").getObjects();
		Rectangle rectangle;
		Vector2 positionR = new Vector2();
		LinhTienPhong.TypeEnemyTP type;
		int i;
		
		for(i=0; i<object.getCount(); i++){
			rectangle = ((RectangleMapObject)object.get(i)).getRectangle();
			
			positionR.x = rectangle.x;
			positionR.y = rectangle.y;
			
			if(object.get(i).getName().equals("shoot"))
				type = LinhTienPhong.TypeEnemyTP.SHOOT_MAN;
			else if(object.get(i).getName().equals("run"))
				type = LinhTienPhong.TypeEnemyTP.RUN_MAN;
			else
				type = LinhTienPhong.TypeEnemyTP.RUN_MAN;

			LinhTienPhongController controller = new LinhTienPhongController(gScreen, 
															samuraiGiap, positionR, type, this);
			linhtpController.add(controller);
		}
		
		for(i=0; i<6; i++){
			LinhTienPhong linhtp = new LinhTienPhong(gScreen, new Vector2(110,100), samuraiGiap
					, LinhTienPhong.TypeEnemyTP.RUN_MAN);
			enemys.add(linhtp);
		}
		
		positionR.x = 0;
		positionR.y = 0;
		for(i=0; i<5; i++){
			BulletLTP bull = new BulletLTP(gScreen, positionR, null, BulletLTP.TypeBullet.BULLET_LTP);
			bulletEnemys.add(bull);
		}
	}
	
	/**
	 * Adds every rectangle in the "floor" layer to the inherited floors list.
	 */
	public void loadFloor(){
		MapObjects object = stage1.getLayers().get("floor").getObjects();
		Rectangle rectangle;
		
		for(int i=0; i<object.getCount(); i++){
			rectangle = ((RectangleMapObject)object.get(i)).getRectangle();
			
			floors.add(rectangle);
		}
	}

	@Override
	public void resetPosition() {
		samuraiGiap.reset();
		
		int i;
		for(i=0; i<bulletEnemys.size; i++)
			bulletEnemys.get(i).dispose();
		
		for(i=0; i<linhtpController.size; i++)
			linhtpController.get(i).reset();
		
		gScreen.myCamera.camera.position.x = 240;
		positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
		positionLayer2.x = gScreen.myCamera.camera.position.x - 240;
		
		gScreen.myCamera.update(0); 
	}

	@Override
	public void destroy() {
		super.destroy();
		
		if(stage1 != null){
			// The map comes from the asset manager but is disposed here; loading this stage again
			// needs the asset reloaded. The renderer and its batch are this stage's own.
			stage1.dispose();
			((OrthogonalTiledMapRenderer) stage1Renderer).dispose();
			stage1 = null;
		}
			
		// This is cleared even when the map was already null, so a repeated destroy skips
		// disposing the renderer.
		stage1Renderer = null;
		
		// The null check lets destroy run more than once.
		if(linhtpController != null){
			linhtpController.clear();
			linhtpController = null;
		}
			
	}
}
