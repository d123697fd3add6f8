/*
 * Plays the game frame by frame through Play.run, whose callback looks at the current screen
 * (menu, splash or GameScreen), injects taps, swipes and raw touches at chosen frame counts and
 * calls p.done() to stop. Each test keeps what it observes in one-element arrays or collections,
 * because a lambda can only capture effectively final locals, and asserts on them after run
 * returns. The frame counters screenFrames, playFrames and frames place each action and check. The
 * pick helper is the usual way into a stage: it taps a level on the first menu, and any later menu
 * marks a return from the game.
 */
package com.rennovel.screen.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.TreeSet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.rennovel.actor.bullet.Bullet;
import com.rennovel.actor.bullet.BulletLTP;
import com.rennovel.actor.enemy.Enemy;
import com.rennovel.actor.enemy.TrapFall;
import com.rennovel.assets.Assets;
import com.rennovel.config.Settings;
import com.rennovel.map.Map;
import com.rennovel.map.component.Stage1;
import com.rennovel.map.component.Stage6;
import org.junit.Test;

/** The game's jobs, each played from the desktop start through the screens' input handlers. */
public class PlayStagesTest {

	/**
	 * Maps a 1-based level number to the menu button; any n outside 1..6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static Button level(MenuScreen m, int n) {
		return new Button[] {m.btn_map1, m.btn_map2, m.btn_map3, m.btn_map4, m.btn_map5, m.btn_map6}[n - 1];
	}

	/** Taps level n once the first menu has settled; true while a menu is shown. */
	static boolean pick(Play p, int n) {
		// Taps once, on the menu's tenth frame, and only in the first 300 frames, so a later
		// return to the menu (after BackMenu) starts nothing and callers can treat it as the end.
		if (p.menu() != null && p.screenFrames == 10 && p.frames < 300)
			p.tap(level(p.menu(), n));
		// Callers return while this is true, so their game checks start only after the menu is
		// gone.
		return p.menu() != null;
	}

	@Test
	public void tapOnAnOpenLevelFadesTheMenuLoadsAndPlaysTheStage() {
		// Filled inside the lambda and asserted after run: seen[0] must reach a full fade of 1,
		// and the bar must travel more than 200 from seen[1] to seen[2].
		float[] seen = new float[3]; // menu fade, loading bar start, loading bar end
		Play.run(1, 2000, p -> {
			MenuScreen m = p.menu();
			if (m != null) {
				// Play.run was given 1 here, so this tap on level 2 must not start a game, which
				// the check two frames later confirms.
				if (p.screenFrames == 10)
					p.tap(m.btn_map2); // locked
				if (p.screenFrames == 12) {
					assertFalse(m.isGameScreen);
					p.tap(m.btn_map1);
				}
				seen[0] = Math.max(seen[0], m.worldColor);
				// Reads the pending GL error and so clears it, so the check on the GameScreen's
				// first frame sees only what that frame did.
				Gdx.gl.glGetError(); // what the menu's frames left
				return;
			}
			if (!(p.screen instanceof GameScreen))
				return; // the splash
			GameScreen g = (GameScreen) p.screen;
			if (p.screenFrames == 1) // the frame that switched drew nothing that the menu had freed
				assertEquals(GL20.GL_NO_ERROR, Gdx.gl.glGetError());
			// seen[1] holds the bar's x on its first loading frame (0 means not yet set), and
			// seen[2] holds the largest x reached.
			if (GameScreen.stateGame == GameScreen.StateGame.LOADING_GAME) {
				if (seen[1] == 0)
					seen[1] = g.posStatLoad.x;
				seen[2] = Math.max(seen[2], g.posStatLoad.x);
				if (p.screenFrames == 100)
					p.shot("i3-loading");
				return;
			}
			// The autopilot drives the stage only once loading is over, so playFrames counts
			// frames of real play.
			p.autopilot(g);
			if (p.playFrames == 400) {
				p.shot("i3-stage1");
				assertTrue(g.map instanceof Stage1);
				assertTrue(Map.samuraiGiap.position.x > 1500);
				// The camera must sit exactly 160 to the right of the samurai at this point.
				assertEquals(Map.samuraiGiap.position.x + 160, p.game().myCamera.camera.position.x, 0.01f);
				assertTrue(g.hud.scoreNow >= 1);
				assertFalse(g.hud.isReset);
				p.done();
			}
		});
		assertEquals(1, seen[0], 0.001f);
		assertTrue(seen[2] - seen[1] > 200);
	}

	@Test
	public void theLevelGridScreenStartsTheSixthStage() {
		Play.run(1, 600, p -> {
			// Switches straight to the level grid on the menu's tenth frame, then taps its sixth
			// button on the grid's second frame; the GameScreen that follows must report stage 6.
			if (p.menu() != null && p.screenFrames == 10)
				p.setScreen(new ChooseLevelScreen(p), null);
			else if (p.screen instanceof ChooseLevelScreen && p.screenFrames == 2)
				p.tap(((ChooseLevelScreen) p.screen).btn_map6);
			else if (p.screen instanceof GameScreen) {
				assertEquals(6, ((GameScreen) p.screen).stageGame);
				p.done();
			}
		});
	}

	@Test
	public void swipesJumpRollSlashAndChainTheSecondAndThirdSlash() {
		// The states seen are run-length encoded, e.g. five RUN frames followed by a change give
		// "RUN5 ". The run before the first frame is empty with count 0, which is why the pattern
		// starts with "0 ".
		StringBuilder runs = new StringBuilder();
		String[] last = {""};
		int[] count = {0};
		Play.run(2, 2000, p -> {
			if (pick(p, 2) || p.game() == null)
				return;
			int k = p.playFrames;
			if (k == 5)
				p.swipe(0, -60); // up
			if (k == 50)
				p.swipe(0, 60); // down
			// The right swipe at 80 should give a single slash. Those at 95 and 104, with a left
			// swipe at 98 between them, should give one long BLADE run of sixty-odd frames.
			if (k == 80 || k == 95 || k == 104)
				p.swipe(60, 0); // right
			if (k == 98)
				p.swipe(-60, 0); // left
			if (k == 90)
				p.shot("i3-swipes");
			String st = p.state();
			// At frame 170 the current run is flushed even if the state has not changed, so the
			// last RUN appears in the string.
			if (!st.equals(last[0]) || k == 170) {
				runs.append(last[0]).append(count[0]).append(' ');
				last[0] = st;
				count[0] = 0;
			}
			count[0]++;
			if (k == 170)
				p.done();
		});
		// RUN, a jump back to RUN, a roll, a single slash, then a slash chained twice
		assertTrue(runs.toString(), runs.toString().matches("0 RUN5 JUMP3\\d RUN\\d+ SCROLL2\\d RUN\\d+ BLADE1\\d RUN\\d+ BLADE6\\d RUN\\d+ "));
	}

	@Test
	public void eachStagesEnemiesAndTrapsActAndASlashInTimeKillsThem() {
		// Index 0 is empty so that the stage number indexes the array directly. Each entry is
		// split on ", ", and every part must be among the events seen while that stage is played.
		String[] expected = {"",
				"shot BULLET_LTP, killed LinhTienPhong, LinhTienPhong RUN, LinhTienPhong SHOOT",
				"shot SHIRUKEN, killed Ninja, Ninja BLADE, Ninja JUMP, Ninja SHOOT",
				"TrapFall falls, killed TrapUp, killed Ninja, Ninja ESCAPE_SHOOT, TrapUp UP",
				"shot ARROW, killed SmrEnemyBancung, killed SmrEnemyCuoingua, killed SmrEnemyThuong, SmrEnemyCuoingua BLADE",
				"shot BULLET_CANNON, shot BULLET_LTP, killed LinhTienPhong, LinhTienPhong CANNONSHOOT, LinhTienPhong MACHINE_GUN_SHOOT"};
		for (int stage = 1; stage <= 5; stage++) {
			int n = stage;
			TreeSet<String> seen = new TreeSet<String>();
			// Keyed by identity, so each enemy and bullet keeps its own flag from the previous
			// frame whatever its equals does.
			IdentityHashMap<Object, Boolean> before = new IdentityHashMap<Object, Boolean>();
			Play.run(5, 2000, p -> {
				if (pick(p, n) || p.game() == null)
					return;
				GameScreen g = p.game();
				for (Enemy e : g.map.enemys) {
					String name = e.getClass().getSimpleName();
					// put returns the flag from the previous frame (null the first time an enemy
					// is seen). A kill is counted only when an enemy that could attack and was in
					// game last frame can no longer attack.
					if (Boolean.TRUE.equals(before.put(e, e.canAttack && e.inGame)) && !e.canAttack)
						seen.add("killed " + name);
					if (e instanceof TrapFall && e.isActive && e.velocity.y < 0)
						seen.add("TrapFall falls");
					try {
						// Reads a public field named currState by reflection. Classes without one
						// throw NoSuchFieldException, which is ignored.
						seen.add(name + " " + e.getClass().getField("currState").get(e));
					} catch (ReflectiveOperationException ignored) {
					}
				}
				// A shot is counted on the frame a bullet's isActive goes from false to true,
				// using its type.
				for (Bullet b : g.map.bulletEnemys)
					if (Boolean.FALSE.equals(before.put(b, b.isActive)) && b.isActive)
						seen.add("shot " + ((BulletLTP) b).type);
				if (p.playFrames == 300)
					p.shot("i3-enemies" + n);
				p.autopilot(g);
				if (p.playFrames == 800)
					p.done();
			});
			for (String s : expected[stage].split(", "))
				assertTrue("stage " + stage + ": " + s + " in " + seen, seen.contains(s));
		}
	}

	@Test
	public void deathShowsTheLosePanelResetRestartsAndMenuLeaves() {
		List<String> log = new ArrayList<String>();
		// dying counts DIE frames since the last panel; panel counts frames the lose panel has
		// been shown, and is reset to 0 once it is hidden.
		int[] dying = {0}, panel = {0};
		Play.run(2, 3000, p -> {
			if (pick(p, 2)) {
				if (p.frames > 500)
					p.done(); // back at the menu
				return;
			}
			GameScreen g = p.game();
			if (g == null)
				return;
			if (!g.hud.isReset) {
				// A nonzero panel count here means RESET hid the panel on the previous frame, so
				// the samurai must be back at x 66 with the camera at 240.
				if (panel[0] > 0) { // the frame after RESET
					assertEquals(66, Map.samurai.position.x, 0.01f);
					assertEquals(240, g.myCamera.camera.position.x, 0.01f);
				}
				panel[0] = 0;
				if (p.state().equals("DIE"))
					dying[0]++;
				return;
			}
			// Acts once per death, on the panel's second frame (the count is 1 before the
			// increment).
			if (panel[0]++ != 1)
				return;
			log.add(dying[0] + " frames dying, countDie " + g.countDie);
			dying[0] = 0;
			p.shot("i3-lose");
			assertTrue(g.hud.btn_Reset.isVisible() && g.hud.btn_BackMenu.isVisible());
			// The first two deaths tap Reset. The third taps BackMenu, and pick then sees the menu
			// and ends the run after frame 500.
			p.tap(g.countDie < 3 ? g.hud.btn_Reset : g.hud.btn_BackMenu);
		});
		// a blade kills: the stabbed death plays (to frame 975 at 25 a frame), then the panel; the
		// third death asks MyGame for the full-screen ad (no handler on the desktop)
		assertEquals("[38 frames dying, countDie 1, 38 frames dying, countDie 2, 38 frames dying, countDie 3]", log.toString());
	}

	@Test
	public void stageOneShowsItsHintAfterAnEarlyDeathAndATapDismissesIt() {
		int[] hint = {0}, panel = {0};
		Play.run(1, 2000, p -> {
			if (pick(p, 1) || p.game() == null)
				return;
			GameScreen g = p.game();
			// Skips play frames and the panel's first frame.
			if (!g.hud.isReset || panel[0]++ == 0)
				return;
			// On the panel's second frame the hint is shown and Reset is hidden. A raw touch at
			// (72, 120) goes straight to the current input processor to dismiss it, and the next
			// frame must show the usual panel with typeTutorial back at 0.
			if (panel[0] == 2) {
				hint[0] = g.typeTutorial;
				p.shot("i3-hint");
				assertFalse(g.hud.btn_Reset.isVisible());
				Gdx.input.getInputProcessor().touchDown(72, 120, 0, 0);
				Gdx.input.getInputProcessor().touchUp(72, 120, 0, 0);
			} else {
				assertEquals(0, g.typeTutorial);
				assertTrue(g.hud.btn_Reset.isVisible() && g.hud.btn_BackMenu.isVisible());
				p.done();
			}
		});
		assertEquals(1, hint[0]); // stabbed by the first soldier: the slash hint
	}

	@Test
	public void reachingTheEndLoadsTheNextStageSavesItAndAfterStageFiveTheMenuOpensStageSix() {
		// Frames played per stage, indexed by stageGame from 1 to 6.
		int[] stages = new int[7];
		Play.run(3, 16000, p -> {
			MenuScreen m = p.menu();
			// A menu after frame 500 can only come after stage 5 ends, so by then level 6 must be
			// saved and its button shown open.
			if (m != null && p.frames > 500) {
				assertEquals(6, Settings.instance.prefs.getInteger("StageMax"));
				assertEquals(Assets.instance.menuAsset.map6Up, ((TextureRegionDrawable) m.btn_map6.getStyle().up).getRegion());
				p.shot("i3-menu-after-stage5");
				p.done();
				return;
			}
			if (pick(p, 3) || p.game() == null)
				return;
			GameScreen g = p.game();
			// On the first frame of stages 4 and 5, the map must be the matching StageN class and
			// StageMax must already equal that stage.
			if (stages[g.stageGame]++ == 0 && g.stageGame > 3) {
				assertEquals("Stage" + g.stageGame, g.map.getClass().getSimpleName());
				assertEquals(g.stageGame, Settings.instance.prefs.getInteger("StageMax"));
			}
			p.autopilot(g);
		});
		assertTrue(stages[3] > 0 && stages[4] > 0 && stages[5] > 0);
	}

	@Test
	public void endlessStageScoresOverRandomSegmentsAndSavesANewBest() {
		TreeSet<Integer> segments = new TreeSet<Integer>();
		Play.run(6, 6000, p -> {
			if (pick(p, 6)) {
				if (p.frames > 500)
					p.done();
				return;
			}
			GameScreen g = p.game();
			if (g == null)
				return;
			Stage6 s = (Stage6) g.map;
			assertTrue(Stage6.currentBackground >= 1 && Stage6.currentBackground <= 5);
			segments.add(s.indexCurrentMap);
			if (Stage6.scoreEndless == 2 && p.playFrames % 50 == 0)
				p.shot("i3-endless");
			if (!g.hud.isReset)
				p.autopilot(g);
			else if (g.hud.btn_Reset.isVisible())
				p.tap(Settings.instance.highScore >= 2 ? g.hud.btn_BackMenu : g.hud.btn_Reset);
		});
		// The saved HighScore preference must equal the in-memory high score.
		assertTrue(segments.size() >= 2); // the first segment and at least one drawn at random
		assertTrue(Settings.instance.highScore >= 2);
		assertEquals(Settings.instance.highScore, Settings.instance.prefs.getInteger("HighScore"));
	}
}
