// Stand-in for the old Spriter runtime API (not served on Maven Central): turns the image names of
// an .scml file into drawable images of type I.
package com.brashmonkey.spriter;

import com.badlogic.gdx.utils.ObjectMap;

public abstract class SpriterLoader<I> {
	private final ObjectMap<String, I> images = new ObjectMap<String, I>();

	public void load(String name) {
		if (!images.containsKey(name)) images.put(name, find(name));
	}

	protected abstract I find(String name);

	public I get(String name) {
		return images.get(name);
	}

	public void dispose() {
		images.clear();
	}
}
