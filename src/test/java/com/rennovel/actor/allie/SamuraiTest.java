package com.rennovel.actor.allie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.allie.Samurai.StatePlayer;
import com.rennovel.actor.allie.SamuraiGiap.StatePlayerGiap;
import com.rennovel.screen.component.GameScreen;
import com.rennovel.screen.component.Play;
import org.junit.Test;

/** The samurai's states, stepped one 1/60 s frame at a time over a flat floor whose top is 198. */
public class SamuraiTest {
	GameScreen g;

	Samurai samurai(float y) {
		// Stage 2 plays the Samurai; the floor runs from x 0 to 9000 with its top at 198.
		g = Play.screen(2, new Play.TestMap(new Rectangle(0, 0, 9000, 198)));
		return new Samurai(g, new Vector2(100, y));
	}

	/** Frames until the samurai is in state st. */
	static int until(Samurai s, StatePlayer st) {
		int n = 0;
		// Capped at 200, so a state that never comes returns 200 rather than looping forever.
		while (s.currState != st && n < 200) {
			s.update(1 / 60f);
			n++;
		}
		return n;
	}

	@Test
	public void jumpsOnlyWhenRunningOnTheGroundAndRollsUnderItAll() {
		Play.gl(() -> {
			Samurai s = samurai(300);
			g.isSwipeUp = true; // falling from the spawn: no jump
			s.update(1 / 60f);
			// The swipe is consumed even when it does not start a jump.
			assertFalse(g.isSwipeUp);
			until(s, StatePlayer.FALL);
			until(s, StatePlayer.RUN);
			assertEquals(198, s.position.y, 0.01f);
			g.isSwipeUp = true;
			s.update(1 / 60f);
			assertEquals(StatePlayer.JUMP, s.currState);
			// Jump speed 1400 less one frame of gravity, 80 a frame (4800 a second at 1/60 s).
			assertEquals(1400 - 80, s.velocity.y, 0.01f);
			g.isSwipeUp = true; // no second jump in the air
			s.update(1 / 60f);
			assertEquals(1400 - 160, s.velocity.y, 0.01f);
			// 35 more frames in the air before landing back on the floor top.
			assertEquals(35, until(s, StatePlayer.RUN));
			assertEquals(198, s.position.y, 0.01f);
			g.isSwipeDown = true;
			s.update(1 / 60f);
			// The roll lasts 23 frames, and a swipe up during it is ignored.
			assertEquals(StatePlayer.SCROLL, s.currState);
			g.isSwipeUp = true; // nor while rolling
			assertEquals(23, until(s, StatePlayer.RUN));
		});
	}

	@Test
	public void aLeftSwipeDuringASlashThenARightOneChainTheSecondAndThirdSlash() {
		Play.gl(() -> {
			Samurai s = samurai(198);
			until(s, StatePlayer.RUN);
			g.isSwipeLeft = true; // left alone does nothing
			s.update(1 / 60f);
			assertEquals(StatePlayer.RUN, s.currState);
			// Frames from each slash's first frame back to RUN.
			int[] lengths = new int[3];
			for (int chain = 1; chain <= 3; chain++) {
				g.isSwipeRight = true;
				s.update(1 / 60f);
				assertTrue(s.currState == StatePlayer.BLADE && s.isAttackTime);
				// From the second round on: one frame into the slash, then the left swipe.
				if (chain > 1) {
					s.update(1 / 60f);
					g.isSwipeLeft = true;
					s.update(1 / 60f);
					// The right swipe after the left is what carries the second slash on into the
					// third.
					g.isSwipeRight = chain == 3;
				}
				lengths[chain - 1] = until(s, StatePlayer.RUN);
			}
			// one slash; with a left swipe the second; with left then right the third as well
			assertEquals("[10, 40, 59]", java.util.Arrays.toString(lengths));
		});
	}

	@Test
	public void diesOnlyOutOfTheFirstSecondAndHoldsTheLastDeathFrame() {
		Play.gl(() -> {
			Samurai s = samurai(198);
			s.update(1 / 60f);
			// Inside the first second an injury does not kill.
			s.injured(Samurai.TypeInjured.STABBED, 1);
			s.update(1 / 60f);
			assertTrue(s.currState != StatePlayer.DIE);
			// 60 more frames take the samurai past the first second.
			for (int i = 0; i < 60; i++)
				s.update(1 / 60f);
			s.injured(Samurai.TypeInjured.STABBED, 1);
			int n = until(s, StatePlayer.DIE);
			assertEquals(1, n);
			float x = s.position.x;
			// Capped at 100 in case endDie never comes.
			while (!s.endDie && n++ < 100)
				s.update(1 / 60f);
			assertEquals(39, n); // frame 975 at 25 a frame
			// Thirty more frames keep DIE, endDie and x unchanged: the last death frame is held
			// and the body does not slide.
			for (int i = 0; i < 30; i++)
				s.update(1 / 60f);
			assertTrue(s.endDie && s.currState == StatePlayer.DIE);
			assertEquals(x, s.position.x, 0.01f);
		});
	}

	@Test
	public void theArmouredSamuraiJumpsOnlyWhenRunningAndDiesAlsoFromAFall() {
		Play.gl(() -> {
			// Stage 1 plays the armoured samurai.
			g = Play.screen(1, new Play.TestMap(new Rectangle(0, 0, 9000, 198)));
			SamuraiGiap s = new SamuraiGiap(g, new Vector2(100, 198));
			assertEquals(StatePlayerGiap.RUN, s.currState);
			g.isSwipeUp = true; // not yet on the ground
			s.update(1 / 60f);
			assertEquals(StatePlayerGiap.RUN, s.currState);
			g.isSwipeUp = true;
			s.update(1 / 60f);
			assertEquals(StatePlayerGiap.JUMP, s.currState);
			int n;
			for (n = 0; s.currState != StatePlayerGiap.RUN; n++)
				s.update(1 / 60f);
			// 36 frames in the air, one more than the Samurai.
			assertEquals(36, n);
			for (n = 0; n < 30; n++) // out of the first second
				s.update(1 / 60f);
			s.injured(SamuraiGiap.TypeInjuredGiap.BULLET, 1);
			for (n = 0; !s.endDie && n < 200; n++)
				s.update(1 / 60f);
			assertEquals(StatePlayerGiap.DIE, s.currState);
			assertEquals(52, n); // frame 772 at 15 a frame
			// off the end of a floor, then killed by the fall
			g.map = new Play.TestMap(new Rectangle(0, 0, 500, 198));
			// The new map needs the screen link that Play.screen set on the first one.
			g.map.gScreen = g;
			s = new SamuraiGiap(g, new Vector2(100, 198));
			for (n = 0; s.currState != StatePlayerGiap.FALL && n < 200; n++)
				s.update(1 / 60f);
			s.injured(SamuraiGiap.TypeInjuredGiap.FALLDOWN, 1);
			for (n = 0; !s.endDie && n < 200; n++)
				s.update(1 / 60f);
			assertEquals(39, n); // frame 772 at 20 a frame
		});
	}
}
