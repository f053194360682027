// Stand-in for Google Sign-In's GoogleSignInAccount, read from the result's extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {
    private final Intent data;

    GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getIdToken() {
        return data.getStringExtra(GoogleSignIn.EXTRA_ID_TOKEN);
    }

    public String getDisplayName() {
        return data.getStringExtra(GoogleSignIn.EXTRA_DISPLAY_NAME);
    }

    public String getGivenName() {
        return data.getStringExtra(GoogleSignIn.EXTRA_DISPLAY_NAME);
    }

    public String getEmail() {
        return data.getStringExtra(GoogleSignIn.EXTRA_EMAIL);
    }

    public String getId() {
        return data.getStringExtra(GoogleSignIn.EXTRA_ID);
    }
}
