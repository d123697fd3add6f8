/*
 * Counts how many frames a shooting ninja stays in STAND after reset before it enters SHOOT, with
 * the ninja placed 500 units ahead of the samurai on a flat floor.
 */
package com.rennovel.actor.enemy;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.allie.Samurai;
import com.rennovel.actor.enemy.Ninja.StatePlayerNJ;
import com.rennovel.assets.Assets;
import com.rennovel.screen.component.GameScreen;
import com.rennovel.screen.component.Play;
import org.junit.Test;

public class NinjaTest {

	@Test
	public void aShootingNinjaThrowsAgainAfterStandingForOneAndAHalfSeconds() {
		Play.gl(() -> {
			GameScreen g = Play.screen(2, new Play.TestMap(new Rectangle(0, 0, 9000, 198)));
			// load only queues the stage-2 assets; finishLoading blocks until they are in, before
			// get(2).
			Assets.instance.load(2);
			g.game.assetManager.finishLoading();
			Assets.instance.get(2);
			Ninja n = new Ninja(g, new Vector2(600, 198), new Samurai(g, new Vector2(100, 198)),
					Ninja.TypeEnemyNinja.SHOOT_NINJA);
			n.reset();
			assertEquals(StatePlayerNJ.STAND, n.currState);
			int f = 0;
			// The 200-frame cap turns a ninja that never shoots into a failed assert rather than
			// an endless loop.
			for (; n.currState != StatePlayerNJ.SHOOT && f < 200; f++)
				n.update(1 / 60f);
			assertEquals(92, f); // 1.5 s (91 steps of a float 1/60), then the next frame takes the new state
		});
	}
}
