/*
 * Draws the in-game heads-up layer on a scene2d Stage whose viewport uses the GUI camera. It shows
 * a progress bar with a marker that slides with the camera's share of the map width, a touch pad,
 * and a score text. While isReset is set, it adds a dimmed overlay with either the reset and
 * back-to-menu buttons or one of three tutorial panels with a moving hand. The constructor builds
 * every actor and layout rectangle and hands the stage to the screen for input, and
 * resize/changeSize rescale them from BBViewport's static values. update must run before draw each
 * frame, because it advances the score animation, picks the font and fills the builder and
 * scoreLayout that draw reads.
 */
package com.rennovel.hud;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rennovel.assets.Assets;
import com.rennovel.config.Constants;
import com.rennovel.config.Settings;
import com.rennovel.map.component.Stage6;
import com.rennovel.screen.component.GameScreen;

public class Hud {
	public static final int BUTTON_SIZE = 100;
	public static final int BUTTON_SPACE = 20;
	/**
	 * Reused for the score text: update clears it with setLength(0) and refills it each frame
	 * instead of building a new string.
	 */
	com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(8);
	/**
	 * score is the value on screen; scoreNow is recomputed from camera progress each frame, and
	 * score only takes it over when the step animation allows.
	 */
	public int score, scoreNow;
	/**
	 * Seconds since step last advanced; it is reset to 0 once it passes 1.
	 */
	float timeAnimationScore;
	public Stage stage;
	GameScreen gScreen;
	Viewport viewport;
	TextureRegion statusBar, pointStatus, touchPad, resetBtn1, resetBtn2, backMenuBtn1, backMenuBtn2, rectAlpha;
	Vector2 positionStagePercent;
	Rectangle positionTouch, positionReset, positionScore, positionBackMenu, posHelp, posHelpTut;
	Image img, imgHand;
	Vector2 posHand, offsetHand;
	float scaleTouch;
	public boolean isReset;
	/**
	 * Animation state from 1 to 3, mapped in update to the small, normal and big fonts.
	 */
	int step;
	boolean isChange;
	BitmapFont font;
	float wFont, hFont, percentStage, scaleScreen;
	GlyphLayout scoreLayout = new GlyphLayout();
	public Button btn_Reset;
	public Button btn_BackMenu;
	Button helpBlade, helpJump, helpScroll;
	Button.ButtonStyle btnResetStyle;
	Button.ButtonStyle btnBackMenuStyle;
	int btnChoose;
	/**
	 * Vertical position of the touch pad, reset button and tutorial image when
	 * BBViewport.isChangeSize is false; changeSize sets it.
	 */
	float offsetScreenY;

	public Hud(GameScreen gScreen) {
		this.gScreen = gScreen;
		viewport = new BBViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT, gScreen.myCamera.cameraGUI);
		stage = new Stage(viewport);

		statusBar = Assets.instance.hudAssets.statusBar;
		pointStatus = Assets.instance.hudAssets.pointStatus;
		touchPad = Assets.instance.hudAssets.touchPos;
		resetBtn1 = Assets.instance.hudAssets.reset1;
		resetBtn2 = Assets.instance.hudAssets.reset2;
		backMenuBtn1 = Assets.instance.hudAssets.backMenu1;
		backMenuBtn2 = Assets.instance.hudAssets.backMenu2;
		rectAlpha = Assets.instance.hudAssets.rectAlpha;
		// Layouts are centred on x = 240 using integer halving of region widths, so odd widths
		// round down: a 201-wide bar gives 240 - 100 = 140.
		positionStagePercent = new Vector2((240 - statusBar.getRegionWidth() / 2),
				(statusBar.getRegionHeight() + 10));
		positionTouch = new Rectangle(240 - touchPad.getRegionWidth() / 2,
				600 - touchPad.getRegionHeight() / 2, touchPad.getRegionWidth(),
				touchPad.getRegionHeight());
		positionReset = new Rectangle(240 - resetBtn1.getRegionWidth() / 2,
				600 - resetBtn2.getRegionHeight() / 2, resetBtn1.getRegionWidth(),
				resetBtn2.getRegionHeight());
		// The score box is 1.5 times the marker region and starts at the status bar's y plus its
		// height; a 40-wide marker gives width 60 and x = 210.
		positionScore = new Rectangle(240f - pointStatus.getRegionWidth() * 1.5f / 2,
				(positionStagePercent.y + statusBar.getRegionHeight()), pointStatus.getRegionWidth() * 1.5f,
				pointStatus.getRegionHeight() * 1.5f);
		// The back-menu button starts 20 units plus its own height past the score box's y.
		positionBackMenu = new Rectangle(240 - backMenuBtn1.getRegionWidth() / 2,
				positionScore.y + 20 + backMenuBtn1.getRegionHeight(), backMenuBtn1.getRegionWidth(),
				backMenuBtn1.getRegionHeight());
		posHelp = new Rectangle(240 - Assets.instance.hudAssets.help_Blade.getRegionWidth() / 2,
				positionScore.y + 40, Assets.instance.hudAssets.help_Blade.getRegionWidth(),
				Assets.instance.hudAssets.help_Blade.getRegionHeight());
		posHelpTut = new Rectangle(240 - Assets.instance.hudAssets.helpTut.getRegionWidth() / 2,
				600 - Assets.instance.hudAssets.helpTut.getRegionHeight() / 2,
				Assets.instance.hudAssets.helpTut.getRegionWidth(), Assets.instance.hudAssets.helpTut.getRegionHeight());
		// These regions are flipped in place on the shared assets, vertically to suit the GUI
		// camera's y direction, and only once, so that a second Hud does not flip them back.
		if (!Assets.instance.hudAssets.help_Blade.isFlipY()) {
			Assets.instance.hudAssets.help_Blade.flip(false, true);
			Assets.instance.hudAssets.help_Jump.flip(false, true);
			Assets.instance.hudAssets.help_Scroll.flip(false, true);
			Assets.instance.hudAssets.helpHand.flip(false, true);
		}
		img = new Image(Assets.instance.hudAssets.helpTut);
		img.setPosition(posHelpTut.x, posHelpTut.y);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		imgHand = new Image(Assets.instance.hudAssets.helpHand);
		// scaleScreen is still 0 here because changeSize has not run yet, so the 35 * scaleScreen
		// term adds nothing; changeSize later recomputes posHand.
		posHand = new Vector2(240f,
				img.getImageY() + img.getHeight() + imgHand.getHeight() * 2 + 35 * scaleScreen);
		offsetHand = new Vector2();
		imgHand.setPosition(posHand.x, posHand.y);
		// imgHand is never added to the stage; draw paints it directly.
		stage.addActor(img);
		scaleTouch = 1;
		isReset = false;
		// Init Button Reset
		initResetBtn();
		step = 1;
		isChange = false;
		font = Assets.instance.fonts.defaultBig;
		// The stage takes input so that btn_Reset and btn_BackMenu can receive clicks.
		this.gScreen.setInputProcessorGame(stage);
		offsetScreenY = 0;
	}

	/**
	 * Type 2 selects the second set of bar, marker and touch pad regions, and any other value
	 * restores the first set; the layout rectangles keep the sizes computed in the constructor.
	 */
	public void changeTouchPad(int type) {
		if (type == 2) {
			statusBar = Assets.instance.hudAssets.statusBar2;
			pointStatus = Assets.instance.hudAssets.pointStatus2;
			touchPad = Assets.instance.hudAssets.touchPos2;
		} else {
			statusBar = Assets.instance.hudAssets.statusBar;
			pointStatus = Assets.instance.hudAssets.pointStatus;
			touchPad = Assets.instance.hudAssets.touchPos;
		}
	}

	/**
	 * The down, ox and oy arguments are not used; both overloads update the viewport without
	 * centring the camera and then rescale.
	 */
	public void resize(float width, float height, boolean down, float ox, float oy) {
		viewport.update((int) width, (int) height, false);
		changeSize();
	}

	public void resize(float width, float height) {
		viewport.update((int) width, (int) height, false);
		changeSize();
	}

	/**
	 * The help buttons use the same region for up and down, so pressing them shows no change.
	 */
	private void initResetBtn() {
		// Button Reset Game
		btnResetStyle = new Button.ButtonStyle();
		btnResetStyle.up = new TextureRegionDrawable(Assets.instance.hudAssets.reset1);
		btnResetStyle.down = new TextureRegionDrawable(Assets.instance.hudAssets.reset2);
		btn_Reset = new Button(btnResetStyle);
		btn_Reset.setBounds(positionReset.x, positionReset.y, positionReset.width, positionReset.height);
		stage.addActor(btn_Reset);
		// Button Back To Menu
		btnBackMenuStyle = new Button.ButtonStyle();
		btnBackMenuStyle.up = new TextureRegionDrawable(Assets.instance.hudAssets.backMenu1);
		btnBackMenuStyle.down = new TextureRegionDrawable(Assets.instance.hudAssets.backMenu2);
		btn_BackMenu = new Button(btnBackMenuStyle);
		btn_BackMenu.setBounds(positionBackMenu.x, positionBackMenu.y, positionBackMenu.width, positionBackMenu.height);
		stage.addActor(btn_BackMenu);
		// Button Help Blade
		Button.ButtonStyle btnBL1 = new Button.ButtonStyle();
		btnBL1.up = new TextureRegionDrawable(Assets.instance.hudAssets.help_Blade);
		btnBL1.down = new TextureRegionDrawable(Assets.instance.hudAssets.help_Blade);
		helpBlade = new Button(btnBL1);
		helpBlade.setBounds(posHelp.x, posHelp.y, posHelp.width, posHelp.height);
		stage.addActor(helpBlade);
		// Button Help Tut
		Button.ButtonStyle btnBL2 = new Button.ButtonStyle();
		btnBL2.up = new TextureRegionDrawable(Assets.instance.hudAssets.helpTut);
		btnBL2.down = new TextureRegionDrawable(Assets.instance.hudAssets.helpTut);
		// Button Help Jump
		Button.ButtonStyle btnBL3 = new Button.ButtonStyle();
		btnBL3.up = new TextureRegionDrawable(Assets.instance.hudAssets.help_Jump);
		btnBL3.down = new TextureRegionDrawable(Assets.instance.hudAssets.help_Jump);
		helpJump = new Button(btnBL3);
		helpJump.setBounds(posHelp.x, posHelp.y, posHelp.width, posHelp.height);
		stage.addActor(helpJump);
		// Button Help Scroll
		Button.ButtonStyle btnBL5 = new Button.ButtonStyle();
		btnBL5.up = new TextureRegionDrawable(Assets.instance.hudAssets.help_Scroll);
		btnBL5.down = new TextureRegionDrawable(Assets.instance.hudAssets.help_Scroll);
		helpScroll = new Button(btnBL5);

		helpScroll.setBounds(posHelp.x, posHelp.y, posHelp.width, posHelp.height);
		stage.addActor(helpScroll);
	}

	/**
	 * With isChangeSize false, the scale is dCircleTouch / 320, so 400 gives 1.25, and
	 * offsetScreenY is 470 plus 1.25 times offsetYchangeSize. The reset button and tutorial image
	 * are resized by that scale and centred on x = 240 and within the touch pad height. Otherwise
	 * the scale is 1 and the offset is 0.
	 */
	public void changeSize() {
		if (!BBViewport.isChangeSize) {
			scaleScreen = BBViewport.dCircleTouch / 320f;
			offsetScreenY = 470f + scaleScreen * BBViewport.offsetYchangeSize;
			btn_Reset.setBounds(240f - resetBtn1.getRegionWidth() * scaleScreen / 2,
					offsetScreenY + (touchPad.getRegionHeight() - resetBtn1.getRegionHeight() * scaleScreen) / 2,
					positionReset.width * scaleScreen, positionReset.height * scaleScreen);

			img.setBounds(240f - posHelpTut.width * scaleScreen / 2,
					offsetScreenY + (touchPad.getRegionHeight() - posHelpTut.height * scaleScreen) / 2,
					posHelpTut.width * scaleScreen, posHelpTut.height * scaleScreen);
			imgHand.setSize(Assets.instance.hudAssets.helpHand.getRegionWidth() * scaleScreen,
					Assets.instance.hudAssets.helpHand.getRegionHeight() * scaleScreen);
			posHand.x = 240f;
			// The hand is placed half a scaled touch pad height past offsetScreenY, plus half its
			// own width.
			posHand.y = offsetScreenY + touchPad.getRegionHeight() * scaleScreen / 2 + imgHand.getWidth() / 2;
			imgHand.setPosition(posHand.x, posHand.y);
			// The origin is reset after resizing so that the rotations set in update turn img
			// about its new centre.
			img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		} else {
			offsetScreenY = 0;
			scaleScreen = 1;
		}
	}

	public void update(float deltaTime) {
		stage.act();
		// The score runs from 0 to 20 with progress: a camera at x 750 on a 1500-wide map gives
		// 0.5 and scoreNow = 10.
		percentStage = gScreen.myCamera.camera.position.x / gScreen.map.mapWidth;
		scoreNow = (int) (percentStage * 20);
		if (score != scoreNow) {
			isChange = true;
		} else {
			isChange = false;
		}
		timeAnimationScore += deltaTime;
		// step advances once a second; score only catches up to scoreNow when step passes 3 while
		// a change is pending.
		if (timeAnimationScore > 1) {
			timeAnimationScore = 0;
			step++;
			// With nothing pending, step is held at 3, the big font. When a change is pending at
			// step 3, the next tick makes step 4, which becomes 1 with score updated, and the font
			// then grows back over two seconds.
			if (step > 3) {
				if (isChange) {
					step = 1;
					score = scoreNow;
				} else
					step = 3;
			}
		}
		switch (step) {
		case 1:
			font = Assets.instance.fonts.defaultSmall;
			break;
		case 2:
			font = Assets.instance.fonts.defaultNormal;
			break;
		case 3:
			font = Assets.instance.fonts.defaultBig;
			break;

		default:
			break;
		}
		// The in-memory high score is raised to the endless score every frame.
		if (Settings.instance.highScore < Stage6.scoreEndless) {
			Settings.instance.highScore = Stage6.scoreEndless;
		}
		builder.setLength(0);
		// Stages below 6 show the progress score; stage 6 and above show the endless score, " - ",
		// then the high score.
		if (gScreen.stageGame < 6) {
			builder.append(score);
		} else {
			builder.append(Stage6.scoreEndless);
			builder.append(" - ");
			builder.append(Settings.instance.highScore);
		}
		scoreLayout.setText(font, builder);
		// Half sizes are stored so that draw can centre the text on x = 240 and on the score box's
		// middle.
		wFont = scoreLayout.width / 2;
		hFont = scoreLayout.height / 2;
		// Tutorial types 1, 2 and 3 select a panel, a rotation of 0, 90 or -90 degrees for img,
		// and a hand motion; any other type hides them and shows the reset and back buttons.
		if (isReset) {
			switch (gScreen.typeTutorial) {
			case 1:
				img.setVisible(true);
				helpBlade.setVisible(true);
				helpJump.setVisible(false);
				helpScroll.setVisible(false);
				img.setRotation(0);
				imgHand.setPosition(offsetHand.x + posHand.x, offsetHand.y + posHand.y);
				// The hand moves 2 units per update and wraps from 80 * scale back to -80 * scale;
				// at scale 1, one sweep takes 80 updates.
				offsetHand.x += 2;
				offsetHand.y = 0;
				if (offsetHand.x > 80 * scaleScreen) {
					offsetHand.x = -80 * scaleScreen;
				}
				btn_Reset.setVisible(false);
				btn_BackMenu.setVisible(false);
				break;
			case 2:
				helpBlade.setVisible(false);
				img.setVisible(true);
				helpJump.setVisible(false);
				img.setRotation(90);
				imgHand.setPosition(offsetHand.x + posHand.x, offsetHand.y + posHand.y);
				offsetHand.y += 2;
				offsetHand.x = 0;
				// Here the hand moves 2 units per update in y and wraps from 60 * scale back to
				// -100 * scale.
				if (offsetHand.y > 60 * scaleScreen) {
					offsetHand.y = -100 * scaleScreen;
				}
				helpScroll.setVisible(true);
				btn_Reset.setVisible(false);
				btn_BackMenu.setVisible(false);
				break;
			case 3:
				helpBlade.setVisible(false);
				img.setVisible(true);
				helpJump.setVisible(true);
				img.setRotation(-90);
				imgHand.setPosition(offsetHand.x + posHand.x, offsetHand.y + posHand.y);
				// This case runs the opposite way, wrapping from -100 * scale back to 60 * scale.
				offsetHand.y -= 2;
				offsetHand.x = 0;
				if (offsetHand.y < -100 * scaleScreen) {
					offsetHand.y = 60 * scaleScreen;
				}
				helpScroll.setVisible(false);
				btn_Reset.setVisible(false);
				btn_BackMenu.setVisible(false);
				break;

			default:
				helpBlade.setVisible(false);
				img.setVisible(false);
				img.setRotation(0);
				helpJump.setVisible(false);
				helpScroll.setVisible(false);
				btn_Reset.setVisible(true);
				btn_BackMenu.setVisible(true);
				break;
			}
		}
	}

	/**
	 * Returns the angle in degrees between (x, y) and the positive x axis, in the range 0 to 180;
	 * y's sign is ignored, so (0, 1) and (0, -1) both give 90, and (0, 0) gives NaN.
	 */
	public float getAngle(float x, float y) {
		return (float) (Math.acos(x / Math.sqrt(x * x + y * y)) / Math.PI * 180);
	}

	/**
	 * Squared distance without a square root: from (0, 0) to (3, 4) it is 25, for comparison
	 * against a squared radius.
	 */
	public float getKC(float x1, float y1, float x2, float y2) {
		return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
	}

	public void draw(SpriteBatch batch) {
		// Nothing is drawn once the map has ended; the batch argument is not used, and the stage's
		// own batch and camera are used instead.
		if (!gScreen.map.endMap) {
			SpriteBatch stageBatch = (SpriteBatch) stage.getBatch();
			stageBatch.setProjectionMatrix(stage.getCamera().combined);
			stageBatch.begin();
			// Both branches draw the same items. This one places the touch pad at positionTouch.y
			// and scales it by scaleTouch * scaleScreen; the other places it at offsetScreenY and
			// scales it by scaleScreen alone.
			if (BBViewport.isChangeSize) {
				stageBatch.draw(statusBar, positionStagePercent.x, positionStagePercent.y);
				// The marker's x is the bar's x plus progress times the bar width, and it sits 5
				// units off the bar's y.
				stageBatch.draw(pointStatus, positionStagePercent.x + percentStage * statusBar.getRegionWidth(),
						positionStagePercent.y - 5);
				if (!isReset || gScreen.typeTutorial == 0)
					stageBatch.draw(touchPad, positionTouch.x, positionTouch.y, positionTouch.width / 2,
							positionTouch.height / 2, positionTouch.width, positionTouch.height,
							scaleTouch * scaleScreen, scaleTouch * scaleScreen, 0);
				if (isReset) {
					// The overlay is stretched over the whole stage before the buttons and panels
					// so that they appear above it.
					stageBatch.draw(rectAlpha, 0, 0, 0, 0, stage.getWidth(), stage.getHeight(), 1, 1, 0);
					if (gScreen.typeTutorial == 0) {
						// Actors are drawn by direct calls here rather than by stage.draw, so
						// these typeTutorial checks decide what appears.
						btn_Reset.draw(stageBatch, 1f);
						btn_BackMenu.draw(stageBatch, 1f);
					} else if (gScreen.typeTutorial == 1) {
						helpBlade.draw(stageBatch, 1f);
						img.draw(stageBatch, 1f);
						imgHand.draw(stageBatch, 1f);
					} else if (gScreen.typeTutorial == 2) {
						helpScroll.draw(stageBatch, 1f);
						img.draw(stageBatch, 1f);
						imgHand.draw(stageBatch, 1f);
					} else if (gScreen.typeTutorial == 3) {
						helpJump.draw(stageBatch, 1f);
						img.draw(stageBatch, 1f);
						imgHand.draw(stageBatch, 1f);
					}
				}
				font.draw(stageBatch, builder, 240f - wFont,
						positionScore.y + positionScore.height / 2 - hFont);
			} else {
				stageBatch.draw(statusBar, positionStagePercent.x, positionStagePercent.y);
				stageBatch.draw(pointStatus, positionStagePercent.x + percentStage * statusBar.getRegionWidth(),
						positionStagePercent.y - 5);
				if (!isReset || gScreen.typeTutorial == 0)
					stageBatch.draw(touchPad, positionTouch.x, offsetScreenY, positionTouch.width / 2,
							positionTouch.height / 2, positionTouch.width, positionTouch.height, scaleScreen,
							scaleScreen, 0);
				if (isReset) {
					stageBatch.draw(rectAlpha, 0, 0, 0, 0, stage.getWidth(), stage.getHeight(), 1, 1, 0);
					if (gScreen.typeTutorial == 0) {
						btn_Reset.draw(stageBatch, 1f);
						btn_BackMenu.draw(stageBatch, 1f);
					} else if (gScreen.typeTutorial == 1) {
						helpBlade.draw(stageBatch, 1f);
						img.draw(stageBatch, 1f);
						imgHand.draw(stageBatch, 1f);
					} else if (gScreen.typeTutorial == 2) {
						helpScroll.draw(stageBatch, 1f);
						img.draw(stageBatch, 1f);
						imgHand.draw(stageBatch, 1f);
					} else if (gScreen.typeTutorial == 3) {
						helpJump.draw(stageBatch, 1f);
						img.draw(stageBatch, 1f);
						imgHand.draw(stageBatch, 1f);
					}
				}
				font.draw(stageBatch, builder, 240f - wFont,
						positionScore.y + positionScore.height / 2 - hFont);
			}
			stageBatch.end();
		}
	}

	/**
	 * The null check disposes the stage only once. update and draw must not run after this because
	 * they read the cleared fields.
	 */
	public void destroy() {
		btn_Reset = null;
		btn_BackMenu = null;
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		helpBlade = null;
		img = null;
		helpJump = null;
		helpScroll = null;
		imgHand = null;
		btnResetStyle = null;
		btnBackMenuStyle = null;
		builder = null;
		positionStagePercent = null;
		positionTouch = null;
		positionReset = null;
		positionScore = null;
		positionBackMenu = null;
	}
}
