// Stand-in host for the start: Robolectric plays Android and the session file plays the game's script
// through the Egret engine stand-in. Starts standin.StandinServer, creates MainActivity through its real
// lifecycle, sends the session's steps and prints every message the app sends back (sendToJS), every
// screen or dialog it opens or closes, every toast and every Adjust event.
// mvn -B test -Dtest=standin.StartSession -Dsurefire.failIfNoSpecifiedTests=false [-Dsession=path]
//
// Session file (default stubs/session.txt), one step a line, '#' starts a comment:
//   sendToNative {"type":101,"value":"1.0000"}   calls the app's interface of that name (also @onState, @onError, @onJSError)
//   await 205                                    waits until the app has sent a sendToJS message of that type
//   click tv_guest_login                         clicks the view with that id in the top screen, else in its showing
//                                                dialog, else taps the app's float window that holds it
//   key back                                     presses the back key on the top screen
//   wait 2000                                    lets that many milliseconds of the app's clock pass (delayed tasks)
package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bralevio.m.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartSession {

    private static final long QUIET_MS = 800;       // 这么久没有新动静就算这一步做完了
    private static final long MAX_WAIT_MS = 30000;

    // 宿主打开的一个界面
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen caller;
        Intent intent;
        int requestCode = -1;
        boolean resumed = true;
    }

    private final List<Screen> screens = new ArrayList<>();
    private final List<String> problems = new ArrayList<>();
    private EgretNativeAndroid engine;
    private int sentShown;
    private int toastsShown;
    private int eventsShown;
    private Dialog dialog;          // 正在显示的对话框
    private int awaitFrom;

    @Test
    public void play() throws Exception {
        StandinServer.start();
        StandinServer.reset();
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("session", "stubs/session.txt")), StandardCharsets.UTF_8);

        System.out.println("  screen: " + MainActivity.class.getName());
        Screen main = new Screen();
        main.controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        engine = EgretNativeAndroid.getLastInstance();
        settle();

        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (screens.isEmpty()) {
                problems.add("app closed before: " + line);
                break;
            }
            System.out.println("> " + line);
            int space = line.indexOf(' ');
            String command = space < 0 ? line : line.substring(0, space);
            String arg = space < 0 ? "" : line.substring(space + 1).trim();
            if (command.equals("await")) {
                await(arg);
            } else if (command.equals("click")) {
                click(arg);
            } else if (command.equals("key") && arg.equals("back")) {
                screens.get(screens.size() - 1).controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (command.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
            } else if (command.equals("sendToNative") || command.startsWith("@")) {
                engine.callFromHost(command, arg);
            } else {
                problems.add("unknown step: " + line);
            }
            settle();
        }
        System.out.println("  (session done)");
        assertTrue("steps not done: " + problems, problems.isEmpty());
    }

    private void await(String type) throws Exception {
        long end = System.currentTimeMillis() + MAX_WAIT_MS;
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            List<String> sent = engine.getSentMessages();
            for (int i = awaitFrom; i < sent.size(); i++) {
                if (type.equals(new JSONObject(sent.get(i)).optString("type"))) {
                    awaitFrom = i + 1;
                    return;
                }
            }
            step();
            Thread.sleep(20);
        }
        problems.add("await " + type);
        System.out.println("  (no sendToJS of type " + type + ")");
    }

    private void click(String idName) throws Exception {
        long end = System.currentTimeMillis() + MAX_WAIT_MS;
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            Activity top = screens.get(screens.size() - 1).controller.get();
            int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
            View view = top.findViewById(id);
            if (view == null && dialog != null) {
                view = dialog.findViewById(id);
            }
            if (view != null) {
                view.performClick();
                return;
            }
            // 应用自己加到 WindowManager 的悬浮窗：手指在窗口上按下再抬起
            ShadowWindowManagerImpl windows = Shadow.extract(top.getWindowManager());
            for (View window : windows.getViews()) {
                if (((WindowManager.LayoutParams) window.getLayoutParams()).type > WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                        && window.findViewById(id) != null) {
                    window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                    window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
                    return;
                }
            }
            step();
            Thread.sleep(20);
        }
        problems.add("click " + idName);
        System.out.println("  (no view " + idName + " on the top screen, its dialog or a float window)");
    }

    // 主线程空转直到一段时间内没有新的消息、toast、界面和服务器请求
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + MAX_WAIT_MS;
        long quietSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            String state = step();
            if (!state.equals(last)) {
                last = state;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                return;
            }
            Thread.sleep(20);
        }
    }

    // 跑一遍主线程队列，打印新消息、toast、Adjust 事件和对话框，创建新开的界面，收掉关闭的界面
    private String step() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = engine.getSentMessages();
        for (; sentShown < sent.size(); sentShown++) {
            System.out.println("< sendToJS " + sent.get(sentShown));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        for (; eventsShown < events.size(); eventsShown++) {
            System.out.println("  adjust: " + events.get(eventsShown));
        }
        if (dialog != null && !dialog.isShowing()) {
            System.out.println("  dialog closed: " + dialog.getClass().getName());
            dialog = null;
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            System.out.println("  dialog: " + dialog.getClass().getName());
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            open(started);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).controller.get().isFinishing()) {
                close(i);
            }
        }
        return sentShown + "/" + toastsShown + "/" + StandinServer.CALLS.size() + "/" + screens.size();
    }

    private void open(ShadowActivity.IntentForResult started) throws Exception {
        Intent intent = started.intent;
        if (intent.getComponent() == null) {
            // 应用外的界面（浏览器、分享等），宿主只记下
            System.out.println("  screen (outside the app): " + intent);
            return;
        }
        System.out.println("  screen: " + intent.getComponent().getClassName());
        Screen screen = new Screen();
        screen.caller = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        screen.intent = intent;
        screen.requestCode = started.requestCode;
        if (screen.caller != null && screen.caller.resumed) {
            screen.caller.controller.pause();
            screen.caller.resumed = false;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
    }

    // 关闭的界面：暂停，把结果交给打开它的界面，露出来的界面恢复，然后销毁
    private void close(int index) {
        Screen screen = screens.remove(index);
        Activity activity = screen.controller.get();
        System.out.println("  screen closed: " + activity.getClass().getName());
        if (screen.resumed) {
            screen.controller.pause();
        }
        if (screen.caller != null && screen.requestCode >= 0 && screens.contains(screen.caller)) {
            shadowOf(screen.caller.controller.get()).receiveResult(screen.intent,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (!screens.isEmpty() && !screens.get(screens.size() - 1).resumed) {
            screens.get(screens.size() - 1).controller.resume();
            screens.get(screens.size() - 1).resumed = true;
        }
        screen.controller.stop().destroy();
    }
}
