/*
 * Fits a viewport with a fixed width-to-height ratio of 0.6 that covers the whole screen and is
 * centred, so one axis can extend past the screen edge. The camera's viewport is always set to the
 * Constants sizes.
 */
package com.rennovel.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rennovel.config.Constants;

public class TrendViewport extends Viewport {
	public TrendViewport(float worldWidth, float worldHeight, Camera camera) {
		setWorldSize(worldWidth, worldHeight);
		setCamera(camera);
	}

	@Override
	public void update(int screenWidth, int screenHeight, boolean centerCamera) {
		// Keep a 0.6 width/height ratio while covering the whole screen, centred
		float aspect = 0.6f;
		float vw;
		float vh;
		float ox;
		float oy;
		// On 1080x1920, 1080 is not above 1152, so vh = 1920, vw = 1152 and ox = -36, which crops
		// 36 pixels from each side.
		if (screenWidth > screenHeight * aspect) {
			vw = screenWidth;
			vh = Math.round(1 / aspect * vw);
			ox = 0f;
			oy = (screenHeight - vh) / 2;
		} else {
			vh = screenHeight;
			oy = 0f;
			vw = Math.round(vh * aspect);
			ox = (screenWidth - vw) / 2;
		}

		setScreenBounds((int) ox, (int) oy, (int) vw, (int) vh);
		super.update((int) vw, (int) vh, centerCamera);
		Gdx.gl.glViewport(getScreenX(), getScreenY(), getScreenWidth(), getScreenHeight());
		getCamera().viewportWidth = Constants.VIEWPORT_WIDTH;
		getCamera().viewportHeight = Constants.VIEWPORT_HEIGHT;
		if (centerCamera)
			getCamera().position.set(getWorldWidth() / 2, getWorldHeight() / 2, 0);
		getCamera().update();
	}
}
