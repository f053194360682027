package com.common.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralevio.m.GameHost;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.detainedarguepwidget.FloatViewManager;
import com.common.lib.detainedarguepwidget.FloatWindowManager;
import com.common.lib.leetboxesimmpui.ScribblingAltogether;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.landenia.sdk.AngrilyWasps;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The SDK as the app reaches it: the app started, the game's code up to date, then the SDK login.
 */
public abstract class SdkHost extends GameHost {

    protected final AngrilyWasps sdk = AngrilyWasps.getInstance();

    // the SDK's statics outlive a test: each test starts as a new process would
    @Before
    public void freshSdk() {
        LockMessage.getInstance().clearData();
        FloatViewManager.getInstance().reset(null);
        FloatWindowManager.dismissAll(null);
        FloatWindowManager.initialX = 0;
        FloatWindowManager.initialY = 0;
    }

    // the app started, its config from sdk/getSs, the game's code up to date (206): the SDK login check runs
    protected void startToLogin() throws Exception {
        startApp();
        waitFor("sdk/getSs", () -> LockMessage.getInstance().getUrlData() != null);
        sendToNative(101, "1.0001");
        waitForJs(206);
    }

    protected ScribblingAltogether openLogin() throws Exception {
        startToLogin();
        return screen(ScribblingAltogether.class).get();
    }

    protected void guestLogin() throws Exception {
        click(openLogin(), "tv_guest_login");
        waitForJs(201);
    }

    // Google sign-in on the login screen; a new id token makes a new account
    protected void googleLogin(String idToken) throws Exception {
        ScribblingAltogether login = openLogin();
        click(login, "tv_google_login");
        Intent signIn = nextStarted();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
        waitForJs(201);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // the latest started screen of that type (screens started after it are passed over), through its lifecycle
    protected static <T extends Activity> ActivityController<T> screen(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent intent = nextStarted();
            while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()))) {
                intent = nextStarted();
            }
            found[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    // the app's window (float button) of that type, or null
    protected <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getWindowManager());
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    protected String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
