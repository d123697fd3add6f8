// Stand-in for the old Spriter runtime API (not served on Maven Central): a loaded .scml file.
package com.brashmonkey.spriter;

public class Spriter {
	private SpriterData data;

	public Spriter(SpriterData data) {
		this.data = data;
	}

	public SpriterData getSpriterData() {
		return data;
	}

	public void dispose() {
		data = null;
	}
}
