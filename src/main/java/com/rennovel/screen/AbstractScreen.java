package com.rennovel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.rennovel.camera.MyCamera;
import com.rennovel.game.MyGame;

/**
 * Base of every screen: it is its own input processor, and render updates, clears and presents
 * with the one batch that the actors draw into.
 */
public abstract class AbstractScreen implements Screen, InputProcessor {

	public MyGame game;
	public MyCamera myCamera;
	public SpriteBatch batch;

	public AbstractScreen(MyGame game) {
		this.game = game;
		myCamera = new MyCamera();
		// Each screen gets its own camera and batch.
		batch = new SpriteBatch();
	}

	public abstract void update(float deltaTime);

	public abstract void present(SpriteBatch batch);

	public abstract InputProcessor getInputProcessor();

	@Override
	public void render(float delta) {
		// Update comes first so the frame shows the state after this delta.
		update(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The projection is set again every frame, so camera moves and resizes take effect at
		// once.
		batch.setProjectionMatrix(myCamera.camera.combined);
		present(batch);
	}

	/**
	 * The screen's own handlers see the input first, then the processor handed in.
	 */
	public void setInputProcessorGame(InputProcessor processor) {
		// Catching BACK keeps Android from closing the activity; the key goes to the processors
		// instead.
		Gdx.input.setCatchKey(Keys.BACK, true);
		// A handler of this screen returning true stops the event before it reaches the processor.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, processor));
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	public abstract boolean scrolled(int amount);

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// Only the vertical amount is used, cut toward zero: 0.5 becomes 0 and -1.7 becomes -1.
		return scrolled((int) amountY);
	}
}
