package com.rennovel.screen.component;

import java.util.function.Consumer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ScreenUtils;
import com.rennovel.actor.GameObject;
import com.rennovel.actor.allie.Samurai;
import com.rennovel.actor.allie.SamuraiGiap;
import com.rennovel.actor.bullet.Bullet;
import com.rennovel.actor.enemy.Enemy;
import com.rennovel.actor.enemy.TrapFall;
import com.rennovel.actor.enemy.TrapStand;
import com.rennovel.assets.Assets;
import com.rennovel.config.Settings;
import com.rennovel.game.MyGame;
import com.rennovel.map.Map;
import com.rennovel.screen.AbstractScreen;

/**
 * Plays the game from the desktop start: a 144x240 window (the game's 0.6 shape, small so that
 * Mesa draws fast), frames as fast as they come, each one the 1/60 s step the game counts in. After
 * each frame the test acts on the GL thread through the screens' own input handlers, as a player.
 */
public class Play extends MyGame {
	public AbstractScreen screen;
	/** Frames in all, on the current screen, and played (stage running) on the current screen. */
	public int frames, screenFrames, playFrames;
	int maxLevel, limit;
	Consumer<Play> step;
	Throwable failure;
	GameObject probe;

	/** Runs body once on the GL thread of a bare desktop application (for the rule tests). */
	public static void gl(Runnable body) {
		Play p = new Play();
		new Lwjgl3Application(new ApplicationAdapter() {
			@Override
			public void create() {
				// Anything thrown on the GL thread is kept and rethrown on the caller's thread
				// once the application returns, so JUnit sees it.
				try {
					body.run();
				} catch (Throwable t) {
					p.failure = t;
				}
				// Exit right after create, so body runs exactly once.
				Gdx.app.exit();
			}
		}, config());
		p.rethrow();
	}

	/** A shown game screen of the given stage (hud, sounds, player atlases loaded) with a test map. */
	public static GameScreen screen(int stage, TestMap map) {
		// A fresh MyGame each call, with the Assets singleton set up for it.
		MyGame game = new MyGame();
		Assets.instance.init(game);
		GameScreen g = new GameScreen(game, stage);
		g.show();
		// The map goes in after show(), and is given the screen it serves.
		g.map = map;
		map.gScreen = g;
		return g;
	}

	/** A map of the given floors that counts its updates and resets. */
	public static class TestMap extends Map {
		public int updates, resets;

		public TestMap(Rectangle... floors) {
			super(null);
			// The floors are only the given rectangles.
			this.floors.addAll(floors);
		}

		public void update(float deltaTime) {
			updates++;
		}

		public void resetPosition() {
			resets++;
		}

		public void draw(SpriteBatch batch) {}
		public void createMapObject() {}
		/**
		 * No spawn point; callers place their actors themselves.
		 */
		public Vector2 loadPlayerPosition() {
			return null;
		}
	}

	static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(144, 240);
		// 0 with vsync off removes the frame-rate cap, so frames come as fast as they are drawn.
		config.setForegroundFPS(0);
		config.useVsync(false);
		config.setPreferencesConfig("target/prefs/", Files.FileType.Local); // not the player's own
		return config;
	}

	void rethrow() {
		// Errors such as AssertionError go out unwrapped, keeping their message; anything else is
		// wrapped.
		if (failure instanceof Error)
			throw (Error) failure;
		if (failure != null)
			throw new RuntimeException(failure);
	}

	/** Starts with only levels 1..maxLevel open; step runs after each frame until it calls done(). */
	public static Play run(int maxLevel, int limit, Consumer<Play> step) {
		Play p = new Play();
		p.maxLevel = maxLevel;
		p.limit = limit;
		p.step = step;
		new Lwjgl3Application(p, config());
		p.rethrow();
		return p;
	}

	@Override
	public void create() {
		// A clean store each run; StageMax is written only above 1, so maxLevel 1 leaves the
		// default.
		Settings.instance.prefs.clear();
		if (maxLevel > 1)
			Settings.instance.prefs.putInteger("StageMax", maxLevel);
		Settings.instance.prefs.flush();
		// Written before super.create(), so the settings are in place when it runs.
		super.create();
	}

	@Override
	public void setScreen(AbstractScreen screen, Object transition) {
		super.setScreen(screen, transition);
		this.screen = screen;
		// Per-screen counters and the autopilot probe start afresh on each screen.
		screenFrames = playFrames = 0;
		probe = null;
	}

	@Override
	public void render() {
		// Every frame is the fixed 1/60 s step, whatever time really passed.
		screen.render(1 / 60f);
		try {
			screenFrames++;
			if (game() != null)
				playFrames++;
			// frames counts from 1: the limit'th frame still runs step, and the one after it
			// fails.
			if (++frames > limit)
				throw new AssertionError("not done after " + limit + " frames");
			step.accept(this);
		} catch (Throwable t) {
			// Any failure, the frame limit included, is kept for rethrow and ends the application.
			failure = t;
			done();
		}
	}

	public void done() {
		Gdx.app.exit();
	}

	public MenuScreen menu() {
		return screen instanceof MenuScreen ? (MenuScreen) screen : null;
	}

	/** The game screen while a stage is being played, else null. */
	public GameScreen game() {
		return screen instanceof GameScreen && GameScreen.stateGame == GameScreen.StateGame.RUNNING_GAME
				? (GameScreen) screen : null;
	}

	public GameObject player() {
		int stage = ((GameScreen) screen).stageGame;
		// Stages 2 and 3 play the Samurai, the others the armoured samurai.
		return stage == 2 || stage == 3 ? Map.samurai : Map.samuraiGiap;
	}

	public String state() {
		GameObject p = player();
		return p instanceof Samurai ? ((Samurai) p).currState.name() : ((SamuraiGiap) p).currState.name();
	}

	/** A finger's tap on the middle of a button. */
	public void tap(Actor button) {
		// The button's centre goes to stage coordinates, then to screen coordinates with y down,
		// as touch events take them.
		Vector2 v = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		button.getStage().stageToScreenCoordinates(v);
		InputProcessor in = Gdx.input.getInputProcessor();
		in.touchDown((int) v.x, (int) v.y, 0, 0);
		in.touchUp((int) v.x, (int) v.y, 0, 0);
	}

	/** A finger's swipe of (dx, dy) window pixels (y down) from the middle of the window. */
	public void swipe(int dx, int dy) {
		InputProcessor in = Gdx.input.getInputProcessor();
		// 72,120 is the middle of the 144x240 window; the drag passes through a halfway point.
		in.touchDown(72, 120, 0, 0);
		in.touchDragged(72 + dx / 2, 120 + dy / 2, 0);
		in.touchDragged(72 + dx, 120 + dy, 0);
		in.touchUp(72 + dx, 120 + dy, 0, 0);
	}

	/** Saves what the window shows (the frame buffer comes out upside down) as target/name.png. */
	public void shot(String name) {
		int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();
		Pixmap p = ScreenUtils.getFrameBufferPixmap(0, 0, w, h), f = new Pixmap(w, h, p.getFormat());
		// Row y of the output takes row h-1-y of the buffer: with h 240, row 0 comes from row 239.
		for (int y = 0; y < h; y++)
			f.drawPixmap(p, 0, y, 0, h - 1 - y, w, 1);
		PixmapIO.writePNG(Gdx.files.absolute("target/" + name + ".png"), f);
		p.dispose();
		f.dispose();
	}

	/**
	 * Plays one frame's input as a fair player: jumps gaps and low traps, slashes what stands in
	 * front, rolls under shots (or jumps them when another follows too soon), and rolls up to a
	 * gunner before slashing him.
	 */
	public void autopilot(GameScreen g) {
		GameObject p = player();
		// Acts only in RUN and only while no lose panel is open.
		if (g.hud.isReset || !state().equals("RUN"))
			return;
		float x = p.position.x, y = p.position.y;
		if (probe == null)
			probe = new GameObject(g) {
				public void draw(SpriteBatch batch) {}
				public void update(float deltaTime) {}
				public void destroy() {}
				public void dispose() {}
			};
		// A 1x4 probe 30 ahead at the feet; no floor under it means a gap, and swipe(0, -60),
		// upward with y down, jumps it.
		probe.rectGrounds.set(x + 30, y - 2, 1, 4);
		probe.position.y = y;
		// Step 0: the probe is tested where it stands, not moved.
		if (!g.map.checkFloor(probe, 0)) {
			swipe(0, -60);
			return;
		}
		for (Enemy e : g.map.enemys) {
			if (!e.isActive || !e.inGame || !e.canAttack || e.bounds.width == 0)
				continue;
			// gap is the distance from the player's front edge to the enemy's left edge.
			float gap = e.bounds.x - (p.bounds.x + p.bounds.width);
			if (e instanceof TrapStand || e instanceof TrapFall) {
				// A trap lower than 30 above the feet, starting under 60 ahead and not yet behind,
				// is jumped.
				if (e.bounds.y < y + 30 && e.bounds.x - x < 60 && e.bounds.x + e.bounds.width > x) {
					swipe(0, -60);
					return;
				}
			} else if (g.stageGame == 5 && gap >= 95 && gap < 125 && e.bounds.y < y + 30) {
				swipe(0, 60);
				return;
			} else if (gap < 40 && e.bounds.x + e.bounds.width > p.bounds.x && e.bounds.y < p.bounds.y + p.bounds.height
					&& e.bounds.y + e.bounds.height > p.bounds.y) {
				// Within 40 ahead and overlapping the player in height: slash (swipe right).
				swipe(60, 0);
				return;
			}
		}
		// first is the frames until the nearest bullet arrives; 99 when none is in reach.
		float first = 99;
		boolean rollSafe = true, jumpSafe = true;
		for (Bullet b : g.map.bulletEnemys) {
			if (b.isActive && b.position.x > x - 30 && b.bounds.y < y + 89) {
				// Frames until the bullet reaches x + 18 at 8.33 a frame: a bullet 100 beyond that
				// point arrives in 12.
				float t = (b.position.x - (x + 18)) / 8.33f;
				first = Math.min(first, t);
				// A roll is unsafe if any bullet arrives strictly between 14 and 26 frames; a jump
				// if any arrives under 3.5 or strictly between 30 and 40.
				rollSafe &= t <= 14 || t >= 26;
				jumpSafe &= t >= 3.5f && (t <= 30 || t >= 40);
			}
		}
		// On stage 5 a bullet 3.5 to 5 frames out is jumped when a later one would hit a roll but
		// none would hit a jump.
		if (g.stageGame == 5 && first >= 3.5f && first < 5 && !rollSafe && jumpSafe)
			swipe(0, -60);
		else if (first < 1.2f || g.stageGame != 5 && first < 4.4f)
			swipe(0, 60);
	}
}
