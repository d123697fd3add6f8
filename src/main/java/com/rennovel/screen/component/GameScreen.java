/*
 * Runs the level-based game as a state machine on the static stateGame, which update and present
 * both switch on. show loads the HUD, sound and loading assets at once and enters LOADING_GAME.
 * Loading then queues the current stage's assets, polls them each frame, builds the stage map and
 * player, and turns to RUNNING_GAME once the progress marker has swept the bar at least once.
 * While running, the hud and map update each frame. When the map's end effect finishes, the screen
 * either tears everything down for the menu or unloads the level, advances stageGame and loads
 * again.
 */
package com.rennovel.screen.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.allie.Samurai;
import com.rennovel.actor.allie.SamuraiGiap;
import com.rennovel.assets.Assets;
import com.rennovel.config.Constants;
import com.rennovel.config.Settings;
import com.rennovel.game.GPGSActionResolver;
import com.rennovel.game.MyGame;
import com.rennovel.hud.Hud;
import com.rennovel.map.Map;
import com.rennovel.map.component.Stage1;
import com.rennovel.map.component.Stage2;
import com.rennovel.map.component.Stage3;
import com.rennovel.map.component.Stage4;
import com.rennovel.map.component.Stage5;
import com.rennovel.map.component.Stage6;
import com.rennovel.screen.AbstractScreen;

public class GameScreen extends AbstractScreen {
	/**
	 * Checked against MyGame.COUNT_DIE_MAX only while the reset panel is up, and set back to 0
	 * only when an ad was actually shown.
	 */
	public int countDie = 0;
	public enum StateGame {
		RUNNING_GAME, PAUSE_GAME, LOADING_GAME, NEXT_GAME;
	}

	public enum SoundEffect {
		DIE, GUN, LOSE, JUMP, SHOUT, SWORD, TOUCH;
	}

	/**
	 * Static, so it is shared across instances; dispose leaves it at PAUSE_GAME, which update and
	 * present both ignore.
	 */
	public static StateGame stateGame;
	public Map map;

	/**
	 * Each holds the last map built for its stage number, while map points at the active one;
	 * DestroyLevel clears only map, and these are nulled in dispose.
	 */
	public Map map1;
	public Map map2;
	public Map map3;
	public Map map4;
	public Map map5;
	public Map map6;

	int indexLoading;
	/**
	 * Loading bar track: x 107, y 410, width 267, so its right end is at 374.
	 */
	Rectangle posRect;
	Vector2 posStatLoad;
	/**
	 * createObjEnd, checkLoad, isCreateObject and nextTurn work together so that assets are queued
	 * once, objects are built once and running starts only after both the build and a full bar
	 * sweep have happened.
	 */
	private boolean createObjEnd;
	boolean checkLoad;
	boolean isNextStage;
	private boolean isCreateObject;
	private boolean nextTurn;

	/**
	 * Any non-zero value makes touchUp consume the next release while the reset panel is shown;
	 * reset and level change set it to 0.
	 */
	public int typeTutorial;

	public Hud hud;
	public int stageGame;

	/**
	 * Set to true by touchDragged and never cleared in this class.
	 */
	public boolean isSwipeUp = false, isSwipeDown = false, isSwipeRight = false, // ktra
																	// buttomSprint
																	// luot vuot
																	// man hin
																	// da len
																	// chua
			isSwipeLeft = false;

	public int timeUpdate = 0;

	public GameScreen(MyGame game, int levelStage) {
		super(game);
		stageGame = levelStage;
	}

	@Override
	public void resize(int width, int high) {
		changeViewPort(width, high, 0.6f);
	}

	float aspectX, aspectY, xDown, yDown;
	boolean isClick;

	@Override
	public void show() {
		// Track phan cap nhat
		if (MyGame.gameTracker != null)
			MyGame.gameTracker.sendScreenName("GameScreen");

		// Scale factors from screen pixels to viewport units for swipe distances; they are
		// computed only here, so they reflect the window size at show time.
		aspectX = Constants.VIEWPORT_WIDTH / Gdx.graphics.getWidth();
		aspectY = Constants.VIEWPORT_HEIGHT / Gdx.graphics.getHeight();

		stateGame = StateGame.LOADING_GAME;
		checkLoad = false;
		isNextStage = false;
		Assets.instance.loadHud();
		Assets.instance.loadSound();
		Assets.instance.loadLoading();

		// Blocks until the three queued groups are loaded, so the get calls below can fetch them.
		game.assetManager.finishLoading();
		Assets.instance.getLoading();
		Assets.instance.getSound();
		Assets.instance.getHud();

		// 127 - 20 = 107 and 390 + 20 = 410; the marker starts at the bar's left edge.
		posRect = new Rectangle(127 - 20, 390 + 20, 267, 2);
		posStatLoad = new Vector2(127 - 20, 390 + 20);
		hud = new Hud(this);

		isCreateObject = false;
		nextTurn = false;

		setInputProcessorGame(hud.stage); // Hud

		// nextInt(5) gives 0..4, so the background index is 1..5.
		Stage6.currentBackground = MathUtils.random.nextInt(5) + 1;
		
		Assets.instance.audioAsset.musicGame.setLooping(true);
	}

	@Override
	public void update(float deltaTime) {
		// PAUSE_GAME has no case, so a disposed screen does nothing here.
		switch (stateGame) {
		case RUNNING_GAME:
			updateRunning(deltaTime);
			break;
		case LOADING_GAME:
			updateLoading(deltaTime);
			break;
		case NEXT_GAME:
			updateNextGame(deltaTime);
			break;
		}
	}

	private void updateNextGame(float deltaTime) {

	}

	private void resetCameraPosition() {
		myCamera.camera.position.x = 240;
		myCamera.camera.position.y = 400;
	}

	private void updateLoading(float deltaTime) {
		// Set by updateRunning when a level below stage 5 ends. For example, finishing stage 3
		// unlocks the level 3 achievement, moves stageGame to 4 and saves 4 if maxLevel is below
		// it.
		if (isNextStage) {
			typeTutorial = 0;
			isNextStage = false;
			DestroyLevel();
			Assets.instance.unloadLevel(stageGame);
			if (MyGame.gpgsActionResolver != null) {
				switch (stageGame) {
				case 1:
					MyGame.gpgsActionResolver.unlockAchievementGPGS(GPGSActionResolver.ACHIVE_LEVEL_1);
					break;
				case 2:
					MyGame.gpgsActionResolver.unlockAchievementGPGS(GPGSActionResolver.ACHIVE_LEVEL_2);
					break;
				case 3:
					MyGame.gpgsActionResolver.unlockAchievementGPGS(GPGSActionResolver.ACHIVE_LEVEL_3);
					break;
				case 4:
					MyGame.gpgsActionResolver.unlockAchievementGPGS(GPGSActionResolver.ACHIVE_LEVEL_4);
					break;
				case 5:
					MyGame.gpgsActionResolver.unlockAchievementGPGS(GPGSActionResolver.ACHIVE_LEVEL_5);
					break;
				}
			}
			stageGame++;
			if (MyGame.gameTracker != null)
				MyGame.gameTracker.sendEvent("Next Level", "Level", null, (long)stageGame);
			if (stageGame > 5)
				stageGame = 1;
			if (stageGame > Settings.instance.maxLevel)
				Settings.instance.saveGame(stageGame);
		}

		// Guards the queueing so the stage's assets are requested once per load rather than every
		// frame.
		if (!checkLoad) {
			checkLoad = true;

			hud.changeTouchPad(stageGame);
			resetCameraPosition();
			myCamera.camera.update();
			switch (stageGame) {
			case 1:
				Assets.instance.load(1);
				break;
			case 2:
				Assets.instance.load(2);
				break;
			case 3:
				Assets.instance.load(3);
				break;
			case 4:
				Assets.instance.load(4);
				break;
			case 5:
				Assets.instance.load(5);
				break;
			case 6:
				Assets.instance.load(6);
				break;
			}
		}
		// load asset
		if (game.assetManager.update()) {
			// assetManager.update returns true only when the queue is empty; isCreateObject keeps
			// the map and player from being built again on later frames.
			if (!isCreateObject) {
				checkLoad = false;
				isCreateObject = true;
				createObjEnd = false;
				switch (stageGame) {
				case 1:
					Assets.instance.get(1);
					break;
				case 2:
					Assets.instance.get(2);
					break;
				case 3:
					Assets.instance.get(3);
					break;
				case 4:
					Assets.instance.get(4);
					break;
				case 5:
					Assets.instance.get(5);
					break;
				case 6:
					Assets.instance.get(6);
					break;
				}
				createObjects();
				createObjEnd = true;
			}
		}

		// The marker moves 1 unit per present call from 107 and must pass 374, so about 268 frames
		// go by before nextTurn is set.
		if (posStatLoad.x > posRect.x + posRect.width) {
			posStatLoad.x = posRect.x;
			nextTurn = true;

		}

		// Needs the objects built, the build finished and at least one full sweep; it then runs
		// one update at once so the first running frame has a state to draw.
		if ((isCreateObject & nextTurn) && createObjEnd) {
			isCreateObject = false;
			nextTurn = false;
			checkLoad = false;

			stateGame = StateGame.RUNNING_GAME;
			if (!Assets.instance.audioAsset.musicGame.isPlaying()) {
				Assets.instance.audioAsset.musicGame.play();
			}

			updateRunning(deltaTime);
			MyGame.showAdGame(false);
		}

	}

	/**
	 * Stages 1, 4, 5 and 6 use SamuraiGiap, and 2 and 3 use Samurai. The static player is created
	 * once and later reset to the new map's spawn point. The map's objects are created last, after
	 * the player exists.
	 */
	private void createObjects() {
		switch (stageGame) {
		case 1:
			map1 = new Stage1(this);
			map = map1;
			if (Map.samuraiGiap == null)
				Map.samuraiGiap = new SamuraiGiap(this, map.loadPlayerPosition());
			else
				Map.samuraiGiap.reset(map.loadPlayerPosition());
			break;
		case 2:
			map2 = new Stage2(this);
			map = map2;
			if (Map.samurai == null)
				Map.samurai = new Samurai(this, map.loadPlayerPosition());
			else
				Map.samurai.reset(map.loadPlayerPosition());
			break;
		case 3:
			map3 = new Stage3(this);
			map = map3;
			if (Map.samurai == null)
				Map.samurai = new Samurai(this, map.loadPlayerPosition());
			else
				Map.samurai.reset(map.loadPlayerPosition());
			break;
		case 4:
			map4 = new Stage4(this);
			map = map4;
			if (Map.samuraiGiap == null)
				Map.samuraiGiap = new SamuraiGiap(this, map.loadPlayerPosition());
			else
				Map.samuraiGiap.reset(map.loadPlayerPosition());
			break;
		case 5:
			map5 = new Stage5(this);
			map = map5;
			if (Map.samuraiGiap == null)
				Map.samuraiGiap = new SamuraiGiap(this, map.loadPlayerPosition());
			else
				Map.samuraiGiap.reset(map.loadPlayerPosition());
			break;
		case 6:
			map6 = new Stage6(this);
			map = map6;
			if (Map.samuraiGiap == null)
				Map.samuraiGiap = new SamuraiGiap(this, map.loadPlayerPosition());
			else
				Map.samuraiGiap.reset(map.loadPlayerPosition());
			break;
		}

		map.createMapObject();
	}

	/**
	 * At stage 5 or above, the end of the map returns to the menu and saves 6. Below that, it
	 * frees the map and flags isNextStage so updateLoading advances stageGame.
	 */
	private void updateRunning(float deltaTime) {
		if (map.endEffectEndMap) {
			if (stageGame >= 5) {
				dispose();
				Assets.instance.audioAsset.musicGame.stop();
				Assets.instance.disposeEnd();
				game.assetManager.clear();
				System.gc();
				Settings.instance.saveGame(6);
				game.setScreen(new MenuScreen(game, true), null);
			} else {
				stateGame = StateGame.LOADING_GAME;
				DestroyLevel();
				isNextStage = true;
				MyGame.showAdGame(true);
				if(Assets.instance.audioAsset.musicGame.isPlaying())
					Assets.instance.audioAsset.musicGame.stop();
			}

		} else {
			// While the reset panel is shown, only the hud updates and the map is frozen.
			if(hud.isReset){
				if(hud.btn_Reset.isChecked()) {
					hud.isReset=false;
					hud.btn_Reset.toggle();
					
					map.resetPosition();
					typeTutorial = 0;
					isClick = false;
					if(!Assets.instance.audioAsset.musicGame.isPlaying())
						Assets.instance.audioAsset.musicGame.play();
					
					MyGame.showAdGame(false);
				}
				else if(hud.btn_BackMenu.isChecked()){
					dispose();
					
					Assets.instance.audioAsset.musicGame.stop();
					Assets.instance.disposeEnd();
					game.assetManager.clear();
					System.gc();
					if(stageGame == 6)
						Settings.instance.saveGame(6);
					game.setScreen(new MenuScreen(game,true), null);
					// Returns at once because dispose has already nulled hud and the map.
					return;
				}
				
				// The counter is cleared only when showAddWhenLoaded reports success, so the ad is
				// retried on later frames.
				if(countDie >= MyGame.COUNT_DIE_MAX)
					if (MyGame.showAddWhenLoaded()) {
						countDie = 0;
					}
				
				hud.update(deltaTime);
			}
			else{
				hud.update(deltaTime);
				map.update(deltaTime);
			}
		}
	}

	private void presentRunning(SpriteBatch batch) {
		// Map is drawn before hud so the HUD sits on top.
		map.draw(batch);
		hud.draw(batch);
	}


	@Override
	public void present(SpriteBatch batch) {
		// NEXT_GAME and PAUSE_GAME draw nothing.
		switch (stateGame) {
		case RUNNING_GAME:
			presentRunning(batch);
			break;
		case LOADING_GAME:
			presentLoading(batch);
			break;
		}
	}

	public void presentLoading(SpriteBatch batch) {
		// The marker advances per rendered frame, so the minimum loading time depends on the frame
		// rate.
		posStatLoad.x += 1;
		batch.begin();
		batch.draw(Assets.instance.loadingAsset.backgroundLoading, 0, 0);
		batch.draw(Assets.instance.loadingAsset.statLoading, posStatLoad.x, posStatLoad.y);
		batch.draw(Assets.instance.loadingAsset.endLoading, posRect.x + posRect.width, posRect.y);
		batch.end();
	}

	public void playSound(SoundEffect soundType) {
		switch (soundType) {
		case DIE:
			// nextInt(4) gives 0..3 and only 0 and 1 play a clip, so about half of the calls are
			// silent; SHOUT and SWORD's voice work the same way.
			switch (MathUtils.random.nextInt(4)) {
			case 0:
				Assets.instance.audioAsset.behit1.play();
				break;
			case 1:
				Assets.instance.audioAsset.behit2.play();
				break;
			}
			break;
		case GUN:
			Assets.instance.audioAsset.gun.play();
			break;
		case LOSE:
			Assets.instance.audioAsset.lose.play();
			if(Assets.instance.audioAsset.musicGame.isPlaying())
				Assets.instance.audioAsset.musicGame.stop();
			break;
		case JUMP:
			Assets.instance.audioAsset.jump.play();
			break;
		case SHOUT:
			switch (MathUtils.random.nextInt(4)) {
			case 0:
				Assets.instance.audioAsset.shout.play();
				break;
			case 1:
				Assets.instance.audioAsset.shout2.play();
				break;
			}
			break;
		case SWORD:
			Assets.instance.audioAsset.swipe.play();
			switch (MathUtils.random.nextInt(4)) {
			case 0:
				Assets.instance.audioAsset.charshout.play();
				break;
			case 1:
				Assets.instance.audioAsset.charshout2.play();
				break;
			}
			break;
		case TOUCH:
			Assets.instance.audioAsset.touch.play();
			break;
		}
	}

	@Override
	public void hide() {

	}

	/**
	 * Destroys only the active map; the numbered references keep theirs until dispose.
	 */
	private void DestroyLevel() {
		if (map != null) {
			map.destroy();
			map = null;
		}
	}

	@Override
	public void dispose() {
		// Static players are destroyed and nulled, so the next screen builds fresh ones instead of
		// resetting these.
		if (Map.samurai != null) {
			Map.samurai.destroy();
			Map.samurai = null;
		}
		if (Map.samuraiGiap != null) {
			Map.samuraiGiap.destroy();
			Map.samuraiGiap = null;
		}

		DestroyLevel();

		if (map1 != null) {
			map1 = null;
		}
		if (map2 != null) {
			map2 = null;
		}
		if (map3 != null) {
			map3 = null;
		}
		if (map4 != null) {
			map4 = null;
		}
		if (map5 != null) {
			map5 = null;
		}
		if (map6 != null) {
			map6 = null;
		}

		if (hud != null) {
			hud.destroy();
			hud = null;
		}

		posRect = null;
		posStatLoad = null;
		stateGame = StateGame.PAUSE_GAME;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// Records the drag origin in screen pixels; returning false lets other processors handle
		// the touch too.
		isClick = true;
		xDown = screenX;
		yDown = screenY;
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// With the reset panel up and a tutorial shown, a release closes the tutorial, unchecks
		// both buttons and consumes the event.
		if (hud.isReset) {

			if (typeTutorial != 0) {
				typeTutorial = 0;

				if (hud.btn_BackMenu.isChecked())
					hud.btn_BackMenu.toggle();
				if (hud.btn_Reset.isChecked())
					hud.btn_Reset.toggle();

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (isClick) {
			// Offsets are measured from the original touch-down point, because isClick is not
			// cleared after a swipe.
			float diffx = (screenX - xDown) * aspectX;
			float diffy = (screenY - yDown) * aspectY;

			// Drags under 40 viewport units on both axes are ignored. For example, dx 30 and dy 50
			// counts as a swipe down, and equal magnitudes go to the horizontal branch.
			if (Math.abs(diffx) < 40 && Math.abs(diffy) < 40)
				return false;

			// The larger axis decides the direction: down sets isSwipeDown, up isSwipeUp, left
			// isSwipeLeft, right isSwipeRight (screen y grows downward).
			if (Math.abs(diffx) < Math.abs(diffy)) {
				if (diffy > 0) {
					isSwipeDown = true;
				} else if (diffy < 0) {
					isSwipeUp = true;
				}
			} else {
				if (diffx < 0) {
					isSwipeLeft = true;
				} else if (diffx > 0) {
					isSwipeRight = true;
				}
			}
			return true;
		} else {
			// A drag with no recorded touch-down starts a new origin here instead.
			isClick = true;
			xDown = screenX;
			yDown = screenY;
		}

		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public InputProcessor getInputProcessor() {
		return null;
	}

	public void changeViewPort(float width, float height, float aspect) {
		// Only the size reaches the hud.
		hud.resize(width, height);
	}
}
