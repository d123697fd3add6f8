/*
 * Lets game code toggle banner and full-screen ads and ask whether a full-screen ad is ready.
 */
package com.rennovel.config;

public interface IAdsRequestHandler {
    public void showAds(boolean show);
    public void showFullAds(boolean show);
    public boolean showFullAdsLoaded();
    public void showAddSoldaVio();
}
