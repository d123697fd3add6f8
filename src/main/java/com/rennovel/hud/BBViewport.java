package com.rennovel.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rennovel.config.Constants;

public class BBViewport extends Viewport {
    public static float scaleScreen;
    public static float dCircleTouch = 0;
    public static boolean isChangeSize = false;
    public static float offsetYchangeSize = 0;
    public static float change = 0;

    public BBViewport(float worldWidth, float worldHeight, Camera camera) {
        setWorldSize(worldWidth, worldHeight);
        setCamera(camera);
    }

    /** Fits a viewport with a fixed 0.6 aspect ratio into the given "screenWidth" and "screenHeight"
     * and updates the static layout values. The camera is always centered.
     * @param screenWidth    The width of the screen.
     * @param screenHeight    The height of the screen.
     * @param centerCamera    ignored.
     */
    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {

        float aspectRatio = 0.6f;

        float aspect = screenWidth / (float) screenHeight;

        float x, y;

        float width = screenWidth;
        // Height for a 0.6 width/height ratio at full width, e.g. 600 wide gives 1000 high.
        float height = Math.round(1f / aspectRatio * width);

        if (screenWidth > aspectRatio * screenHeight) {
            // Screen is wider than the target ratio: full width, shifted vertically
            x = 0;
            // A negative value when the fitted height exceeds the screen, e.g. 800 - 1000 = -200.
            // The viewport then extends below the screen's bottom edge.
            y = screenHeight - height;

            isChangeSize = false;
            // For a 600x800 screen, 480/0.75 - 414 = 226.
            dCircleTouch = Constants.VIEWPORT_WIDTH / aspect - 404 - 10;
            // The vertical shift scaled to the 480-wide world, e.g. 480 * -200 / 600 = -160.
            // Neither value is updated in the else branch.
            offsetYchangeSize = Constants.VIEWPORT_WIDTH * y / width;
        } else {
            height = screenHeight;
            y = 0;
            width = Math.round(height * aspectRatio);
            // Float division, so a letterboxed viewport is centred horizontally.
            x = (screenWidth - width) / 2;

            isChangeSize = true;
        }

        change = y;

        setScreenBounds((int) x, (int) y, (int) width, (int) height);
        // Equals 1 when change is 0. For the 600x800 example it is 396/596, about 0.66.
        scaleScreen = 396 / (396 - change);
        //update
        super.update((int) width, (int) height, true);
        // Fixed world size for the camera
        Gdx.gl.glViewport(getScreenX(), getScreenY(), getScreenWidth(), getScreenHeight());
		// The world size is forced to 480x800 after super.update, whatever size the constructor
		// set.
		getCamera().viewportWidth = Constants.VIEWPORT_WIDTH;
		getCamera().viewportHeight = Constants.VIEWPORT_HEIGHT;
		getCamera().update();
    }
}
