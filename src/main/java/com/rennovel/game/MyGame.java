/*
 * Acts as the game's entry point: create loads assets and opens the splash screen, while static
 * helpers route ad requests to a platform-supplied handler based on the application type. The ad
 * handler, game-services resolver and tracker are static fields that start null and must be
 * assigned from outside, so the ad helpers test for null before each call.
 */
package com.rennovel.game;

import com.badlogic.gdx.Gdx;
import com.rennovel.assets.Assets;
import com.rennovel.config.IAdsRequestHandler;
import com.rennovel.screen.component.SplashScreen;

public class MyGame extends DirectedGame {

    public static GPGSActionResolver gpgsActionResolver = null;
    public static IAdsRequestHandler adRequestHandler = null;
    public static GameTracker gameTracker = null;
    public static int COUNT_DIE_MAX = 3;

    @Override
    public void create() {
        Assets.instance.init(this);
        setScreen(new SplashScreen(this));
    }

    public void exitGame() {
        Gdx.app.exit();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public class TrackerEvent {
        public final static String EVENT_LEVEL = "Level";
        public final static String CATEGORY_NEXT_LEVEL = "Next Level";
        public final static String CATEGORY_SCORE_LEVEL = "Score Level";
        public final static String CATEGORY_LOSE_LEVEL = "Lose Level";
        public final static String CATEGORY_CHOOSE_LEVEL = "Choose Level";
    }

    /**
     * Only Android forwards the banner request; every other application type, iOS included, does
     * nothing.
     */
    public static void showAdGame(boolean show) {
        switch (Gdx.app.getType()) {
            case Android:
                if (adRequestHandler != null)
                    adRequestHandler.showAds(show);
                break;

            case Desktop:

                break;

            case WebGL:

                break;

            case iOS:

                break;
        }
    }

    /**
     * Android and iOS share one branch that requests a full-screen ad, while desktop and web skip
     * it.
     */
    public static void showFullAds() {
        switch (Gdx.app.getType()) {
            case Android:
            case iOS:
                if (adRequestHandler != null)
                    adRequestHandler.showFullAds(true);
                break;

            case Desktop:

                break;

            case WebGL:

                break;

        }
    }

    /**
     * Returns false unless running on Android or iOS with a handler set, in which case the
     * handler's answer is returned.
     */
    public static boolean showAddWhenLoaded() {
        boolean showAddWhenLoaded = false;
        switch (Gdx.app.getType()) {
            case Android:
            case iOS:
                if (adRequestHandler != null)
                    showAddWhenLoaded = adRequestHandler.showFullAdsLoaded();
                break;

            case Desktop:

                break;

            case WebGL:

                break;

        }
        return showAddWhenLoaded;
    }

}
