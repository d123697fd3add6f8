/*
 * Shows a level-select menu: a background, six map buttons in a three-by-two grid and a start
 * button, laid out around x = 240 on a scene2d stage. show loads the menu assets and must run
 * before update, present, resize or dispose, because it builds the positions, buttons, viewport
 * and stage those methods use. Clicks are not handled through listeners; update polls each
 * button's checked state every frame, resets it, and switches between the start view and the level
 * view through isShowLevel. Choosing a map replaces this screen with a GameScreen for that level
 * number.
 */
package com.rennovel.screen.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rennovel.assets.Assets;
import com.rennovel.config.Constants;
import com.rennovel.game.MyGame;
import com.rennovel.screen.AbstractScreen;

public class ChooseLevelScreen extends AbstractScreen {

    /**
     * Side length of each square map button in world units; the column step of the grid in show
     * equals BUTTON_SIZE plus SPACE_BTN, 50.5 + 113 + 20 = 183.5.
     */
    public static final float BUTTON_SIZE = 113f;
    public static final float SPACE_BTN = 20f;
    TextureRegion regionCircle;
    Rectangle positionCircle;
    Rectangle positionStart;
    Rectangle positionMap1;
    Rectangle positionMap2;
    Rectangle positionMap3;
    Rectangle positionMap4;
    Rectangle positionMap5;
    Rectangle positionMap6;
    TextureRegion background;
    Viewport viewport;
    public Stage stage;
    Button btn_Start;
    Button btn_map1;
    Button btn_map2;
    Button btn_map3;
    Button btn_map4;
    Button btn_map5;
    Button btn_map6;
    /**
     * True for the level view (map buttons shown, start button hidden), false for the start view,
     * where regionCircle is drawn; show sets it to true.
     */
    boolean isShowLevel;
    /**
     * Level number picked in the current frame, 1 to 6, or 0 when no map button was clicked;
     * update recomputes it every frame.
     */
    int stageChosen;
    /**
     * When true, the start button gets its up and down icons from the menu assets, and show reads
     * the start icon's size to place that button.
     */
    boolean useIcon = true;

    public ChooseLevelScreen(MyGame game) {
        super(game);
    }

    @Override
    public void resize(int screenWidth, int screenHeight) {
        // Ignores the passed sizes and reads the window size directly. The height is width / 0.6,
        // rounded; if the window is wider than that ratio the layout is pinned to the top and runs
        // off the bottom, otherwise it is centred vertically. Example 600 x 800: actualHeight
        // 1000, 600 > 480 so y = -200; 400 x 800: actualHeight 667, y = 66.5, cast to 66.
        float aspectRatio = 0.6f;
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        // keep the full screen width and derive the height from the fixed aspect ratio
        float actualWidth = width;
        float actualHeight = Math.round((1f / aspectRatio) * width);

        float x = 0;
        float y = width > height * aspectRatio ? height - actualHeight : (height - actualHeight) / 2;

        // viewport only exists after show has called createButton. The glViewport call runs after
        // viewport.update, so its bounds are the ones left in effect for drawing.
        viewport.update((int) actualWidth, (int) actualHeight);
        Gdx.gl20.glViewport((int) x, (int) y, (int) actualWidth, (int) actualHeight);
    }

    @Override
    public void show() {
        // finishLoading blocks until the queued menu assets are loaded, so they are ready before
        // getMenu and the menuAsset reads below.
        Assets.instance.loadMenu();
        game.assetManager.finishLoading();
        Assets.instance.getMenu();

        TextureAtlas.AtlasRegion startIcon = null;

        if (useIcon) {
            startIcon = Assets.instance.menuAsset.startUpIcon;
        }
        // The start view shows the samurai art and the start button, as on the menu.
        regionCircle = Assets.instance.menuAsset.samuraiBG;
        // Centres the start button on (240, 410); the half sizes use integer division, so an odd
        // width of 101 gives x = 240 - 50 = 190. These rectangles must be filled before
        // createButton, which copies them into the button bounds.
        positionStart = new Rectangle(240 - startIcon.getRegionWidth() / 2, 410 - startIcon.getRegionHeight() / 2,
                startIcon.getRegionWidth(), startIcon.getRegionHeight());

        // regionCircle is centred on (240, 240) the same way.
        positionCircle = new Rectangle(240 - regionCircle.getRegionWidth() / 2, 240 - regionCircle.getRegionHeight() / 2, regionCircle.getRegionWidth(), regionCircle.getRegionHeight());
        // Three columns at x = 50.5, 183.5, 316.5 and two rows at y = 293.5 and 163.5; the grid
        // spans 50.5 to 429.5, centred on x = 240, with maps 1 to 3 in the upper row.
        positionMap1 = new Rectangle(50.5f, 293.5f, BUTTON_SIZE, BUTTON_SIZE);
        positionMap2 = new Rectangle(183.5f, 293.5f, BUTTON_SIZE, BUTTON_SIZE);
        positionMap3 = new Rectangle(316.5f, 293.5f, BUTTON_SIZE, BUTTON_SIZE);
        positionMap4 = new Rectangle(50.5f, 163.5f, BUTTON_SIZE, BUTTON_SIZE);
        positionMap5 = new Rectangle(183.5f, 163.5f, BUTTON_SIZE, BUTTON_SIZE);
        positionMap6 = new Rectangle(316.5f, 163.5f, BUTTON_SIZE, BUTTON_SIZE);
        createButton();
        background = Assets.instance.menuAsset.backgroundMenu;

        // show opens straight on the level view; the start view only appears while isShowLevel is
        // false.
        isShowLevel = true;
    }

    private void createButton() {
        // Builds the viewport and stage that resize, present and dispose rely on.
        viewport = new FitViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
        stage = new Stage(viewport);

        Button.ButtonStyle btnStartStyle = new Button.ButtonStyle();
        if (useIcon) {
            btnStartStyle.up = new TextureRegionDrawable(Assets.instance.menuAsset.startUpIcon);
            btnStartStyle.down = new TextureRegionDrawable(Assets.instance.menuAsset.startDownIcon);
        }
        // With useIcon false the style has no drawables, so the start button only keeps its
        // bounds.
        btn_Start = new Button(btnStartStyle);
        btn_Start.setBounds(positionStart.x, positionStart.y, positionStart.width, positionStart.height);

        Button.ButtonStyle styleMap1 = new Button.ButtonStyle();
        styleMap1.up = new TextureRegionDrawable(Assets.instance.menuAsset.map1Up);
        styleMap1.down = new TextureRegionDrawable(Assets.instance.menuAsset.map1Down);
        btn_map1 = new Button(styleMap1);

        Button.ButtonStyle styleMap2 = new Button.ButtonStyle();
        styleMap2.up = new TextureRegionDrawable(Assets.instance.menuAsset.map2Up);
        styleMap2.down = new TextureRegionDrawable(Assets.instance.menuAsset.map2Down);
        btn_map2 = new Button(styleMap2);

        Button.ButtonStyle styleMap3 = new Button.ButtonStyle();
        styleMap3.up = new TextureRegionDrawable(Assets.instance.menuAsset.map3Up);
        styleMap3.down = new TextureRegionDrawable(Assets.instance.menuAsset.map3Down);
        btn_map3 = new Button(styleMap3);

        Button.ButtonStyle styleMap4 = new Button.ButtonStyle();
        styleMap4.up = new TextureRegionDrawable(Assets.instance.menuAsset.map4Up);
        styleMap4.down = new TextureRegionDrawable(Assets.instance.menuAsset.map4Down);
        btn_map4 = new Button(styleMap4);

        Button.ButtonStyle styleMap5 = new Button.ButtonStyle();
        styleMap5.up = new TextureRegionDrawable(Assets.instance.menuAsset.map5Up);
        styleMap5.down = new TextureRegionDrawable(Assets.instance.menuAsset.map5Down);
        btn_map5 = new Button(styleMap5);

        Button.ButtonStyle styleMap6 = new Button.ButtonStyle();
        styleMap6.up = new TextureRegionDrawable(Assets.instance.menuAsset.map6Up);
        styleMap6.down = new TextureRegionDrawable(Assets.instance.menuAsset.map6Down);
        btn_map6 = new Button(styleMap6);

        btn_map1.setBounds(positionMap1.x, positionMap1.y, positionMap1.width, positionMap1.height);
        btn_map2.setBounds(positionMap2.x, positionMap2.y, positionMap2.width, positionMap2.height);
        btn_map3.setBounds(positionMap3.x, positionMap3.y, positionMap3.width, positionMap3.height);
        btn_map4.setBounds(positionMap4.x, positionMap4.y, positionMap4.width, positionMap4.height);
        btn_map5.setBounds(positionMap5.x, positionMap5.y, positionMap5.width, positionMap5.height);
        btn_map6.setBounds(positionMap6.x, positionMap6.y, positionMap6.width, positionMap6.height);

        stage.addActor(btn_Start);
        stage.addActor(btn_map1);
        stage.addActor(btn_map2);
        stage.addActor(btn_map3);
        stage.addActor(btn_map4);
        stage.addActor(btn_map5);
        stage.addActor(btn_map6);

        // Hands the stage to setInputProcessorGame so the buttons can receive touches; the
        // screen's own input methods below handle nothing.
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
        // stage is created in show, so dispose relies on show having run.
        stage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning false leaves the event unhandled here; the same holds for every key and
        // pointer method below, as the buttons are driven by the stage.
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

    @Override
    public void update(float deltaTime) {
        // A scene2d Button flips its checked state on each click, so update polls isChecked and
        // toggles it back to clear the click. Pressing start in the start view moves to the level
        // view and clears any map click made earlier, so it is not taken as a choice.
        if (btn_Start.isChecked()) {
            btn_Start.toggle();
            if (!isShowLevel) {
                isShowLevel = true;
                if (btn_map1.isChecked()) {
                    btn_map1.toggle();
                }
                if (btn_map2.isChecked()) {
                    btn_map2.toggle();
                }
                if (btn_map3.isChecked()) {
                    btn_map3.toggle();
                }
                if (btn_map4.isChecked()) {
                    btn_map4.toggle();
                }
                if (btn_map5.isChecked()) {
                    btn_map5.toggle();
                }
                if (btn_map6.isChecked()) {
                    btn_map6.toggle();
                }
            }
        }

        // Visibility is reapplied every frame from isShowLevel; hidden scene2d actors cannot be
        // hit, so only the buttons of the current view take clicks.
        if (isShowLevel) {
            btn_map1.setVisible(true);
            btn_map2.setVisible(true);
            btn_map3.setVisible(true);
            btn_map4.setVisible(true);
            btn_map5.setVisible(true);
            btn_map6.setVisible(true);
            btn_Start.setVisible(false);

            // Maps are tested in order 1 to 6 and the first checked one wins: with maps 2 and 5
            // both checked, stageChosen becomes 2 and only map 2 is reset.
            stageChosen = 0;
            if (btn_map1.isChecked()) {
                btn_map1.toggle();
                stageChosen = 1;
            } else if (btn_map2.isChecked()) {
                btn_map2.toggle();
                stageChosen = 2;
            } else if (btn_map2.isChecked()) {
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
            } else if (btn_map6.isChecked()) {
                btn_map6.toggle();
                stageChosen = 6;
            }
            // A nonzero level replaces this screen at once with a GameScreen for that number.
            if (stageChosen != 0) {
                game.setScreen(new GameScreen(game, stageChosen));
            }
        } else {
            btn_map1.setVisible(false);
            btn_map2.setVisible(false);
            btn_map3.setVisible(false);
            btn_map4.setVisible(false);
            btn_map5.setVisible(false);
            btn_map6.setVisible(false);
            btn_Start.setVisible(true);
        }

    }

    @Override
    public void present(SpriteBatch spriteBatch) {
        // The batch is ended before stage.draw, which draws with the stage's own batch, so the
        // buttons appear over the background and regionCircle.
        spriteBatch.begin();
        spriteBatch.draw(background, 0, 0);
        // regionCircle is only drawn in the start view.
        if (!isShowLevel) {
            spriteBatch.draw(regionCircle, positionCircle.x, positionCircle.y);
        }
        spriteBatch.end();
        stage.draw();
    }

    @Override
    public InputProcessor getInputProcessor() {
        return null;
    }
}
