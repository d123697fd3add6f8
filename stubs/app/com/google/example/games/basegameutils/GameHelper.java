// Stand-in for BaseGameUtils' GameHelper (Google's Play Games sample helper, not served). Nothing signs in
// here: it starts signed out, a user-initiated sign-in reports onSignInFailed, and only a test's own call to
// signInForTest() signs it in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Connects nothing, unlike GameHelper, which connects its client here.
     */
    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void beginUserInitiatedSignIn() {
        listener.onSignInFailed();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /** Tests only: signs in as if the user had, and tells the listener. */
    public void signInForTest() {
        signedIn = true;
        listener.onSignInSucceeded();
    }
}
