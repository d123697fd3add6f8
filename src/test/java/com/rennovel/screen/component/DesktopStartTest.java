package com.rennovel.screen.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.rennovel.assets.Assets;
import com.rennovel.config.Settings;
import com.rennovel.game.MyGame;
import com.rennovel.screen.AbstractScreen;
import org.junit.Test;

/** The desktop start reaches the menu, with level 1 open, 2 to 6 locked, and BACK exits. */
public class DesktopStartTest {

	MenuScreen menu;
	int frames;
	boolean exited;

	@Test
	public void startReachesMenuAndBackExits() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(480, 800);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MyGame() {
			@Override
			public void create() {
				Settings.instance.prefs.clear();
				Settings.instance.prefs.flush();
				super.create();
			}

			@Override
			public void setScreen(AbstractScreen screen, Object transition) {
				super.setScreen(screen, transition);
				if (screen instanceof MenuScreen)
					menu = (MenuScreen) screen;
			}

			@Override
			public void render() {
				super.render();
				if (menu != null && ++frames == 30) {
					PixmapIO.writePNG(Gdx.files.absolute("target/menu.png"), ScreenUtils.getFrameBufferPixmap(0, 0,
							Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight()));
					exited = menu.keyUp(Keys.BACK);
				}
			}
		}, config);
		assertTrue(exited);
		assertEquals(1, Settings.instance.maxLevel);
		assertTrue(menu.btn_map1.isVisible());
		assertEquals(Assets.instance.menuAsset.map1Up, ((TextureRegionDrawable) menu.btn_map1.getStyle().up).getRegion());
		assertEquals(Assets.instance.menuAsset.lock, ((TextureRegionDrawable) menu.btn_map2.getStyle().up).getRegion());
		assertEquals(Assets.instance.menuAsset.lock, ((TextureRegionDrawable) menu.btn_map6.getStyle().up).getRegion());
		assertTrue(menu.btn_Rate.isVisible() && menu.btn_Cup.isVisible());
	}
}
