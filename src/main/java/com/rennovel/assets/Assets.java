/*
 * Central store for the game's atlases, fonts and sounds, held in one shared instance. Work runs
 * in two phases through game.assetManager. The load methods queue file paths. Once the manager has
 * finished, the matching get methods fetch the loaded atlases, set linear filtering on their
 * textures and wrap named regions in small inner holder classes on public fields. init must run
 * first, since most methods and the audio and menu holders read the game field; the unload
 * methods, disposeEnd and dispose release what was loaded.
 */
package com.rennovel.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Disposable;
import com.rennovel.game.MyGame;
import com.rennovel.map.component.Stage6;

/**
 * A singleton: the private constructor and the static instance mean every caller shares one set of
 * public fields, so a holder replaced by one get call is what every other reader sees next.
 */
public class Assets implements Disposable {
	public final static Assets instance = new Assets();
	/**
	 * Set only by init and read by the inner holder classes and most methods, so it must be
	 * non-null before any load, get or unload call.
	 */
	MyGame game;
	
	/**
	 * Holder fields stay null until their get method runs; each get call replaces the previous
	 * holder with a new one.
	 */
	public  AssetMenu menuAsset;
	public AssetLoading loadingAsset;
	public AssetHud hudAssets;
	
	public AssetAudio audioAsset;
	public AssetFonts fonts;
	
	/**
	 * Stage holders are rebuilt by get(level) for their own level; get(6) also rebuilds one of
	 * stages 1 to 5, depending on Stage6.currentBackground.
	 */
	public AssetStage1 stage1Asset;
	public AssetStage2 stage2Asset;
	public AssetStage3 stage3Asset;
	public AssetStage4 stage4Asset;
	public AssetStage5 stage5Asset;
	public AssetStage6 stage6Asset;
	
	public Bullet bulletAsset;
	/**
	 * Enemy atlases are stored raw, with no holder class, and are set only by get(level) for the
	 * levels that use them; they stay null otherwise, which is why unloadLevel and disposeEnd test
	 * each one for null.
	 */
	public TextureAtlas atlasLinhTienPhong;
	public TextureAtlas atlasNinja;
	public TextureAtlas atlasTrap;
	/**
	 * Built only by get(3), from the trap atlas.
	 */
	public AssetEnemy enemyAsset;
	public TextureAtlas atlasSmrEnemyThuong;
	public TextureAtlas atlasSmrEnemyBancung;
	public TextureAtlas atlasSmrEnemyCuoingua;
	public TextureAtlas atlasNgua;
	
	/**
	 * Player-side atlases, set by getHud and released by unloadHud or disposeEnd.
	 */
	public TextureAtlas atlasSamuraiGiap;
	public TextureAtlas atlasSamurai;
	private Assets() {
		
	}

	/**
	 * Must run before any load, get or unload method, since they all dereference
	 * game.assetManager; a second call just swaps the game reference.
	 */
	public void init(MyGame game) {
		this.game = game;
	}
	
	/**
	 * Applies nearest-neighbour filtering, which keeps pixel edges hard when scaled, to every page
	 * of the given atlas; the get methods set linear filtering inline, so calling this afterwards
	 * overrides their choice for that atlas.
	 */
	public void filterTexture(TextureAtlas atlas) {
		for(Texture t : atlas.getTextures()) {
				t.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		}
	}
	
	/**
	 * The fonts are read straight from internal files, not through game.assetManager, so the
	 * manager's unload and dispose never touch them and disposeEnd frees them by hand.
	 */
	public class AssetFonts {
		public final BitmapFont defaultSmall;
		public final BitmapFont defaultNormal;
		public final BitmapFont defaultBig;
		public AssetFonts() {
			// create three fonts from the game's bitmap font
			defaultSmall = new BitmapFont(Gdx.files.internal("data/font/fontGame.fnt"),true);
			// Each constructor call loads its own copy of the font and its texture, so the three
			// scales below stay independent; the true flag flips glyphs for a y-down camera.
			defaultNormal = new BitmapFont(Gdx.files.internal("data/font/fontGame.fnt"),true);
			defaultBig = new BitmapFont(Gdx.files.internal("data/font/fontGame.fnt"),true);
			
			// set font sizes
			defaultSmall.getData().setScale(0.8f);
			// The scale multiplies the glyph size from the .fnt file: with a 20-pixel line height,
			// small draws 16, normal 20 and big 24.
			defaultNormal.getData().setScale(1.0f);
			defaultBig.getData().setScale(1.2f);
			
			// enable linear texture filtering for smooth fonts
			defaultSmall.getRegion().getTexture().setFilter(
					TextureFilter.Linear, TextureFilter.Linear);
			// Each font owns a separate texture, so the filter has to be set on all three; setting
			// it on one would leave the others unchanged.
			defaultNormal.getRegion().getTexture().setFilter(
					TextureFilter.Linear, TextureFilter.Linear);
			defaultBig.getRegion().getTexture().setFilter(
					TextureFilter.Linear, TextureFilter.Linear);
		}
	}
	
	/**
	 * Regions are looked up by name; TextureAtlas.findRegion returns null for a name not in the
	 * atlas, so a mistyped name only shows up when the region is used.
	 */
	public class AssetEnemy{
		public final AtlasRegion trapFall;
		public final AtlasRegion rope;
		public AssetEnemy(TextureAtlas atlas){
			trapFall = atlas.findRegion("trapFall");
			rope = atlas.findRegion("day thung");
		}
	}
	
	/**
	 * Unlike the other holders this takes no atlas and reads every sound from game.assetManager
	 * instead.
	 */
	public class AssetAudio {
		public final Sound behit1, behit2, charshout, charshout2, gun, jump, lose, shout, shout2, swipe, touch;
		public final Music musicGame;
		/**
		 * loadSound must have queued these twelve paths and the manager must have finished them,
		 * or AssetManager.get throws at the first missing one.
		 */
		public AssetAudio() {
			
			// get infers the type from the field being assigned, so a path queued with a different
			// class in loadSound fails here with a ClassCastException.
			behit1 = game.assetManager.get("data/sound/behit.mp3");
			behit2 = game.assetManager.get("data/sound/behit2.mp3");
			charshout = game.assetManager.get("data/sound/charshout.mp3");
			charshout2 = game.assetManager.get("data/sound/charshout2.mp3");
			gun = game.assetManager.get("data/sound/gun.mp3");
			jump = game.assetManager.get("data/sound/jump.mp3");
			lose = game.assetManager.get("data/sound/lose.mp3");
			shout = game.assetManager.get("data/sound/shout.mp3");
			shout2 = game.assetManager.get("data/sound/shout2.mp3");
			swipe = game.assetManager.get("data/sound/swipe.mp3");
			touch = game.assetManager.get("data/sound/touch.mp3");
			// Taken as Music, matching how loadSound queues it.
			musicGame = game.assetManager.get("data/sound/musicGame.mp3");
			
		}
	}
	
	/**
	 * Loading-screen regions, built by getLoading once the atlas queued by loadLoading is ready.
	 */
	public class AssetLoading{
		public final AtlasRegion backgroundLoading, statLoading,endLoading;
		public AssetLoading(TextureAtlas atlas) {
			backgroundLoading = atlas.findRegion("bgLoad");
			statLoading = atlas.findRegion("statLoad");
			endLoading= atlas.findRegion("endLoad");
		}
	}
	
	/**
	 * Every level in get(level) rebuilds this from the same allBullet atlas, so it always holds
	 * regions of the copy loaded for the current level.
	 */
	public class Bullet {
		public final AtlasRegion bulletLTP, bulletShiruken, bulletArrow, bulletCannon;
		public Bullet(TextureAtlas atlas){
			bulletLTP = atlas.findRegion("bulletLTP");
			bulletShiruken = atlas.findRegion("shiruken");
			bulletArrow = atlas.findRegion("mui ten");
			bulletCannon = atlas.findRegion("bulletCannon");
			
		}
	}
	
	/**
	 * Button, status and tutorial regions from the hud atlas; several controls come in numbered
	 * pairs such as backMenu1 and backMenu2.
	 */
	public class AssetHud {
		public final AtlasRegion help_Jump, help_Scroll, help_Blade;
		public final AtlasRegion backMenu1, backMenu2, statusBar, statusBar2, pointStatus, pointStatus2, touchPos, touchPos2,
		reset1, reset2, rectAlpha, helpHand,helpTut;
		public AssetHud(TextureAtlas atlas) {
			backMenu1 = atlas.findRegion("backMenu1");
			backMenu2 = atlas.findRegion("backMenu2");
			statusBar = atlas.findRegion("statusbar");
			statusBar2 = atlas.findRegion("statusbar2");
			pointStatus = atlas.findRegion("movepoint");
			pointStatus2 = atlas.findRegion("movepoint2");
			touchPos = atlas.findRegion("touchPos");
			touchPos2 = atlas.findRegion("touchPos2");
			reset1 = atlas.findRegion("reset1");
			reset2 = atlas.findRegion("reset2");
			rectAlpha = atlas.findRegion("rectAlpha");
			helpHand = atlas.findRegion("handHelp");
			helpTut = atlas.findRegion("HelpTut");
			help_Jump = atlas.findRegion("Hjump");
			help_Scroll = atlas.findRegion("Hscroll");
			help_Blade = atlas.findRegion("Hblade");
		}
	}
	
	public class AssetMenu{
		public final AtlasRegion backgroundMenu, samuraiBG, startUpIcon, startDownIcon,map1Up, map2Up, map3Up, map4Up, map5Up, map6Up,
		map1Down, map2Down, map3Down, map4Down, map5Down, map6Down,rateUp,rateDown, lock, petals, backUp, backDown, cupUp, cupDown;
		/**
		 * Taken from game.assetManager rather than the atlas, and released by unloadMenu together
		 * with the menu atlas.
		 */
		public final Music menuMusic;
		/**
		 * loadMenu must have queued both the menu atlas and musicMenu.mp3, and the manager must
		 * have finished them, before getMenu builds this.
		 */
		public AssetMenu(TextureAtlas atlas) {
			backgroundMenu = atlas.findRegion("bgMenu");
			samuraiBG = atlas.findRegion("samurai");
			startUpIcon = atlas.findRegion("startUpIcon");
			startDownIcon = atlas.findRegion("startDownIcon");
			map1Up = atlas.findRegion("map1Up");
			map2Up = atlas.findRegion("map2Up");
			map3Up = atlas.findRegion("map3Up");
			map4Up = atlas.findRegion("map4Up");
			map5Up = atlas.findRegion("map5Up");
			map6Up = atlas.findRegion("map6Up");
			
			map1Down = atlas.findRegion("map1Down");
			map2Down = atlas.findRegion("map2Down");
			map3Down = atlas.findRegion("map3Down");
			map4Down = atlas.findRegion("map4Down");
			map5Down = atlas.findRegion("map5Down");
			map6Down = atlas.findRegion("map6Down");
			
			rateUp  =  atlas.findRegion("rateUp");
			rateDown = atlas.findRegion("rateDown");
			
			lock =atlas.findRegion("khoa");
			petals =atlas.findRegion("petals");
			
			backUp =atlas.findRegion("backUp");
			backDown =atlas.findRegion("backDown");
			
			cupUp =atlas.findRegion("cupUp");
			cupDown =atlas.findRegion("cupDown");
			
			menuMusic = game.assetManager.get("data/sound/musicMenu.mp3");
		}
	}
	
	/**
	 * The stage 1 to 5 holders differ only in how many layers they take from their atlas: two for
	 * stages 1 and 2, three for stage 3, five for stage 4 and four for stage 5.
	 */
	public class AssetStage1{
		public final AtlasRegion background1, farbg1;
		public AssetStage1(TextureAtlas atlas) {
			background1 = atlas.findRegion("background1");
			farbg1 = atlas.findRegion("farbg");
		}
	}
	public class AssetStage2{
		public final AtlasRegion background2, farbg2;
		public AssetStage2(TextureAtlas atlas) {
			background2 = atlas.findRegion("background2");
			farbg2 = atlas.findRegion("farbg2");
		}
	}
	public class AssetStage3{
		public final AtlasRegion background3, farbg3, nui3;
		public AssetStage3(TextureAtlas atlas) {
			background3 = atlas.findRegion("background3");
			farbg3 = atlas.findRegion("farbg3");
			nui3 = atlas.findRegion("nui3");
		}
	}
	public class AssetStage4{
		public final AtlasRegion background4, farbg4, nui4, lopnui, lopnha;
		public AssetStage4(TextureAtlas atlas) {
			background4 = atlas.findRegion("background4");
			farbg4 = atlas.findRegion("farbg4");
			nui4 = atlas.findRegion("nui4");
			lopnui = atlas.findRegion("lopnui");
			lopnha = atlas.findRegion("lopnha");
		}
	}
	public class AssetStage5{
		public final AtlasRegion background5, farbg5, nui5, lopkhoi;
		public AssetStage5(TextureAtlas atlas) {
			background5 = atlas.findRegion("background5");
			farbg5 = atlas.findRegion("farbg5");
			nui5 = atlas.findRegion("nui5");
			lopkhoi = atlas.findRegion("khoi");
		}
	}
	/**
	 * Stage 6 takes eleven numbered tile regions, tiledmini1 to tiledmini11, from its own atlas,
	 * and its background from one of the other stage holders.
	 */
	public class AssetStage6{
		public final AtlasRegion tiled1, tiled2,tiled3, tiled4, tiled5, tiled6, tiled7,tiled8, tiled9, tiled10, tiled11;
		public AssetStage6(TextureAtlas atlas) {
			tiled1 = atlas.findRegion("tiledmini1");
			tiled2 = atlas.findRegion("tiledmini2");
			tiled3 = atlas.findRegion("tiledmini3");
			tiled4 = atlas.findRegion("tiledmini4");
			tiled5 = atlas.findRegion("tiledmini5");
			tiled6 = atlas.findRegion("tiledmini6");
			tiled7 = atlas.findRegion("tiledmini7");
			tiled8 = atlas.findRegion("tiledmini8");
			tiled9 = atlas.findRegion("tiledmini9");
			tiled10 = atlas.findRegion("tiledmini10");
			tiled11 = atlas.findRegion("tiledmini11");
		}
	}
	
	
	/**
	 * Builds the holders for one level from atlases that load(level) with the same number queued.
	 * Each case first rebuilds that stage's holder and bulletAsset, then fetches the enemy atlases
	 * the level uses. A number outside 1 to 6 changes nothing, and asking for an atlas that is not
	 * loaded makes AssetManager.get throw.
	 */
	public void get(int level){
		switch (level) {
		case 1:							
			TextureAtlas atlas = game.assetManager.get("data/gfx/map/mapBG/bgmap1.pack");
			// Only the setFilter line is the loop body; the constructor below runs once, after
			// every page is filtered, whatever the indentation suggests.
			for(Texture t : atlas.getTextures())
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				stage1Asset = new AssetStage1(atlas);
				
				// allBullet.pack is fetched in every case, so bulletAsset is rebuilt for each
				// level from the same path.
				TextureAtlas atlasBull = game.assetManager.get("data/gfx/bullet/allBullet.pack");
				for(Texture t : atlasBull.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					bulletAsset = new Bullet(atlasBull);
				
				// Enemy atlases are filtered and stored raw in their public field, with no holder
				// class built.
				atlasLinhTienPhong = game.assetManager.get("data/gfx/enemy/linhtp/linhTP.pack");
				for(Texture t : atlasLinhTienPhong.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			break;
		case 2:
			TextureAtlas atlas2 = game.assetManager.get("data/gfx/map/mapBG/bgmap2.pack");
			for(Texture t : atlas2.getTextures())
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			stage2Asset = new AssetStage2(atlas2);
			
			TextureAtlas atlasBull2 = game.assetManager.get("data/gfx/bullet/allBullet.pack");
			for(Texture t : atlasBull2.getTextures())
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				bulletAsset = new Bullet(atlasBull2);
			
				atlasNinja = game.assetManager.get("data/gfx/enemy/Ninja/ninja.pack");
				for(Texture t : atlasNinja.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			break;
		case 3:
			TextureAtlas atlas3 = game.assetManager.get("data/gfx/map/mapBG/bgmap3.pack");
			for(Texture t : atlas3.getTextures())
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				stage3Asset = new AssetStage3(atlas3);
				
				TextureAtlas atlasBull3 = game.assetManager.get("data/gfx/bullet/allBullet.pack");
				for(Texture t : atlasBull3.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					bulletAsset = new Bullet(atlasBull3);
					
				atlasTrap = game.assetManager.get("data/gfx/enemy/Trap/trap.pack");
				for(Texture t : atlasTrap.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					// enemyAsset is built only in this case; get(6) fetches the same trap atlas
					// into atlasTrap without rebuilding enemyAsset.
					enemyAsset = new AssetEnemy(atlasTrap);
					
					atlasNinja = game.assetManager.get("data/gfx/enemy/Ninja/ninja.pack");
					for(Texture t : atlasNinja.getTextures())
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			break;
		case 4:
			TextureAtlas atlas4 = game.assetManager.get("data/gfx/map/mapBG/bgmap4.pack");
			for(Texture t : atlas4.getTextures())
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				stage4Asset = new AssetStage4(atlas4);
				
				TextureAtlas atlasBull4 = game.assetManager.get("data/gfx/bullet/allBullet.pack");
				for(Texture t : atlasBull4.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					bulletAsset = new Bullet(atlasBull4);
					
				// Level 4 fetches four enemy atlases, the same four that load(4) queues besides
				// the bullet pack.
				atlasSmrEnemyThuong = game.assetManager.get("data/gfx/enemy/smrThuong/smrEnemyThuong.pack");
				for(Texture t : atlasSmrEnemyThuong.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					
				atlasSmrEnemyBancung = game.assetManager.get("data/gfx/enemy/smrBancung/smrEnemyBancung.pack");
				for(Texture t : atlasSmrEnemyBancung.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					
				atlasSmrEnemyCuoingua = game.assetManager.get("data/gfx/enemy/smrCuoingua/smrEnemyCuoingua.pack");
				for(Texture t : atlasSmrEnemyCuoingua.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					
				atlasNgua = game.assetManager.get("data/gfx/enemy/Ngua/ngua.pack");
				for(Texture t : atlasNgua.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					
			break;
		case 5:
			TextureAtlas atlas5 = game.assetManager.get("data/gfx/map/mapBG/bgmap5.pack");
			for(Texture t : atlas5.getTextures())
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				stage5Asset = new AssetStage5(atlas5);
				
				TextureAtlas atlasBull5 = game.assetManager.get("data/gfx/bullet/allBullet.pack");
				for(Texture t : atlasBull5.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					bulletAsset = new Bullet(atlasBull5);
					
				atlasLinhTienPhong = game.assetManager.get("data/gfx/enemy/linhtp/linhTP.pack");
				for(Texture t : atlasLinhTienPhong.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					
			break;
		case 6:
			TextureAtlas atlas6 = game.assetManager.get("data/gfx/map/mapBG/bgmap6.pack");
			for(Texture t : atlas6.getTextures())
				t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				stage6Asset = new AssetStage6(atlas6);
				
				// stage 6 also uses the background picked by Stage6.currentBackground
				switch (Stage6.currentBackground) {
				// Example: with currentBackground 4, bgmap4.pack is fetched and stage4Asset is
				// rebuilt next to stage6Asset, while a value of 0 or 7 takes the default and
				// rebuilds stage1Asset. This must pick the same atlas load(6) queued, since both
				// read the static field at call time; a change in between would ask for an atlas
				// that was never queued.
				case 1:
					TextureAtlas atlas61 = game.assetManager.get("data/gfx/map/mapBG/bgmap1.pack");
					for(Texture t : atlas61.getTextures())
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						stage1Asset = new AssetStage1(atlas61);
					break;
				case 2:
					TextureAtlas atlas62 = game.assetManager.get("data/gfx/map/mapBG/bgmap2.pack");
					for(Texture t : atlas62.getTextures())
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						stage2Asset = new AssetStage2(atlas62);
					break;
				case 3:
					TextureAtlas atlas63 = game.assetManager.get("data/gfx/map/mapBG/bgmap3.pack");
					for(Texture t : atlas63.getTextures())
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						stage3Asset = new AssetStage3(atlas63);
					break;
				case 4:
					TextureAtlas atlas64 = game.assetManager.get("data/gfx/map/mapBG/bgmap4.pack");
					for(Texture t : atlas64.getTextures())
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						stage4Asset = new AssetStage4(atlas64);
					break;
				case 5:
					TextureAtlas atlas65 = game.assetManager.get("data/gfx/map/mapBG/bgmap5.pack");
					for(Texture t : atlas65.getTextures())
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						stage5Asset = new AssetStage5(atlas65);	
					break;

				default:
					TextureAtlas atlas61d = game.assetManager.get("data/gfx/map/mapBG/bgmap1.pack");
					for(Texture t : atlas61d.getTextures())
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						stage1Asset = new AssetStage1(atlas61d);
					break;
					
				
			}
				
				
				// After the background, level 6 fetches the bullet pack and the linhTP, ninja,
				// trap and smrThuong atlases, matching what load(6) queued.
				TextureAtlas atlasBull6 = game.assetManager.get("data/gfx/bullet/allBullet.pack");
				for(Texture t : atlasBull6.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					bulletAsset = new Bullet(atlasBull6);
					
				atlasLinhTienPhong = game.assetManager.get("data/gfx/enemy/linhtp/linhTP.pack");
				for(Texture t : atlasLinhTienPhong.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				
				atlasNinja = game.assetManager.get("data/gfx/enemy/Ninja/ninja.pack");
				for(Texture t : atlasNinja.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				
				atlasTrap = game.assetManager.get("data/gfx/enemy/Trap/trap.pack");
				for(Texture t : atlasTrap.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					
				atlasSmrEnemyThuong = game.assetManager.get("data/gfx/enemy/smrThuong/smrEnemyThuong.pack");
				for(Texture t : atlasSmrEnemyThuong.getTextures())
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Fetches the hud atlas and both samurai atlases queued by loadHud, then creates the fonts,
	 * which need no load call because AssetFonts reads its files directly.
	 */
	public void getHud() {
		TextureAtlas atlas = game.assetManager.get("data/button/hud.pack");
		for(Texture t : atlas.getTextures())
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	
		hudAssets = new AssetHud(atlas);
		
		
		// This overload also looks the asset up by the given class.
		atlasSamurai = game.assetManager.get("data/gfx/allie/samurai/smrPack.pack",TextureAtlas.class);
		for(Texture t : atlasSamurai.getTextures())
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		atlasSamuraiGiap = game.assetManager.get("data/gfx/allie/samuraigiap/smrgiapPack.pack",TextureAtlas.class);
		for(Texture t : atlasSamuraiGiap.getTextures())
		t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		fonts = new AssetFonts();
	}
	
	/**
	 * Needs the twelve files queued by loadSound to be loaded, because AssetAudio fetches them all
	 * in its constructor.
	 */
	public void getSound() {

		audioAsset = new AssetAudio();
		
	}
	
	public void getLoading()
	{
		// Requires loadLoading's atlas to have finished loading.
		TextureAtlas atlas = game.assetManager.get("data/gfx/loading/loading.pack");
		for(Texture t : atlas.getTextures())
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		loadingAsset = new AssetLoading(atlas);
	}
	
	public void getMenu() {
		TextureAtlas atlas = game.assetManager.get("data/gfx/menu/menu.pack");
		for(Texture t : atlas.getTextures())
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// AssetMenu also fetches the menu music, so this depends on both paths from loadMenu.
		menuAsset = new AssetMenu(atlas);
	}
	
	/**
	 * The load methods only register paths with game.assetManager; nothing can be fetched until
	 * the manager has processed its queue, after which the matching get method may run.
	 */
	public void loadLoading(){
		game.assetManager.load("data/gfx/loading/loading.pack", TextureAtlas.class);
	}
	
	public void loadMenu(){
		
			game.assetManager.load("data/gfx/menu/menu.pack", TextureAtlas.class);
			game.assetManager.load("data/sound/musicMenu.mp3", Music.class);
	}
	
	public void loadHud(){
		
			// Queues the three atlases getHud later fetches; the fonts are not queued here because
			// they bypass the manager.
			game.assetManager.load("data/button/hud.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/allie/samurai/smrPack.pack",TextureAtlas.class);
			game.assetManager.load("data/gfx/allie/samuraigiap/smrgiapPack.pack",TextureAtlas.class);
						
	}
	
	/**
	 * Music is queued as Music so it streams from file, while the short effects are queued as
	 * Sound and kept in memory.
	 */
	public void loadSound(){
		
			game.assetManager.load("data/sound/behit.mp3", Sound.class);
			game.assetManager.load("data/sound/behit2.mp3", Sound.class);
			game.assetManager.load("data/sound/charshout.mp3", Sound.class);
			game.assetManager.load("data/sound/charshout2.mp3", Sound.class);
			game.assetManager.load("data/sound/gun.mp3", Sound.class);
			game.assetManager.load("data/sound/jump.mp3", Sound.class);
			game.assetManager.load("data/sound/lose.mp3", Sound.class);
			game.assetManager.load("data/sound/shout.mp3", Sound.class);
			game.assetManager.load("data/sound/shout2.mp3", Sound.class);
			game.assetManager.load("data/sound/swipe.mp3", Sound.class);
			game.assetManager.load("data/sound/touch.mp3", Sound.class);
			game.assetManager.load("data/sound/musicGame.mp3", Music.class);
	}
	
	/**
	 * Queues the files get(level) will fetch for the same level. Levels 1 to 5 also queue their
	 * Tiled map, stage1.tmx to stage5.tmx, built from the level number; level 6 queues no map but
	 * a second background atlas chosen by Stage6.currentBackground. Numbers outside 1 to 6 queue
	 * nothing.
	 */
	public void load(int level){
		switch (level) {
		case 1:
			game.assetManager.load("data/gfx/map/mapBG/bgmap1.pack", TextureAtlas.class);
			// The TmxMapLoader must be registered before a .tmx path is queued, because
			// AssetManager.load looks up the loader for the type when it is called; each case
			// registers it again so any level can be loaded first.
			game.assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
			// For level 3 this path becomes data/gfx/map/stage3.tmx.
			game.assetManager.load("data/gfx/map/stage" + level + ".tmx", TiledMap.class);
			
			// Queuing a path that is already loaded or queued raises its reference count in
			// AssetManager rather than reading the file again, so each load needs a matching
			// unload.
			game.assetManager.load("data/gfx/bullet/allBullet.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/linhtp/linhTP.pack", TextureAtlas.class);
			
			break;
		case 2:
			game.assetManager.load("data/gfx/map/mapBG/bgmap2.pack", TextureAtlas.class);
			game.assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
			game.assetManager.load("data/gfx/map/stage" + level + ".tmx", TiledMap.class);
			
			game.assetManager.load("data/gfx/bullet/allBullet.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/Ninja/ninja.pack", TextureAtlas.class);
			break;
		case 3:
			game.assetManager.load("data/gfx/map/mapBG/bgmap3.pack", TextureAtlas.class);
			game.assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
			game.assetManager.load("data/gfx/map/stage" + level + ".tmx", TiledMap.class);
			
			game.assetManager.load("data/gfx/bullet/allBullet.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/Trap/trap.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/Ninja/ninja.pack", TextureAtlas.class);

			break;
		case 4:
			game.assetManager.load("data/gfx/map/mapBG/bgmap4.pack", TextureAtlas.class);
			game.assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
			game.assetManager.load("data/gfx/map/stage" + level + ".tmx", TiledMap.class);
			
			game.assetManager.load("data/gfx/bullet/allBullet.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/smrBancung/smrEnemyBancung.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/smrThuong/smrEnemyThuong.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/smrCuoingua/smrEnemyCuoingua.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/Ngua/ngua.pack", TextureAtlas.class);
			break;
		case 5:
			game.assetManager.load("data/gfx/map/mapBG/bgmap5.pack", TextureAtlas.class);
			game.assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
			game.assetManager.load("data/gfx/map/stage" + level + ".tmx", TiledMap.class);
			
			game.assetManager.load("data/gfx/bullet/allBullet.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/linhtp/linhTP.pack", TextureAtlas.class);
			
			break;
		case 6:
			// bgmap6 supplies the tile regions; the background atlas is queued by the inner switch
			// below.
			game.assetManager.load("data/gfx/map/mapBG/bgmap6.pack", TextureAtlas.class);
			
			game.assetManager.load("data/gfx/bullet/allBullet.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/linhtp/linhTP.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/Ninja/ninja.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/smrThuong/smrEnemyThuong.pack", TextureAtlas.class);
			game.assetManager.load("data/gfx/enemy/Trap/trap.pack", TextureAtlas.class);
			
			// Same mapping as in get(6): values 1 to 5 pick that stage's atlas, anything else
			// falls back to bgmap1.
			switch (Stage6.currentBackground) {
			case 1:
				game.assetManager.load("data/gfx/map/mapBG/bgmap1.pack", TextureAtlas.class);
				break;
			case 2:
				game.assetManager.load("data/gfx/map/mapBG/bgmap2.pack", TextureAtlas.class);
				break;
			case 3:
				game.assetManager.load("data/gfx/map/mapBG/bgmap3.pack", TextureAtlas.class);
				break;
			case 4:
				game.assetManager.load("data/gfx/map/mapBG/bgmap4.pack", TextureAtlas.class);
				break;
			case 5:
				game.assetManager.load("data/gfx/map/mapBG/bgmap5.pack", TextureAtlas.class);
				break;
			default:
				game.assetManager.load("data/gfx/map/mapBG/bgmap1.pack", TextureAtlas.class);
				break;
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Releases what load(level) queued for levels 1 to 5 by unloading the same paths, which lowers
	 * each reference count and frees an asset once its count reaches zero. Any other level number
	 * takes the default and releases nothing.
	 */
	public void unloadLevel(int level){
		switch (level) {
		case 1:
			game.assetManager.unload("data/gfx/map/mapBG/bgmap1.pack");
			game.assetManager.unload("data/gfx/map/stage" + level + ".tmx");
			
			game.assetManager.unload("data/gfx/bullet/allBullet.pack");
			game.assetManager.unload("data/gfx/enemy/linhtp/linhTP.pack");
			
			break;
		case 2:
			game.assetManager.unload("data/gfx/map/mapBG/bgmap2.pack");
			game.assetManager.unload("data/gfx/map/stage" + level + ".tmx");
			
			game.assetManager.unload("data/gfx/bullet/allBullet.pack");
			game.assetManager.unload("data/gfx/enemy/Ninja/ninja.pack");
			break;
		case 3:
			// Disposes the trap atlas fetched by get(3) and clears the field so the null check in
			// disposeEnd skips it.
			if(atlasTrap != null){
				atlasTrap.dispose();
				atlasTrap = null;
			}
			if(atlasNinja != null){
				atlasNinja.dispose();
			}
			
			game.assetManager.unload("data/gfx/map/mapBG/bgmap3.pack");
			game.assetManager.unload("data/gfx/map/stage" + level + ".tmx");
			
			game.assetManager.unload("data/gfx/bullet/allBullet.pack");
			game.assetManager.unload("data/gfx/enemy/Trap/trap.pack");
			game.assetManager.unload("data/gfx/enemy/Ninja/ninja.pack");
			break;
		case 4:
			
			// Each of level 4's four enemy atlases is disposed and cleared in turn; the null
			// checks skip any field that get(4) never set.
			if(atlasSmrEnemyThuong != null){
				atlasSmrEnemyThuong.dispose();
				atlasSmrEnemyThuong = null;
			}
			if(atlasSmrEnemyBancung != null){
				atlasSmrEnemyBancung.dispose();
				atlasSmrEnemyBancung = null;
				
			}
			if(atlasSmrEnemyCuoingua != null){
				atlasSmrEnemyCuoingua.dispose();
				atlasSmrEnemyCuoingua = null;
			}
			
			if(atlasNgua != null){
				atlasNgua.dispose();
				atlasNgua = null;
			}
			
			
			game.assetManager.unload("data/gfx/map/mapBG/bgmap4.pack");
			game.assetManager.unload("data/gfx/map/stage" + level + ".tmx");
			
			game.assetManager.unload("data/gfx/bullet/allBullet.pack");
			game.assetManager.unload("data/gfx/enemy/smrBancung/smrEnemyBancung.pack");
			game.assetManager.unload("data/gfx/enemy/smrThuong/smrEnemyThuong.pack");
			game.assetManager.unload("data/gfx/enemy/smrCuoingua/smrEnemyCuoingua.pack");
			game.assetManager.unload("data/gfx/enemy/Ngua/ngua.pack");
			break;
		case 5:
			// Disposes and clears the linhTP atlas before its path is unloaded below.
			if(atlasLinhTienPhong != null){
				atlasLinhTienPhong.dispose();
				atlasLinhTienPhong = null;
			}
			
			game.assetManager.unload("data/gfx/map/mapBG/bgmap5.pack");
			game.assetManager.unload("data/gfx/map/stage" + level + ".tmx");
			
			game.assetManager.unload("data/gfx/bullet/allBullet.pack");
			game.assetManager.unload("data/gfx/enemy/linhtp/linhTP.pack");
			
			break;
			
		default:
			break;
		}
	}
	/**
	 * getHud must have run first, because atlasSamurai and atlasSamuraiGiap are dereferenced
	 * without a null check; the fields stay set after this call.
	 */
	public void unloadHud(){
		game.assetManager.unload("data/button/hud.pack");
		game.assetManager.unload("data/gfx/allie/samurai/smrPack.pack");
		game.assetManager.unload("data/gfx/allie/samuraigiap/smrgiapPack.pack");
		
		atlasSamurai.dispose();
		atlasSamuraiGiap.dispose();	
	}
	
	
	/**
	 * Releases the menu atlas and music queued by loadMenu; menuAsset still points at its regions
	 * after this call.
	 */
	public void unloadMenu(){
		game.assetManager.unload("data/gfx/menu/menu.pack");
		game.assetManager.unload("data/sound/musicMenu.mp3");
	}
	public void unloadLoading(){
		game.assetManager.unload("data/gfx/loading/loading.pack");
	}
	
	/**
	 * Frees each of the nine raw atlas fields that is still set and clears it, then the fonts and
	 * the twelve audio objects. The fonts and audioAsset have no null check, so getHud and
	 * getSound must have run first.
	 */
	public void disposeEnd(){
		if(atlasSamurai != null){
			atlasSamurai.dispose();
			atlasSamurai = null;
		}
		if(atlasSamuraiGiap != null){
			atlasSamuraiGiap .dispose();
			atlasSamuraiGiap = null;
		}
		if(atlasTrap != null){
			atlasTrap .dispose();
			atlasTrap = null;
		}
		if(atlasLinhTienPhong != null){
			atlasLinhTienPhong .dispose();
			atlasLinhTienPhong = null;
		}
		if(atlasNinja != null){
			atlasNinja .dispose();
			atlasNinja = null;
		}
		
		if(atlasSmrEnemyThuong != null){
			atlasSmrEnemyThuong .dispose();
			atlasSmrEnemyThuong = null;
		}
		
		if(atlasSmrEnemyBancung != null){
			atlasSmrEnemyBancung .dispose();
			atlasSmrEnemyBancung = null;
		}
		
		if(atlasSmrEnemyCuoingua != null){
			atlasSmrEnemyCuoingua .dispose();
			atlasSmrEnemyCuoingua = null;
		}
		
		if(atlasNgua != null){
			atlasNgua .dispose();
			atlasNgua = null;
		}
		
		// The fonts were created outside game.assetManager, so they are freed here.
		fonts.defaultBig.dispose();
		fonts.defaultNormal.dispose();
		fonts.defaultSmall.dispose();
		
		// Each Sound and the Music were fetched from game.assetManager by AssetAudio.
		audioAsset.behit1.dispose();
		audioAsset.behit2.dispose();
		audioAsset.charshout.dispose();
		audioAsset.charshout2.dispose();
		audioAsset.gun.dispose();
		audioAsset.jump.dispose();
		audioAsset.lose.dispose();
		audioAsset.shout.dispose();
		audioAsset.shout2.dispose();
		audioAsset.swipe.dispose();
		audioAsset.touch.dispose();
		audioAsset.musicGame.dispose();
	}

	@Override
	public void dispose() {
		game.assetManager.dispose();
	}

}
