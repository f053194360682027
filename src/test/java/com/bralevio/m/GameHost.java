package com.bralevio.m;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.detainedarguepwidget.FloatViewManager;
import com.common.lib.detainedarguepwidget.FloatWindowManager;
import com.common.lib.detainedarguepwidget.AccountFloatView;
import com.common.lib.leetboxesimmpui.HaggleTrembling;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

import standin.StandinServer;

/**
 * The host's part in tests: the stand-in server, the app started as Android starts it, the game's
 * messages through the engine stand-in, and waiting while the app's worker threads answer.
 */
public abstract class GameHost {

    protected MainActivity app;
    protected EgretNativeAndroid engine;

    // the SDK's statics outlive a test: each test starts as a new process would
    @Before
    public void startServer() throws Exception {
        StandinServer.start();
        StandinServer.reset();
        LockMessage.getInstance().clearData();
        FloatViewManager.getInstance().reset(null);
        FloatWindowManager.dismissAll(null);
        FloatWindowManager.initialX = 0;
        FloatWindowManager.initialY = 0;
    }

    protected MainActivity startApp() {
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = EgretNativeAndroid.getLastInstance();
        return app;
    }

    // the app started as in a new process (the SDK's data cleared) and activated: sdk/getSs has answered
    protected MainActivity startActive() throws Exception {
        LockMessage.getInstance().clearData();
        startApp();
        waitFor("sdk/getSs", () -> LockMessage.getInstance().getUrlData() != null);
        return app;
    }

    // started, resources up to date (the CDN's version), logged in silently as a guest (track_flag 1)
    protected MainActivity startLoggedIn() throws Exception {
        StandinServer.set("sdk/getSs", "track_flag", 1);
        startActive();
        sendToNative(101, "1.0001");
        waitForJs(201);
        return app;
    }

    // started, resources up to date: the SDK login check runs (206)
    protected MainActivity startToLogin() throws Exception {
        startActive();
        sendToNative(101, "1.0001");
        waitForJs(206);
        return app;
    }

    // the game's script calls one of the app's interfaces
    protected void game(String name, String message) {
        engine.callFromHost(name, message);
        idle();
    }

    protected void sendToNative(int type, String value) throws Exception {
        game("sendToNative", new JSONObject().put("type", type).put("value", value).toString());
    }

    // the value of the first message of that type the app sent to the game, or null
    protected String sentToJs(int type) throws Exception {
        for (String message : engine.getSentMessages()) {
            JSONObject json = new JSONObject(message);
            if (json.getInt("type") == type) {
                return json.getString("value");
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper until the condition holds (worker threads answer meanwhile)
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    protected void waitForJs(final int type) throws Exception {
        waitFor("sendToJS " + type, () -> sentToJs(type) != null);
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // the next screen the app started, created through its lifecycle; null when none was started
    protected static <T extends Activity> T nextScreen(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // waits until the app has started a screen, then builds it as nextScreen does
    protected static <T extends Activity> T waitForScreen(Class<T> type) throws Exception {
        waitFor("screen " + type.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextScreen(type);
    }

    protected static void click(Activity screen, String idName) {
        View view = screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
        view.performClick();
        idle();
    }

    protected static void clickIn(Dialog dialog, String idName) {
        View view = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        view.performClick();
        idle();
    }

    // the app's window (a float view) of that type, or null
    protected <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getWindowManager());
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    // a tap on the account float button opens the account center, which shows the bind states
    protected HaggleTrembling accountCenter() throws Exception {
        View floatButton = window(AccountFloatView.class);
        floatButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatButton.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        HaggleTrembling center = waitForScreen(HaggleTrembling.class);
        TextView mail = (TextView) center.findViewById(center.getResources().getIdentifier("tv_mail_bind", "id", center.getPackageName()));
        waitFor("sdk/getBindState", () -> mail.getText().toString().startsWith("【"));
        return center;
    }
}
