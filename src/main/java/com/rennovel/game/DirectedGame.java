package com.rennovel.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.rennovel.screen.AbstractScreen;

/**
 * Base of MyGame: owns the asset manager and the current screen, and hands the life cycle on to
 * that screen. The asset manager exists before create(), because MyGame.create does not call super.
 */
public abstract class DirectedGame implements ApplicationListener {

	public AssetManager assetManager = new AssetManager();
	private AbstractScreen currScreen;

	public DirectedGame() {
		// Tiled maps given to assetManager load through TmxMapLoader from internal files.
		assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
	}

	public void setScreen(AbstractScreen screen) {
		setScreen(screen, null);
	}

	/**
	 * The transition is always null: the new screen takes over at once.
	 */
	public void setScreen(AbstractScreen screen, Object transition) {
		// The old screen is only hidden, never disposed here, so whoever switches screens owns its
		// resources.
		if (currScreen != null)
			currScreen.hide();
		currScreen = screen;
		currScreen.show();
		// Resizing right after show lays the new screen out for the current window without waiting
		// for a resize event.
		currScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void render() {
		// Until the first setScreen, nothing is drawn.
		if (currScreen != null)
			currScreen.render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null)
			currScreen.resize(width, height);
	}

	@Override
	public void pause() {
		if (currScreen != null)
			currScreen.pause();
	}

	@Override
	public void resume() {
		if (currScreen != null)
			currScreen.resume();
	}

	@Override
	public void dispose() {
		// Only the current screen is disposed; screens replaced earlier are not.
		if (currScreen != null)
			currScreen.dispose();
		assetManager.dispose();
	}
}
