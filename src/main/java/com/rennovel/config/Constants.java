/*
 * Shared compile-time settings: a debug flag, a 480x800 portrait viewport that both cameras use,
 * and path prefixes for map, HUD and sound assets.
 */
package com.rennovel.config;

/**
 * Variable all file
 *
 */
public class Constants {

	public static final boolean DEBUG = false;

	// giao dien khung
	public static final float VIEWPORT_WIDTH = 480;
	public static final float VIEWPORT_HEIGHT = 800;

	public static final String TILED_MAP_STAGE = "data/gfx/map/";
	public static final String HUD_TEXTURE = "data/button/hud.pack";
	public static final String TEXTURE_ATLAS_OBJECTS = null;
	public static final String SOUND_GAME = "data/sound/";

	public Constants() {
	}
}
