/*
 * A screen that draws nothing and answers no input. Each update adds the frame's delta to time,
 * and once a second has gone by the screen hands itself over to a MenuScreen.
 */
package com.rennovel.screen.component;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.rennovel.game.MyGame;
import com.rennovel.screen.AbstractScreen;

/**
 * Shown briefly at start, then hands on to the menu.
 */
public class SplashScreen extends AbstractScreen {

	public static final float SPLASH_TIME = 1f;

	float time;

	public SplashScreen(MyGame game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		time += deltaTime;
		// Because the test is >=, a total of exactly 1.0 s already switches screens. With frames
		// of 0.25 s the totals run 0.25, 0.5, 0.75 and 1.0, so the switch comes on the fourth
		// update.
		if (time >= SPLASH_TIME)
			game.setScreen(new MenuScreen(game, false));
	}

	@Override
	public void present(SpriteBatch batch) {
	}

	@Override
	public InputProcessor getInputProcessor() {
		// The screen returns itself, and every handler below returns false. Any processor
		// multiplexed after it therefore still gets each event.
		return this;
	}

	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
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
}
