// Stand-in for the old Spriter runtime API (not served on Maven Central): the player the actors
// create, choosing its animation by index (a new index starts at frame 0) or name. The transition
// speed and steps are not used.
package com.brashmonkey.spriter.player;

import com.brashmonkey.spriter.SpriterData;
import com.brashmonkey.spriter.SpriterData.Animation;
import com.brashmonkey.spriter.SpriterLoader;

public class SpriterPlayer extends SpriterAbstractPlayer {

	public SpriterPlayer(SpriterData data, int entityIndex, SpriterLoader<?> loader) {
		super(data, entityIndex);
	}

	public void setAnimatioIndex(int index, int speed, int steps) {
		if (animation != animations.get(index))
			setFrame(0);
		animation = animations.get(index);
	}

	public void setAnimation(String name, int speed, int steps) {
		for (Animation a : animations) if (a.name.equals(name)) animation = a;
	}
}
