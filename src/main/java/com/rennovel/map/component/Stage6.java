/*
 * Runs an endless level by chaining twenty MiniMap segments end to end behind a scrolling camera,
 * over a parallax background picked by the static currentBackground. Each update advances the
 * player, ends the run on a fall below y -100 or a finished death, and otherwise updates the live
 * segments, moves the camera after the player and runs collisions. updateNextMap places a
 * follow-on segment once the camera nears the end of the current one, then promotes it to current
 * after the camera has passed that end, adding one to scoreEndless. Drawing, enemy drawing and
 * floor checks consult both segments while two are live.
 */
package com.rennovel.map.component;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.rennovel.actor.GameObject;
import com.rennovel.actor.allie.SamuraiGiap;
import com.rennovel.actor.bullet.BulletLTP;
import com.rennovel.actor.enemy.LinhTienPhong;
import com.rennovel.actor.enemy.Ninja;
import com.rennovel.assets.Assets;
import com.rennovel.config.Settings;
import com.rennovel.game.MyGame;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class Stage6 extends Map {
	
	
	
	/**
	 * Count of MiniMap segments built by loadMiniMap, and the exclusive bound of the random index
	 * drawn in updateNextMap.
	 */
	public static final int MAX_MINIMAP = 20;
	
	/**
	 * currentMap is set from construction on; nextMap is null except between placing a follow-on
	 * segment and promoting it.
	 */
	MiniMap currentMap, nextMap;
	Array<MiniMap> miniMaps = new Array<MiniMap>();
	
	/**
	 * Both are indices into miniMaps; indexNextMap is -1 whenever nextMap is null.
	 */
	public int indexCurrentMap, indexNextMap;
	
	public static final int MAX_BACKGROUND = 5;
	/**
	 * Values 1 to 5 select that stage's art and any other value falls to the stage 1 default. The
	 * constructor creates position vectors only for the layers its case uses, so updateCamera,
	 * draw and resetPosition rely on this value being the same one seen at construction.
	 */
	public static int currentBackground;
	TextureRegion layer1, layer2, layer3, layer4, lopnha;
	Vector2 positionLayer1, positionLayer2, positionLayer3, positionLayer4,
			positionLopnha;
	
	// current position of nextMap
	Vector2 positionNextMap;
	
	/**
	 * Number of segments left behind in the current run; zeroed by the constructor and by
	 * resetPosition.
	 */
	public static int scoreEndless = 0;
	/**
	 * High score at the last submission, so a score is submitted only when it has grown since.
	 */
	public int scoreBefore;

	@SuppressWarnings("static-access")
	public Stage6(GameScreen gScreen) {
		super(gScreen);
		// Every layer starts with x at camera x minus 240. A layer2 y of 800 minus its region
		// height puts the top of that region at y 800.
		switch (currentBackground) {
		case 1:
			layer1 = Assets.instance.stage1Asset.background1;
			layer2 = Assets.instance.stage1Asset.farbg1;
			positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 0f);
			positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 800 - layer2.getRegionHeight());
			break;
		case 2:
			layer1 = Assets.instance.stage2Asset.background2;
			layer2 = Assets.instance.stage2Asset.farbg2;

			positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 0f);
			positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 800 - layer2.getRegionHeight() - 150);
			break;
		case 3:
			layer1 = Assets.instance.stage3Asset.background3;
			layer2 = Assets.instance.stage3Asset.farbg3;
			layer3 = Assets.instance.stage3Asset.nui3;
			positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 0f);
			positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 800 - layer2.getRegionHeight() + 30);
			positionLayer3 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 470);

			break;
		case 4:
			layer1 = Assets.instance.stage4Asset.background4;
			layer2 = Assets.instance.stage4Asset.farbg4;
			layer3 = Assets.instance.stage4Asset.nui4;
			layer4 = Assets.instance.stage4Asset.lopnui;
			lopnha = Assets.instance.stage4Asset.lopnha;

			positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 0f);
			positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 800 - layer2.getRegionHeight() + 30);
			positionLayer3 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 470);
			positionLayer4 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 470);
			positionLopnha = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 470);

			break;
		case 5:

			layer1 = Assets.instance.stage5Asset.background5;
			layer2 = Assets.instance.stage5Asset.farbg5;
			layer3 = Assets.instance.stage5Asset.lopkhoi;
			layer4 = Assets.instance.stage5Asset.nui5;

			positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 0f);
			positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 400);
			positionLayer3 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 464 - 10);
			positionLayer4 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 464 - 10);

			break;
		default:
			layer1 = Assets.instance.stage1Asset.background1;
			layer2 = Assets.instance.stage1Asset.farbg1;
			positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 0f);
			positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x
					- 240f, 800 - layer2.getRegionHeight());
			break;
		}
		
		// Reused by updateNextMap and resetPosition as the placement passed to pickMap; its y is
		// only ever 0.
		positionNextMap = new Vector2();
		
		loadMiniMap();
		
		scoreEndless = 0;
		// Baseline for the submit checks in update, so only a high score beaten during this run is
		// sent.
		scoreBefore = Settings.instance.highScore;
		
	}
	
	/**
	 * MiniMap number i+1 is stored at index i, so the segment at index k is number k+1. Only
	 * segment 0 gets its offset zeroed here; the others are placed later through pickMap.
	 */
	private void loadMiniMap() {
		for(int i = 0; i < MAX_MINIMAP; i++) {
			MiniMap mini = new MiniMap(gScreen, i+1, this);
			miniMaps.add(mini);
		} // end for
		currentMap = miniMaps.get(0);
		indexCurrentMap = 0;
		indexNextMap = -1;
		
		currentMap.positionOffset.x = 0;
		currentMap.positionOffset.y = 0;
	}
	

	// ---------------------------------------------------------------------------------------------
	// ------------------------------ Update and draw -----------------------------
	// ---------------------------------------------------------------------------------------------
	@Override
	public void update(float deltaTime) {
		updateNextMap();
		samuraiGiap.update(deltaTime);
		
		// Falling below y -100 ends the run at once, whatever the death state.
		if (samuraiGiap.position.y < -100) {
			lose();
			// submit score to GooglePlay
			if (Settings.instance.highScore > scoreBefore) {
				scoreBefore = Settings.instance.highScore;
				// Submission is skipped when no resolver is set.
				if(MyGame.gpgsActionResolver != null)
					MyGame.gpgsActionResolver.submitScoreGPGS(Settings.instance.highScore);
			}
		}
		else if(samuraiGiap.currState == SamuraiGiap.StatePlayerGiap.DIE && samuraiGiap.endDie ) {
			lose();
			if (Settings.instance.highScore > scoreBefore) {
				scoreBefore = Settings.instance.highScore;
				if(MyGame.gpgsActionResolver != null)
					MyGame.gpgsActionResolver.submitScoreGPGS(Settings.instance.highScore);
			}
		}
		else{
			// Segments advance only while the player is alive and on screen.
			currentMap.update(deltaTime);	
			if(nextMap != null) 
				nextMap.update(deltaTime);
			
			// The camera moves before collisions are checked, so collisions see this frame's
			// segment set.
			updateCamera(deltaTime);
			checkForCollision();
		}
	}
	
	/**
	 * Example: current offset 0, width 1000. At camera x 760 (760 + 240 = 1000) a segment is
	 * placed at 1000 + 66 = 1066. Once camera x passes 1240 (1240 - 240 > 1000) it becomes
	 * current. A drawn index equal to the current one is replaced by the next index mod 20, e.g.
	 * 19 becomes 0. The while loop runs at most once, since (i + 1) % 20 never equals i.
	 */
	private void updateNextMap() {
		// create new nextMap
		if(gScreen.myCamera.camera.position.x + 240f >= currentMap.positionOffset.x + currentMap.mapWidth && nextMap == null) {
			
			// random pick a minimap
			indexNextMap = MathUtils.random.nextInt(MAX_MINIMAP);
			while(indexNextMap == indexCurrentMap) {
				indexNextMap = (indexCurrentMap + 1) % MAX_MINIMAP;
			}
			nextMap = miniMaps.get(indexNextMap);
			
			// get its position
			switch(MathUtils.random.nextInt(3)) {
			case 0:
				positionNextMap.x = currentMap.positionOffset.x + currentMap.mapWidth + 66;
				break;
			case 1:
				positionNextMap.x = currentMap.positionOffset.x + currentMap.mapWidth + 66;
				break;
			case 2:
				positionNextMap.x = currentMap.positionOffset.x + currentMap.mapWidth + 66;
				break;
			default:
				positionNextMap.x = currentMap.positionOffset.x + currentMap.mapWidth + 66;
				break;
			}
			
			
			
			
			// place next map at its position
			nextMap.pickMap(positionNextMap);
		}
		
		// shift currentMap
		if (nextMap != null && gScreen.myCamera.camera.position.x - 240f > currentMap.positionOffset.x + currentMap.mapWidth) {
			indexCurrentMap = indexNextMap;
			indexNextMap = -1;
			currentMap = nextMap;
			nextMap = null;
			// One point for each segment the camera has fully passed.
			scoreEndless++;
		}
		
	}
	
	private void checkForCollision() {
		currentMap.checkForCollision();
		if (nextMap != null)
			nextMap.checkForCollision();
		
	}
	
	@SuppressWarnings("static-access")
	private void updateCamera(float deltaTime) {
		// The camera centre stays 160 units ahead of the player.
		gScreen.myCamera.camera.position.x = samuraiGiap.position.x + 160f;
		// Layers move only while the player moves horizontally; layer1, and layer4 in case 4, are
		// pinned to the camera's left edge.
		if (samuraiGiap.velocity.x != 0) {
			// update for background
			switch (currentBackground) {
			case 1:
				// layer2 is drawn at x and x + 480. When the right copy's end reaches the camera's
				// left edge, the pair jumps 480 ahead. Example: left edge 1000, layer2.x 520, 520
				// + 480 <= 1000, so x becomes 1000.
				positionLayer2.x += 220f * deltaTime;
				positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
				if (positionLayer2.x + 480f <= gScreen.myCamera.camera.position.x - 240f)
					positionLayer2.x += 480f;
				break;
			case 2:
				positionLayer2.x += 250f * deltaTime;
				positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
				if (positionLayer2.x + 480f <= gScreen.myCamera.camera.position.x - 240f)
					positionLayer2.x += 480f;
				break;
			case 3:
				positionLayer2.x += 220f * deltaTime;
				// layer3 is drawn once but jumps 960 when it scrolls off.
				positionLayer3.x += 250f * deltaTime;
				positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
				if (positionLayer2.x + 480f <= gScreen.myCamera.camera.position.x - 240f)
					positionLayer2.x += 480f;
				if (positionLayer3.x + 480f <= gScreen.myCamera.camera.position.x - 240f) 
					positionLayer3.x += 960f;
				break;
			case 4:
				positionLayer2.x += 220f * deltaTime;
				positionLayer3.x += 260f * deltaTime;
				positionLopnha.x += 240f * deltaTime;
				positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
				positionLayer4.x = gScreen.myCamera.camera.position.x - 240f;
				if (positionLayer2.x + 480f <= gScreen.myCamera.camera.position.x - 240f)
					positionLayer2.x += 480f;
				if (positionLayer3.x + 480f <= gScreen.myCamera.camera.position.x - 240f) 
					positionLayer3.x += 960f;
				if (positionLopnha.x + 480f <= gScreen.myCamera.camera.position.x - 240f) 
					positionLopnha.x += 960f;
				break;
			case 5:
				positionLayer2.x += 250f * deltaTime;
				positionLayer3.x += 230f * deltaTime;
				positionLayer4.x += 280f * deltaTime;
				positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
				if (positionLayer2.x + 480f <= gScreen.myCamera.camera.position.x - 240f)
					positionLayer2.x += 480f;
				if (positionLayer3.x + 480f <= gScreen.myCamera.camera.position.x - 240f)
					positionLayer3.x += 480f;
				// layer4 jumps 1280 once it leaves the left edge.
				if (positionLayer4.x + 480f <= gScreen.myCamera.camera.position.x - 240f)
					positionLayer4.x += 1280f;
				break;
			default:
				positionLayer2.x += 220f * deltaTime;
				positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
				if (positionLayer2.x + 480f <= gScreen.myCamera.camera.position.x - 240f)
					positionLayer2.x += 480f;
				break;
			}

		}
		// Runs after the x change so the new position takes effect this frame.
		gScreen.myCamera.update(deltaTime);
	}

	@SuppressWarnings("static-access")
	@Override
	public void draw(SpriteBatch batch) {

		// draw background
		batch.begin();
		switch (currentBackground) {
		case 1:
			batch.draw(layer1, positionLayer1.x, positionLayer1.y);

			batch.draw(layer2, positionLayer2.x, positionLayer2.y);
			batch.draw(layer2, positionLayer2.x + 480f, positionLayer2.y);
			break;
		case 2:
			batch.draw(layer1, positionLayer1.x, positionLayer1.y);

			batch.draw(layer2, positionLayer2.x, positionLayer2.y);
			batch.draw(layer2, positionLayer2.x + 480f, positionLayer2.y);
			break;
		case 3:
			batch.draw(layer1, positionLayer1.x, positionLayer1.y);

			batch.draw(layer3, positionLayer3.x, positionLayer3.y);
			batch.draw(layer2, positionLayer2.x, positionLayer2.y);
			batch.draw(layer2, positionLayer2.x + 480f,
					positionLayer2.y);
			break;
		case 4:
			batch.draw(layer1, positionLayer1.x, positionLayer1.y);

			batch.draw(layer3, positionLayer3.x, positionLayer3.y);
			batch.draw(lopnha, positionLopnha.x, positionLopnha.y);

			batch.draw(layer2, positionLayer2.x, positionLayer2.y);
			batch.draw(layer2, positionLayer2.x + 480f,
					positionLayer2.y);
			batch.draw(layer4, positionLayer4.x, positionLayer4.y);
			break;
		case 5:
			batch.draw(layer1, positionLayer1.x, positionLayer1.y);
			batch.draw(layer4, positionLayer4.x, positionLayer4.y);

			batch.draw(layer3, positionLayer3.x, positionLayer3.y);
			batch.draw(layer3, positionLayer3.x + 480f,
					positionLayer3.y);
			batch.draw(layer2, positionLayer2.x, positionLayer2.y);
			batch.draw(layer2, positionLayer2.x + 480f,
					positionLayer2.y);
			break;
		default:
			batch.draw(layer1, positionLayer1.x, positionLayer1.y);

			batch.draw(layer2, positionLayer2.x, positionLayer2.y);
			batch.draw(layer2, positionLayer2.x + 480f,
					positionLayer2.y);
			break;
		}

		// draw map
		currentMap.draw(batch);
				
		// draw Nextmap
		if(nextMap != null)
			nextMap.draw(batch);
	
		// draw samuraiGiap
		samuraiGiap.draw(batch);
		
		// Enemies draw last, over the player, and are skipped once endMap is set.
		if(!endMap) 
					drawEnemy(batch);
		batch.end();
	
	}
	
	public void drawEnemy(SpriteBatch batch) {
		currentMap.drawEnemy(batch);
		if(nextMap != null)
			nextMap.drawEnemy(batch);
	}
	

	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public Vector2 loadPlayerPosition() {
		return currentMap.loadPlayerPosition();
	}
	

	@Override
	public void createMapObject() {
		// Every segment builds its own objects before the shared pools are filled.
		for(int i = 0; i < miniMaps.size; i++) {
			miniMaps.get(i).createMapObject();

		}
		loadLinhTienPhong();
	}
	
	/**
	 * Fills the shared pools with 12 enemies (6 LinhTienPhong, 6 Ninja) and 16 bullets (5 LTP, 5
	 * cannon, 6 shuriken), all given the same positionR vector at (0, 0).
	 */
	public void loadLinhTienPhong() {
		Vector2 positionR = new Vector2();
		positionR.x = 0;
		positionR.y = 0;

		for (int i = 0; i < 6; i++) {
			LinhTienPhong linhtp = new LinhTienPhong(gScreen, positionR, samuraiGiap, LinhTienPhong.TypeEnemyTP.RUN_MAN);
			enemys.add(linhtp);
		}

		for (int i = 0; i < 5; i++) {
			BulletLTP bull = new BulletLTP(gScreen, positionR, null,
					BulletLTP.TypeBullet.BULLET_LTP);
			bulletEnemys.add(bull);
		}
		for (int i = 0; i < 5; i++) {
			BulletLTP bullCannon = new BulletLTP(gScreen, positionR, null,
					BulletLTP.TypeBullet.BULLET_CANNON);
			bulletEnemys.add(bullCannon);
		}

		for (int i = 0; i < 6; i++) {
			Ninja ninja = new Ninja(gScreen, positionR, samuraiGiap, Ninja.TypeEnemyNinja.RUN_NINJA);
			enemys.add(ninja);
		}

		for (int i = 0; i < 6; i++) {
			BulletLTP bull = new BulletLTP(gScreen, positionR, null, BulletLTP.TypeBullet.SHIRUKEN);
			bulletEnemys.add(bull);
		}
	}
	
	@Override
	public void resetPosition() {
		// Returns the level to the start state of a new run.
		scoreEndless = 0;
		
		samuraiGiap.reset();

		// Each pooled enemy bullet is disposed before the segments are reset.
		for (int i = 0; i < bulletEnemys.size; i++) 
			bulletEnemys.get(i).dispose();
		
		for(int i = 0; i < miniMaps.size; i++)
			miniMaps.get(i).resetPosition();
		
		// A camera x of 240 puts its left edge at x 0, where segment 0 starts.
		gScreen.myCamera.camera.position.x = 240f;
		
		// reset background layers
		switch (currentBackground) {
		case 1:
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer2.x = gScreen.myCamera.camera.position.x - 240f;
			break;
		case 2:
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer2.x = gScreen.myCamera.camera.position.x - 240f;
			break;
		case 3:
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer2.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer3.x = gScreen.myCamera.camera.position.x - 240f;
			break;
		case 4:
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer2.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer3.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer4.x = gScreen.myCamera.camera.position.x - 240f;
			positionLopnha.x = gScreen.myCamera.camera.position.x - 240f;
			break;
		case 5:
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer2.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer3.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer4.x = gScreen.myCamera.camera.position.x - 240f;
			break;
		default:
			positionLayer1.x = gScreen.myCamera.camera.position.x - 240f;
			positionLayer2.x = gScreen.myCamera.camera.position.x - 240f;
			break;
		}
		
		// A zero delta applies the new camera position without advancing time.
		gScreen.myCamera.update(0f);
		
		// Segment 0 is placed back at (0, 0) through pickMap, as at construction.
		currentMap = miniMaps.get(0);
		
		positionNextMap.x = 0;
		positionNextMap.y = 0;
		currentMap.pickMap(positionNextMap);
		nextMap = null;
		
		// With index 0 current, the first random pick again avoids segment 0.
		indexCurrentMap = 0;
		indexNextMap = -1;
	}
	
	
	@Override
	public void destroy() {
		super.destroy();

		// Nulling the list after use makes a second destroy skip this block.
		if(miniMaps != null) {
			for(int i = 0; i < miniMaps.size; i++) 
				miniMaps.get(i).destroy();
			miniMaps.clear();
			miniMaps = null;
		} // end if

	}
	
	// -------------------------------------------------------------------------------------------
	// ----------------------------------- Check for collision with map -----------------------------
	// ------------------------------------------------------------------------------------------
	@Override
	public boolean checkFloor(GameObject object, float deltaTime) {
		// Short-circuit: nextMap is checked only if the current segment finds no floor and a
		// follow-on exists.
		return currentMap.checkFloor(object, deltaTime) || (nextMap != null && nextMap.checkFloor(object, deltaTime));
	}

	@Override
	public boolean checkFloor(GameObject object) {
		return currentMap.checkFloor(object) || (nextMap != null && nextMap.checkFloor(object));
	}

}
