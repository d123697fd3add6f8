// Stand-in for the old Spriter runtime API (not served on Maven Central): the animations of an
// .scml file, each mainline key holding its objects already resolved from the timelines.
package com.brashmonkey.spriter;

import com.badlogic.gdx.utils.Array;

public class SpriterData {
	/** Entities in file order, each a list of its animations in file order. */
	public final Array<Array<Animation>> entities = new Array<Array<Animation>>();

	public static class Animation {
		public String name;
		public long length;
		public final Array<Key> keys = new Array<Key>();
	}

	public static class Key {
		public long time;
		public final Array<SpriterObject> parts = new Array<SpriterObject>();
	}
}
