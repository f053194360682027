// Stand-in host for the start: Robolectric plays Android and the session file plays the game's script
// through the Egret engine stand-in, and the player's part on the app's screens. Starts
// standin.StandinServer, creates MainActivity through its real lifecycle, sends the session's steps and
// prints every message the app sends back (sendToJS), every screen or dialog it opens, creates again or closes,
// every toast, every Adjust event, every text copied and every request the stand-in server receives.
// mvn -B test -Dtest=standin.StartSession -Dsurefire.failIfNoSpecifiedTests=false [-Dsession=path]
//
// Session file (default stubs/session.txt), one step a line, '#' starts a comment:
//   sendToNative {"type":101,"value":"1.0000"}   calls the app's interface of that name (also @onState, @onError, @onJSError)
//   await 205                                    waits until the app has sent a sendToJS message of that type
//   click tv_guest_login                         clicks the view with that id in the top screen, else in its showing
//                                                dialog or popup, else taps the app's float window that holds it
//   type et_user_name player01                   types the text (the rest of the line) into the view with that id
//   code et_user_psd guest@example.com           types the last code the stand-in server sent to that email or phone
//   pick select_listview 0                       clicks row n (from 0) of the list or grid with that id
//   show tv_mail_bind                            prints the text of the view with that id
//   tap FloatView                                taps the app's float window of that class
//   signin google g-token                        the next Google (or facebook) sign-in screen answers with that token
//   server sdk/getSs track_flag 1                sets the stand-in server's answer (number or text); server steps
//                                                before the first other step are set before MainActivity starts
//   key back                                     presses the back key on the top screen, or leaves the screen
//                                                outside the app (browser) that stopped it
//   wait 2000                                    lets that many milliseconds of the app's clock pass (delayed tasks)
//   sdk languageSwitch zh_TW                     the game's call to the SDK with MainActivity as the context; prints the
//                                                language the SDK holds (an open SDK screen is created again)
//   sdk paySuccess 4.99 USD order-1              the game's pay success report (the Adjust revenue event)
//   download <url> 2                             downloads that file with the app's Downloader and that many threads;
//                                                prints its figures, the bytes counted, the file's length and the rows kept
package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bralevio.m.MainActivity;
import com.bralevio.m.down.Dao;
import com.bralevio.m.down.DownloadTool;
import com.bralevio.m.down.Downloader;
import com.bralevio.m.down.FileDownloadTool;
import com.common.lib.util.LocaleUtils;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.landenia.sdk.AngrilyWasps;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class StartSession {

    private static final long QUIET_MS = 800;       // 这么久没有新动静就算这一步做完了
    private static final long MAX_WAIT_MS = 30000;

    // 宿主打开的一个界面
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Screen caller;
        Intent intent;
        int requestCode = -1;
        boolean resumed = true;
    }

    private final List<Screen> screens = new ArrayList<>();
    private final List<String> problems = new ArrayList<>();
    private final Map<String, String> signIns = new HashMap<>();   // 登录界面类名 -> 下一次答的令牌
    private EgretNativeAndroid engine;
    private int sentShown;
    private int toastsShown;
    private int eventsShown;
    private int callsShown;
    private String copied;
    private Dialog dialog;          // 正在显示的对话框
    private Screen outside;         // 被应用外的界面（浏览器）停下的界面，back 回到它
    private int awaitFrom;

    @Test
    public void play() throws Exception {
        StandinServer.start();
        StandinServer.reset();
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("session", "stubs/session.txt")), StandardCharsets.UTF_8);
        int first = 0;
        // 开头的 server 步骤在应用启动前生效（sdk/getSs 在启动时就读）
        for (; first < lines.size(); first++) {
            String line = lines.get(first).trim();
            if (line.startsWith("server ")) {
                System.out.println("> " + line);
                server(line.substring(7).trim());
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                break;
            }
        }

        // 设备上有浏览器（应用外的界面）：打开网页的 Intent 能找到它
        ComponentName browser = new ComponentName("standin.browser", "standin.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        System.out.println("  screen: " + MainActivity.class.getName());
        Screen main = new Screen();
        main.controller = Robolectric.buildActivity(MainActivity.class).setup();
        main.activity = main.controller.get();
        screens.add(main);
        engine = EgretNativeAndroid.getLastInstance();
        settle();

        for (String line : lines.subList(first, lines.size())) {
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
            String[] args = arg.split(" ", 2);
            String rest = args.length > 1 ? args[1] : "";
            if (command.equals("await")) {
                await(arg);
            } else if (command.equals("click")) {
                click(arg);
            } else if (command.equals("type")) {
                type(args[0], rest);
            } else if (command.equals("code")) {
                String code = until("code sent to " + rest, () -> StandinServer.lastCode(rest));
                if (code != null) {
                    type(args[0], code);
                }
            } else if (command.equals("pick")) {
                pick(args[0], Integer.parseInt(rest));
            } else if (command.equals("show")) {
                View view = view(arg);
                if (view != null) {
                    System.out.println("  " + arg + ": " + ((TextView) view).getText());
                }
            } else if (command.equals("tap")) {
                View window = until("tap " + arg, () -> floatWindow(w -> w.getClass().getSimpleName().equals(arg)));
                if (window != null) {
                    touch(window);
                }
            } else if (command.equals("signin")) {
                signIns.put(args[0].equals("google") ? SignInHubActivity.class.getName() : FacebookActivity.class.getName(), rest);
            } else if (command.equals("server")) {
                server(arg);
            } else if (command.equals("sdk")) {
                sdk(args[0], rest.split(" "));
            } else if (command.equals("download")) {
                download(args[0], Integer.parseInt(rest));
            } else if (command.equals("key") && arg.equals("back")) {
                back();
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
        until("await " + type, () -> {
            List<String> sent = engine.getSentMessages();
            for (int i = awaitFrom; i < sent.size(); i++) {
                if (type.equals(new JSONObject(sent.get(i)).optString("type"))) {
                    awaitFrom = i + 1;
                    return i;
                }
            }
            return null;
        });
    }

    private void click(String idName) throws Exception {
        // 界面、对话框或弹出窗里的视图，否则是应用自己加到 WindowManager 的、含这个视图的悬浮窗
        View view = until("click " + idName, () -> {
            View found = find(idName);
            return found != null ? found : floatWindow(w -> w.findViewById(id(idName)) != null);
        });
        if (view != null && view.getLayoutParams() instanceof WindowManager.LayoutParams) {
            touch(view);
        } else if (view != null) {
            view.performClick();
        }
    }

    /**
     * The text arrives in one setText call, with no focus change and no key events. This differs
     * from typing on a device, where the focused field gets the keyboard's edits one at a time.
     */
    private void type(String idName, String text) throws Exception {
        View view = view(idName);
        if (view != null) {
            ((TextView) view).setText(text);
        }
    }

    // 手指点列表或网格的第 n 行
    private void pick(String idName, int row) throws Exception {
        View view = view(idName);
        if (view != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            // The row view passed on is a new one the adapter builds with no convertView. It is
            // not the row child the list shows, which is what Android passes when a finger taps a
            // row.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        }
    }

    private void server(String arg) {
        String[] parts = arg.split(" ", 3);
        Object old = StandinServer.SETTINGS.get(parts[0]).get(parts[1]);
        StandinServer.set(parts[0], parts[1], old instanceof String || !parts[2].matches("-?\\d+") ? parts[2] : Integer.valueOf(parts[2]));
    }

    // 游戏调用 SDK 的公开方法，context 是应用的 MainActivity
    private void sdk(String call, String[] args) {
        Activity main = screens.get(0).controller.get();
        if (call.equals("languageSwitch")) {
            AngrilyWasps.getInstance().immplanguageSwitch(main, args[0]);
            System.out.println("  language: " + LocaleUtils.getLanguage(main));
        } else if (call.equals("paySuccess")) {
            AngrilyWasps.getInstance().immppaySuccess(Double.parseDouble(args[0]), args[1], args[2]);
        } else {
            problems.add("unknown sdk call: " + call);
        }
    }

    // 用应用的 Downloader 把文件下到应用的 files 目录；线程都结束后打印进度消息数到的字节、文件长度和 Dao 记着的行
    private void download(String url, int threads) throws Exception {
        Activity main = screens.get(0).controller.get();
        int[] counted = {0};
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            counted[0] += message.arg1;
            return true;
        });
        File file = new File(main.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
        Downloader downloader = new Downloader(url, file.getPath(), threads, main, handler);
        FileDownloadTool info = downloader.getDownloaderInfors();
        System.out.println("  size: " + info.getFileSize() + ", finished: " + info.getComplete());
        downloader.download();
        until("download " + url, () -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread instanceof Downloader.MyThread) ? null : file);
        step();
        System.out.println("  counted: " + counted[0] + ", file: " + file.length());
        for (DownloadTool row : Dao.getInstance(main).getInfos(url)) {
            System.out.println("  kept: " + row);
        }
    }

    // 返回键按下再抬起；应用外的界面开着时，离开它回到被它停下的界面
    private void back() {
        if (outside != null) {
            System.out.println("  screen closed (outside the app)");
            outside.controller.restart().resume();
            outside.resumed = true;
            outside = null;
            return;
        }
        // The back key goes straight to the top activity's dispatchKeyEvent. On a device the key
        // first reaches the focused window, so a showing dialog or popup would get the key before
        // the activity does.
        Activity top = screens.get(screens.size() - 1).controller.get();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private View view(String idName) throws Exception {
        return until("view " + idName, () -> find(idName));
    }

    // 顶层界面、它正在显示的对话框或弹出窗里这个 id 的视图
    private View find(String idName) {
        int id = id(idName);
        View view = screens.get(screens.size() - 1).controller.get().findViewById(id);
        if (view == null && dialog != null) {
            view = dialog.findViewById(id);
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing()) {
            view = popup.getContentView().findViewById(id);
        }
        return view;
    }

    private int id(String idName) {
        Activity top = screens.get(screens.size() - 1).controller.get();
        return top.getResources().getIdentifier(idName, "id", top.getPackageName());
    }

    // 应用自己加到 WindowManager 的悬浮窗
    private View floatWindow(Predicate<View> which) {
        ShadowWindowManagerImpl windows = Shadow.extract(screens.get(screens.size() - 1).controller.get().getWindowManager());
        for (View window : windows.getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type > WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                    && which.test(window)) {
                return window;
            }
        }
        return null;
    }

    // 手指在窗口上按下再抬起
    private static void touch(View window) {
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    // 主线程空转直到找到；找不到记下问题
    private <T> T until(String what, Callable<T> found) throws Exception {
        long end = System.currentTimeMillis() + MAX_WAIT_MS;
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            T t = found.call();
            if (t != null) {
                return t;
            }
            step();
            Thread.sleep(20);
        }
        problems.add(what);
        System.out.println("  (not found: " + what + ")");
        return null;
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

    // 跑一遍主线程队列，打印新消息、toast、Adjust 事件、复制的文字、服务器收到的请求和对话框，创建新开的界面，收掉关闭的界面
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
        for (; callsShown < StandinServer.CALLS.size(); callsShown++) {
            System.out.println("  server: " + StandinServer.CALLS.get(callsShown).get("_call"));
        }
        ClipData clip = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String text = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        if (!Objects.equals(text, copied)) {
            copied = text;
            System.out.println("  copied: " + text);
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
        // Robolectric 先给最后开的界面：按开的顺序打开
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            starts.add(0, started);
        }
        for (ShadowActivity.IntentForResult start : starts) {
            open(start);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).activity != screens.get(i).controller.get()) {
                // 界面重建（语言切换）：之后在新的界面里找
                screens.get(i).activity = screens.get(i).controller.get();
                System.out.println("  screen created again: " + screens.get(i).activity.getClass().getName());
            }
            if (screens.get(i).controller.get().isFinishing()) {
                close(i);
            }
        }
        return sentShown + "/" + toastsShown + "/" + StandinServer.CALLS.size() + "/" + screens.size();
    }

    private void open(ShadowActivity.IntentForResult started) throws Exception {
        Intent intent = started.intent;
        if (intent.getComponent() == null) {
            // 应用外的界面（浏览器、分享等）盖住并停下最上面的界面，宿主只记下
            System.out.println("  screen (outside the app): " + intent);
            Screen top = screens.get(screens.size() - 1);
            if (outside == null && top.resumed) {
                top.controller.pause().stop();
                top.resumed = false;
                outside = top;
            }
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // 已经开着这个界面时，它和它上面的界面都关掉，再开新的
            for (int i = 0; i < screens.size(); i++) {
                if (screens.get(i).activity.getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (screens.size() > i) {
                        close(screens.size() - 1);
                    }
                    break;
                }
            }
        }
        System.out.println("  screen: " + intent.getComponent().getClassName());
        Screen screen = new Screen();
        screen.caller = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        screen.intent = intent;
        screen.requestCode = started.requestCode;
        // A screen the app opens only pauses the screen under it in this host. Android also stops
        // the caller once an opaque, full-screen activity covers it. Here the caller gets no
        // onStop or onRestart for that cover, so code in those callbacks does not run until the
        // app closes the covering screen.
        if (screen.caller != null && screen.caller.resumed) {
            screen.caller.controller.pause();
            screen.caller.resumed = false;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        screen.activity = screen.controller.get();
        screens.add(screen);
        // 替身登录界面本来取消，session 给了令牌时答这个令牌
        String token = signIns.remove(type.getName());
        if (token != null) {
            screen.controller.get().setResult(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token)
                    .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token));
        }
    }

    // 关闭的界面：暂停，把结果交给打开它的界面，露出来的界面恢复，然后销毁
    private void close(int index) {
        Screen screen = screens.remove(index);
        if (outside == screen) {
            outside = null;
        }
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
