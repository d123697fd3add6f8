/*
 * Holds two orthographic cameras with the same viewport size: a world camera with y pointing up,
 * and a GUI camera with y flipped so the origin is at the top-left. update recomputes both
 * matrices after any change.
 */
package com.rennovel.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.rennovel.config.Constants;

public class MyCamera {

	public OrthographicCamera camera;
	public OrthographicCamera cameraGUI;

	public MyCamera(){
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
		cameraGUI = new OrthographicCamera();
		cameraGUI.setToOrtho(true, Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
	}

	/**
	 * update Camera
	 * @param deltaTime
	 */
	public void update(float deltaTime) {
		camera.update();
		cameraGUI.update();
	}

	public void dispose() {

	}
}
