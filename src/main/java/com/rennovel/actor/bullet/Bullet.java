/*
 * Abstract base for projectiles that keep a reference to the object that fired them, an active
 * flag, and a reuse hook for respawning at a new position.
 */
package com.rennovel.actor.bullet;

import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.screen.component.GameScreen;

public abstract class Bullet extends GameObject {
	public GameObject parrent;
	public boolean isActive;

	public Bullet( GameScreen gScreen,GameObject parrent) {
		super(gScreen);
		this.parrent = parrent;
	}

	abstract public void reuse(Vector2 position);
}
