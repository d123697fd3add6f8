package com.rennovel.spriter;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brashmonkey.spriter.SpriterLoader;

/**
 * Gives each image of an .scml file the atlas region of the same name, without folders and
 * extension ("body/smr.png" is region "smr"). The atlas belongs to Assets: dispose() leaves it.
 */
public class SpriterLoaderBB extends SpriterLoader<TextureRegion> {
	private final TextureAtlas atlas;

	public SpriterLoaderBB(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	@Override
	protected TextureRegion find(String name) {
		// With no '/', lastIndexOf gives -1, so the whole name is kept.
		String region = name.substring(name.lastIndexOf('/') + 1);
		int dot = region.lastIndexOf('.');
		// Only the last dot is cut: "a.b.png" becomes "a.b"; a name with no dot is used as it is.
		return atlas.findRegion(dot < 0 ? region : region.substring(0, dot));
	}
}
