package com.common.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevio.m.GameHost;
import com.common.lib.leetboxesimmpui.ScribblingAltogether;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.landenia.sdk.AngrilyWasps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandinServer;

/**
 * The SDK as the app reaches it: its login check opens the login screen, the account float opens the
 * account center; the SDK's other screens as their callers start them.
 */
public abstract class SdkHost extends GameHost {

    protected final AngrilyWasps sdk = AngrilyWasps.getInstance();

    protected ScribblingAltogether loginScreen() throws Exception {
        startToLogin();
        return waitForScreen(ScribblingAltogether.class);
    }

    protected void guestLogin() throws Exception {
        click(loginScreen(), "tv_guest_login");
        waitForJs(201);
    }

    // Google on the login screen, the sign-in answering with that id token; a new token makes a new account
    protected void googleLogin(String idToken) throws Exception {
        ScribblingAltogether login = loginScreen();
        click(login, "tv_google_login");
        googleAnswers(login, idToken);
        waitForJs(201);
    }

    // the Google sign-in that the screen started answers with that id token; null: cancelled
    protected static void googleAnswers(Activity screen, String idToken) {
        shadowOf(screen).receiveResult(nextStarted(), idToken == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                idToken == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
    }

    // the Facebook login that the screen started answers with that access token; null: cancelled
    protected static void facebookAnswers(Activity screen, String token) {
        shadowOf(screen).receiveResult(nextStarted(), token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                token == null ? null : new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token));
    }

    // the next screen started, not built
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // a screen started on a server's answer while others start on theirs, in any order: passes over the others
    protected static <T extends Activity> T screenAmongOthers(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor("screen " + type.getSimpleName(), () -> {
            for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    // a screen its caller starts with these extras (name, value, ...)
    protected <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity screen, String idName) {
        TextView view = screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
        return view.getText().toString();
    }

    protected static void type(Activity screen, String idName, String text) {
        EditText edit = screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
        edit.setText(text);
    }

    // a click that one of the screen's checks refuses with that toast
    protected static void refused(Activity screen, String button, int toast) {
        click(screen, button);
        assertToast(toast);
    }

    protected static void assertToast(int text) {
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    // an account already on the server
    protected static StandinServer.Account serverAccount(String name, String password, String email) {
        StandinServer.Account account = new StandinServer.Account();
        account.userId = String.valueOf(20001 + StandinServer.ACCOUNTS.size());
        account.name = name;
        account.password = password;
        account.channel = "3";
        account.email = email;
        StandinServer.ACCOUNTS.add(account);
        return account;
    }

    // lets the app's clock run on (delayed tasks such as a float's hiding or a screen's closing)
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // all the SDK keeps in its preferences, as text
    protected String stored() {
        return app.getSharedPreferences("game_sdk_data", Context.MODE_PRIVATE).getAll().toString();
    }

    protected String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
