package com.common.lib.leetboxesimmpui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevio.m.GameHost;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.detainedarguepwidget.PluckedViolation;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandinServer;

/**
 * The SDK's screens as the app reaches them: its login check opens the login screen, the account
 * float opens the account center.
 */
public abstract class SdkHost extends GameHost {

    // the SDK state lives in statics; cleared, the app initialises it again as on a first start
    @Before
    public void clearSdk() {
        LockMessage.getInstance().clearData();
    }

    // the app started and the SDK activated (URL config in place)
    protected void startSdk() throws Exception {
        startApp();
        waitFor("sdk/active", () -> !StandinServer.calls("sdk/active").isEmpty());
    }

    protected ScribblingAltogether loginScreen() throws Exception {
        startSdk();
        sendToNative(101, "1.0001");
        waitForJs(206);
        return started(ScribblingAltogether.class);
    }

    protected void playAsGuest() throws Exception {
        click(loginScreen(), "tv_guest_login");
        waitForJs(201);
    }

    // Google on the login screen, the sign-in answering with that id token
    protected static void googleSignIn(ScribblingAltogether login, String idToken) {
        click(login, "tv_google_login");
        googleAnswers(login, idToken);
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

    // a tap on the account float button opens the account center
    protected HaggleTrembling accountCenter() throws Exception {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof PluckedViolation) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
            }
        }
        HaggleTrembling center = started(HaggleTrembling.class);
        waitFor("sdk/getBindState", () -> text(center, "tv_mail_bind").startsWith("【"));
        return center;
    }

    // the next screen of that type started (others started meanwhile are passed over), built
    protected static <T extends Activity> T started(Class<T> type) throws Exception {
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

    // lets the app's clock run on (delayed tasks such as the loading dialog's closing fade)
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the next screen started, not built
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
