/*
 * Tests Map.checkFloor against one floor spanning x 100 to 300 with its top at 198, and the lose
 * and reset cycle of a GameScreen whose TestMap counts its update and reset calls.
 */
package com.rennovel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.rennovel.actor.GameObject;
import com.rennovel.screen.component.GameScreen;
import com.rennovel.screen.component.Play;
import org.junit.Test;

public class MapTest {

	/**
	 * Places the body moving at vy per second with a ground box 20 wide and |vy| tall, then checks
	 * with a 1/60 s step: at y 190 and vy -600 the step is 10 units, so the body came from 200.
	 */
	static boolean lands(Map m, GameObject o, float x, float y, float vy) {
		o.position.set(x, y);
		o.velocity.set(0, vy);
		o.rectGrounds.set(x, y, 20, Math.abs(vy));
		return m.checkFloor(o, 1 / 60f);
	}

	@Test
	public void checkFloorLandsOnlyWhatComesDownOntoAFloorTop() {
		Play.gl(() -> {
			Play.TestMap m = new Play.TestMap(new Rectangle(100, 0, 200, 198));
			GameObject o = new GameObject(Play.screen(1, m)) {
				public void draw(SpriteBatch batch) {}
				public void update(float deltaTime) {}
				public void destroy() {}
				public void dispose() {}
			};
			assertTrue(lands(m, o, 150, 190, -600)); // was at 200 a frame ago
			assertEquals(198, o.position.y, 0);
			assertEquals(0, o.velocity.y, 0);
			assertTrue(lands(m, o, 150, 187.5f, -600)); // was at 197.5: one unit of tolerance
			assertFalse(lands(m, o, 150, 186.5f, -600)); // was at 196.5
			assertFalse(lands(m, o, 150, 190, 600)); // rising through it from below
			assertFalse(lands(m, o, 50, 190, -600)); // beside it
			o.position.set(150, 190); // the per-call form: velocity is a step
			o.velocity.set(0, -10);
			o.rectGrounds.set(150, 190, 20, 10);
			assertTrue(m.checkFloor(o));
			assertEquals(198, o.position.y, 0);
		});
	}

	@Test
	public void loseOpensThePanelAndFreezesTheStageUntilResetRestartsIt() {
		Play.gl(() -> {
			Play.TestMap m = new Play.TestMap();
			GameScreen g = Play.screen(1, m);
			// stateGame is static, so it must be set to running for update to drive the map.
			GameScreen.stateGame = GameScreen.StateGame.RUNNING_GAME;
			g.update(1 / 60f);
			assertEquals(1, m.updates);
			g.hud.btn_Reset.toggle(); // pressed by a stray touch during play
			m.lose();
			assertTrue(g.hud.isReset);
			// lose clears the stray press, so the next update does not restart at once.
			assertFalse(g.hud.btn_Reset.isChecked());
			assertEquals(1, g.countDie);
			g.update(1 / 60f);
			// With the reset panel open, update leaves the map alone.
			assertEquals(1, m.updates);
			g.typeTutorial = 3;
			g.hud.btn_Reset.toggle();
			g.update(1 / 60f);
			assertFalse(g.hud.isReset);
			assertEquals(1, m.resets);
			// A restart clears the tutorial and calls resetPosition once.
			assertEquals(0, g.typeTutorial);
			g.update(1 / 60f);
			assertEquals(2, m.updates);
			m.lose();
			m.lose(); // the third asks MyGame for the full-screen ad: nothing on the desktop
			assertEquals(3, g.countDie);
			assertTrue(g.hud.isReset);
		});
	}
}
