/*
 * Runs the main menu: a start view with a backdrop and a Start button, and a level view with six
 * level buttons plus Rate and Cup. show loads the menu assets, builds the button rectangles and
 * the Stage, and starts the looping music and a pool of falling sakura petals. Each frame update
 * advances the petals, reads which Stage button was checked, toggles it back and sets the state
 * flags, and present draws from those flags. worldColor is the alpha of a black overlay: it rises
 * and falls to fade between the two views, or rises once before setNext frees the menu and opens
 * GameScreen for the chosen level.
 */
package com.rennovel.screen.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rennovel.actor.bullet.Sakura;
import com.rennovel.assets.Assets;
import com.rennovel.config.Constants;
import com.rennovel.config.Settings;
import com.rennovel.game.MyGame;
import com.rennovel.hud.TrendViewport;
import com.rennovel.screen.AbstractScreen;

public class MenuScreen extends AbstractScreen {
	/**
	 * Level buttons sit on a grid with a pitch of BUTTON_SIZE + SPACE_BTN = 133, which is the gap
	 * between the x values 50.5, 183.5 and 316.5 and between the row y values 323.5 and 193.5 set
	 * in show.
	 */
	public final static float BUTTON_SIZE = 113;
	public final static float SPACE_BTN = 20;
	public final static float OFFSET_CHANGE = 0;
	public final static float OFFSET_CHANGE_START = 150;

	public Stage stage;
	ShapeRenderer shapeRenderer;
	TextureRegion background, btnRegion;

	TextureRegion regionCircle;
	/**
	 * When true, both the Start button's look and the size of positionStart come from the start
	 * icon regions, so show must set btnRegion before it builds positionStart.
	 */
	boolean useIcon = true;

	Rectangle positionStart, positionSamuraiBG;
	Rectangle positionMap1, positionMap2, positionMap3, positionMap4,
			positionMap5, positionMap6;

	// Menu Check
	int stageChosen;
	/**
	 * worldColor is the overlay alpha, kept in 0..1 by the clamps in update. timeWindChange and
	 * timeTurnSakura are timers; only timeTurnSakura is advanced, in updateSakura.
	 */
	float worldColor, timeWindChange, timeTurnSakura;
	/**
	 * isGameScreen starts the slow fade into GameScreen, and after that update stops reading the
	 * menu buttons.
	 */
	boolean isGameScreen;
	/**
	 * isEnd lets setNext run only once and makes present draw nothing after the menu's resources
	 * are freed.
	 */
	boolean isEnd;
	/**
	 * isChangeScreen and isEndTurn drive the fade between views: the first half darkens, and
	 * isEndTurn marks the second half, which lightens again.
	 */
	boolean isChangeScreen;
	/**
	 * True while the level grid is shown, false while the start view with the Start button is
	 * shown.
	 */
	boolean isShowLevel;
	boolean isEndTurn;
	Color color;

	Button btn_Start, btn_map1, btn_map2, btn_map3, btn_map4, btn_map5,
			btn_map6, btn_Back, btn_Cup, btn_Rate;

	Rectangle positionBack, positionCup;

	/**
	 * Fixed pool of petals filled in show. Petals are reused through reset and not reallocated.
	 */
	Array<Sakura> sakuras;

	Viewport viewport;

	/**
	 * isShowLevel is set to true here, so the first frame after show shows the level grid and not
	 * the Start button.
	 */
	public MenuScreen(MyGame game, boolean showLevel) {
		super(game);
		sakuras = new Array<Sakura>();
		isShowLevel = true;
		MyGame.showAdGame(true);
	}

	@Override
	public void resize(int width, int height) {
		// Passing false leaves the camera where it is instead of centring it on the new viewport.
		viewport.update(width, height, false);
	}

	@Override
	public void show() {

		if (MyGame.gameTracker != null)
			MyGame.gameTracker.sendScreenName("MenuScreen");

		// The order matters: loadMenu queues the assets, finishLoading blocks until they are in
		// memory, and only then can getMenu read the regions used below.
		Assets.instance.loadMenu();

		game.assetManager.finishLoading();

		Assets.instance.getMenu();

		if (useIcon) {
			btnRegion = Assets.instance.menuAsset.startUpIcon;

		}

		// Centres the Start button on (240, 410). The region sizes are ints, so /2 rounds down: a
		// 181-pixel-wide icon gives x = 240 - 90 = 150.
		positionStart = new Rectangle(
				240 - btnRegion.getRegionWidth() / 2,
				410 - btnRegion.getRegionHeight() / 2,
				btnRegion.getRegionWidth(), btnRegion.getRegionHeight());

		positionSamuraiBG = new Rectangle(0f, 90f, 462f, 277f);

		// Top row of the 3x2 level grid; positionMap4 to positionMap6 repeat the same columns one
		// pitch of 133 lower.
		positionMap1 = new Rectangle(50.5f, 323.5f, BUTTON_SIZE,
				BUTTON_SIZE);
		positionMap2 = new Rectangle(183.5f, 323.5f, BUTTON_SIZE,
				BUTTON_SIZE);
		positionMap3 = new Rectangle(316.5f, 323.5f, BUTTON_SIZE,
				BUTTON_SIZE);

		positionMap4 = new Rectangle(50.5f, 193.5f,
				BUTTON_SIZE, BUTTON_SIZE);
		positionMap5 = new Rectangle(183.5f, 193.5f,
				BUTTON_SIZE, BUTTON_SIZE);
		positionMap6 = new Rectangle(316.5f, 193.5f,
				BUTTON_SIZE, BUTTON_SIZE);

		// Back is centred on (180, 140) and Cup on (300, 140), each sized to its own up region.
		positionBack = new Rectangle(
				180 - Assets.instance.menuAsset.backUp.getRegionWidth() / 2,
				140 - Assets.instance.menuAsset.backUp.getRegionHeight() / 2,
				Assets.instance.menuAsset.backUp.getRegionWidth(),
				Assets.instance.menuAsset.backUp
						.getRegionHeight());

		positionCup = new Rectangle(
				300 - Assets.instance.menuAsset.cupUp.getRegionWidth() / 2,
				140 - Assets.instance.menuAsset.cupUp.getRegionHeight() / 2,
				Assets.instance.menuAsset.cupUp.getRegionWidth(),
				Assets.instance.menuAsset.cupUp.getRegionHeight());
		background = Assets.instance.menuAsset.backgroundMenu;

		// Loads the saved progress before createButton, because the lock or unlock look of each
		// level button depends on Settings.instance.maxLevel.
		Settings.instance.loadGame();

		createButton();

		shapeRenderer = new ShapeRenderer();

		isGameScreen = false;
		isEnd = false;

		worldColor = 0.0f;
		color = new Color(0, 0, 0, worldColor);

		isChangeScreen = false;
		isEndTurn = false;

		// 30 petals are created here; updateSakura later decides which of them are active.
		for (int i = 0; i < 30; i++) {
			sakuras.add(new Sakura());
		}

		Assets.instance.menuAsset.menuMusic.setLooping(true);
		Assets.instance.menuAsset.menuMusic.play();

	}

	private void createButton() {
		// The Stage gets its own TrendViewport built on the shared camera; resize updates this
		// viewport.
		viewport = new TrendViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT, myCamera.camera);
		stage = new Stage(viewport);

		Button.ButtonStyle btnStartStyle = new Button.ButtonStyle();
		if (useIcon) {
			btnStartStyle.up = new TextureRegionDrawable(Assets.instance.menuAsset.startUpIcon);
			btnStartStyle.down = new TextureRegionDrawable(Assets.instance.menuAsset.startDownIcon);
		} 
		btn_Start = new Button(btnStartStyle);
		btn_Start.setBounds(positionStart.x, positionStart.y, positionStart.width,
				positionStart.height);

		Button.ButtonStyle styleMap1 = new Button.ButtonStyle();
		styleMap1.up = new TextureRegionDrawable(Assets.instance.menuAsset.map1Up);
		styleMap1.down = new TextureRegionDrawable(Assets.instance.menuAsset.map1Down);
		btn_map1 = new Button(styleMap1);

		Button.ButtonStyle styleMap2 = new Button.ButtonStyle();
		// A level above maxLevel shows the lock region for both up and down. The button can still
		// be checked, and update refuses to start that level.
		if (Settings.instance.maxLevel >= 2) {
			styleMap2.up = new TextureRegionDrawable(Assets.instance.menuAsset.map2Up);
			styleMap2.down = new TextureRegionDrawable(Assets.instance.menuAsset.map2Down);
		} else {
			styleMap2.up = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
			styleMap2.down = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
		}
		btn_map2 = new Button(styleMap2);

		Button.ButtonStyle styleMap3 = new Button.ButtonStyle();
		if (Settings.instance.maxLevel >= 3) {
			styleMap3.up = new TextureRegionDrawable(Assets.instance.menuAsset.map3Up);
			styleMap3.down = new TextureRegionDrawable(Assets.instance.menuAsset.map3Down);
		} else {
			styleMap3.up = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
			styleMap3.down = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
		}
		btn_map3 = new Button(styleMap3);

		Button.ButtonStyle styleMap4 = new Button.ButtonStyle();
		if (Settings.instance.maxLevel >= 4) {
			styleMap4.up = new TextureRegionDrawable(Assets.instance.menuAsset.map4Up);
			styleMap4.down = new TextureRegionDrawable(Assets.instance.menuAsset.map4Down);
		} else {
			styleMap4.up = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
			styleMap4.down = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
		}

		btn_map4 = new Button(styleMap4);

		Button.ButtonStyle styleMap5 = new Button.ButtonStyle();

		if (Settings.instance.maxLevel >= 5) {
			styleMap5.up = new TextureRegionDrawable(Assets.instance.menuAsset.map5Up);
			styleMap5.down = new TextureRegionDrawable(Assets.instance.menuAsset.map5Down);
		} else {
			styleMap5.up = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
			styleMap5.down = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
		}
		btn_map5 = new Button(styleMap5);

		Button.ButtonStyle styleMap6 = new Button.ButtonStyle();

		if (Settings.instance.maxLevel >= 6) {
			styleMap6.up = new TextureRegionDrawable(Assets.instance.menuAsset.map6Up);
			styleMap6.down = new TextureRegionDrawable(Assets.instance.menuAsset.map6Down);
		} else {
			styleMap6.up = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
			styleMap6.down = new TextureRegionDrawable(Assets.instance.menuAsset.lock);
		}
		btn_map6 = new Button(styleMap6);

		btn_map1.setBounds(positionMap1.x, positionMap1.y, positionMap1.width,
				positionMap1.height);
		btn_map2.setBounds(positionMap2.x, positionMap2.y, positionMap2.width,
				positionMap2.height);
		btn_map3.setBounds(positionMap3.x, positionMap3.y, positionMap3.width,
				positionMap3.height);
		btn_map4.setBounds(positionMap4.x, positionMap4.y, positionMap4.width,
				positionMap4.height);
		btn_map5.setBounds(positionMap5.x, positionMap5.y, positionMap5.width,
				positionMap5.height);
		btn_map6.setBounds(positionMap6.x, positionMap6.y, positionMap6.width,
				positionMap6.height);

		Button.ButtonStyle styleBack = new Button.ButtonStyle();
		styleBack.up = new TextureRegionDrawable(Assets.instance.menuAsset.backUp);
		styleBack.down = new TextureRegionDrawable(Assets.instance.menuAsset.backDown);
		btn_Back = new Button(styleBack);

		btn_Back.setBounds(positionBack.x, positionBack.y, positionBack.width,
				positionBack.height);

		Button.ButtonStyle styleRate = new Button.ButtonStyle();
		styleRate.up = new TextureRegionDrawable(Assets.instance.menuAsset.rateUp);
		styleRate.down = new TextureRegionDrawable(Assets.instance.menuAsset.rateDown);
		btn_Rate = new Button(styleRate);

		// Rate takes the same rectangle as Back. update never makes Back visible, so only Rate
		// appears at that spot.
		btn_Rate.setBounds(positionBack.x, positionBack.y, positionBack.width,
				positionBack.height);

		Button.ButtonStyle styleCup = new Button.ButtonStyle();
		styleCup.up = new TextureRegionDrawable(
				new TextureRegion(Assets.instance.menuAsset.cupUp));
		styleCup.down = new TextureRegionDrawable(
				new TextureRegion(Assets.instance.menuAsset.cupDown));
		btn_Cup = new Button(styleCup);

		btn_Cup.setBounds(positionCup.x, positionCup.y, positionCup.width,
				positionCup.height);

		// Add button to slot
		stage.addActor(btn_Start);
		stage.addActor(btn_map1);
		stage.addActor(btn_map2);
		stage.addActor(btn_map3);
		stage.addActor(btn_map4);
		stage.addActor(btn_map5);
		stage.addActor(btn_map6);
		stage.addActor(btn_Back);
		stage.addActor(btn_Cup);
		stage.addActor(btn_Rate);

		// Registers the Stage for input, so button clicks set their checked state, which update
		// then polls each frame.
		setInputProcessorGame(stage);

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	// region Input Processor

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {

		switch (keycode) {
		case Keys.HOME:
		// HOME and BACK both stop the music, free the Stage and the asset manager, and then quit
		// the application.
		case Keys.BACK:

			Assets.instance.menuAsset.menuMusic.stop();

			if (stage != null)
				stage.dispose();
			game.assetManager.dispose();

			Gdx.app.exit();

			return true;

		}
		return false;

	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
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

	// endregion

	@Override
	public void update(float delta) {
		updateSakura(delta);

		// Fade between views: 0.05 per frame means 20 frames to reach full black, then 20 frames
		// back to clear. isShowLevel flips at the darkest frame, so the view swap is hidden.
		if (isChangeScreen) {
			if (isEndTurn) {
				worldColor -= 0.05f;
				if (worldColor <= 0) {
					worldColor = 0;
					isChangeScreen = false;
					isEndTurn = false;

				}

			} else {
				worldColor += 0.05f;
				if (worldColor >= 1) {
					worldColor = 1;
					isEndTurn = true;
					if (isShowLevel) {
						isShowLevel = false;

					} else {
						isShowLevel = true;

					}
				}
			}
		}

		// Fade into the game: at 0.01 per frame the overlay needs 100 frames to reach full black.
		// Only then does setNext run, guarded by isEnd so it runs once.
		if (isGameScreen) {
			worldColor += 0.01f;
			if (worldColor >= 1) {
				worldColor = 1;
				if (isEnd == false) {
					isEnd = true;
					setNext();
				}
			}

		} else {
			// Start is visible only in the start view. Pressing it there begins the fade to the
			// level view and clears any other button checked during the same frames, so that
			// button does not act once the grid appears.
			if (btn_Start.isChecked()) {
				btn_Start.toggle();

				if (isShowLevel == false) {
					isChangeScreen = true;

					if (btn_map1.isChecked())
						btn_map1.toggle();

					if (btn_map2.isChecked())
						btn_map2.toggle();

					if (btn_map3.isChecked())
						btn_map3.toggle();

					if (btn_map4.isChecked())
						btn_map4.toggle();
					if (btn_map5.isChecked())
						btn_map5.toggle();
					if (btn_map6.isChecked())
						btn_map6.toggle();
					if (btn_Back.isChecked())
						btn_Back.toggle();

					if (btn_Cup.isChecked())
						btn_Cup.toggle();

					if (btn_Rate.isChecked())
						btn_Rate.toggle();

				}

			}

			if (isShowLevel) {
				btn_map1.setVisible(true);
				btn_map2.setVisible(true);
				btn_map3.setVisible(true);
				btn_map4.setVisible(true);
				btn_map5.setVisible(true);
				btn_map6.setVisible(true);
				btn_Back.setVisible(false);

				btn_Cup.setVisible(true);
				btn_Start.setVisible(false);
				btn_Rate.setVisible(true);

				// stageChosen is reset to 0 ("nothing picked") every frame. Only the first checked
				// button in this chain is handled and unchecked; any other checked button waits
				// for a later frame.
				stageChosen = 0;
				if (btn_map1.isChecked()) {
					btn_map1.toggle();
					stageChosen = 1;
				} else if (btn_map2.isChecked()) {
					btn_map2.toggle();
					stageChosen = 2;
				}
				else if (btn_map2.isChecked()) {
					btn_map2.toggle();
					stageChosen = 2;
				} else if (btn_map3.isChecked()) {
					btn_map3.toggle();
					stageChosen = 3;
				} else if (btn_map4.isChecked()) {
					btn_map4.toggle();
					stageChosen = 4;
				} else if (btn_map5.isChecked()) {
					btn_map5.toggle();
					stageChosen = 5;
				}
				else if (btn_map6.isChecked()) {
					btn_map6.toggle();
					stageChosen = 6;
				} else if (btn_Back.isChecked()) {
					btn_Back.toggle();

				} else if (btn_Rate.isChecked()) {
					btn_Rate.toggle();
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.swordgame");

				} else if (btn_Cup.isChecked()) {
					btn_Cup.toggle();
					if (MyGame.gpgsActionResolver != null) {
						if (Settings.instance.maxLevel >= 6)
							MyGame.gpgsActionResolver.getLeaderboardGPGS();
						else {
							MyGame.gpgsActionResolver.getAchievementsGPGS();
						}
						
					}
				}

				// A locked level is unchecked above but does not start. For example, with maxLevel
				// 3, tapping level 5 sets stageChosen to 5, and 5 > 3 keeps isGameScreen false.
				if (stageChosen != 0
						&& stageChosen <= Settings.instance.maxLevel)
					isGameScreen = true;

			} else {
				btn_map1.setVisible(false);
				btn_map2.setVisible(false);
				btn_map3.setVisible(false);
				btn_map4.setVisible(false);
				btn_map5.setVisible(false);
				btn_map6.setVisible(false);
				btn_Back.setVisible(false);

				btn_Cup.setVisible(false);
				btn_Rate.setVisible(false);
				btn_Start.setVisible(true);

			}

		}

	}

	/**
	 * Moves only the active petals, then brings back a random number of inactive ones, so the
	 * snowfall refills gradually instead of all at once.
	 */
	private void updateSakura(float delta) {
		for (int i = 0; i < sakuras.size; i++) {
			if (sakuras.get(i).inGame)
				sakuras.get(i).update(delta);

		}

		timeTurnSakura += delta;
		// nextInt(10) returns 0..9, so between 5 and 14 inactive petals are reset this frame;
		// fewer are reset if the pool has fewer inactive ones.
		int number = MathUtils.random.nextInt(10) + 5;
		for (int i = 0; i < sakuras.size; i++) {
			if (sakuras.get(i).inGame == false) {
				sakuras.get(i).reset();
				number--;
			}
			// number drops only when a petal is reset, so the loop stops once the chosen count has
			// been revived or the pool runs out.
			if (number <= 0)
				break;
		}
	}

	public void setNext() {
		// setNext releases everything this screen owns before switching; it runs inside update, so
		// present draws nothing once isEnd is set, and the new screen takes over on the next frame.
		color = null;
		shapeRenderer.dispose();
		shapeRenderer = null;

		Assets.instance.menuAsset.menuMusic.stop();
		Assets.instance.menuAsset.menuMusic.dispose();

		stage.dispose();

		game.assetManager.clear();
		System.gc();
		if (MyGame.gameTracker != null) {
			MyGame.gameTracker.sendEvent("Choose Level", "Level " + stageChosen,
					null, (long) stageChosen);
		}

		game.setScreen(new GameScreen(game, stageChosen), null);

	}

	@Override
	public void present(SpriteBatch batch) {
		// setNext has already disposed the Stage, music and shapeRenderer, so drawing must stop
		// here.
		if (isEnd)
			return;
		batch.begin();
		{
			batch.draw(background, 0, 0);
			if (isShowLevel == false) {
				batch.draw(Assets.instance.menuAsset.samuraiBG, positionSamuraiBG.x,
						positionSamuraiBG.y);
			}

		}
		batch.end();

		// Buttons

		stage.draw();

		batch.begin();
		{
			presentSakura(batch);
		}
		batch.end();

		// Fade overlay while switching screens
		if ((isGameScreen && !isEnd) || isChangeScreen) {
			// The overlay is drawn last so it darkens everything below it. shapeRenderer is null
			// after setNext, which this check skips.
			if (shapeRenderer != null) {

				drawNextGame(batch, myCamera.camera);

			}

		}
	}

	private void presentSakura(SpriteBatch batch) {
		for (int i = 0; i < sakuras.size; i++) {
			sakuras.get(i).draw(batch);
		}

	}

	public void drawNextGame(SpriteBatch batch, Camera camera) {

		// Blending must be on for the rectangle's alpha to darken the scene instead of painting it
		// solid black; it is turned off again after drawing.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		{

			// The colour stays black, and only its alpha follows worldColor, so the same Color
			// object serves both fades.
			color.a = worldColor;
			shapeRenderer.setColor(color);
			// The rectangle spans the full window size in pixels, so it covers the whole screen.
			shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());

		}
		shapeRenderer.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	@Override
	public InputProcessor getInputProcessor() {
		return null;
	}

}
