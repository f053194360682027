// Stand-in for the Egret engine: no script runs; the host calls the app's interfaces and reads what it sent.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {
    private static volatile EgretNativeAndroid lastInstance;

    public Config config = new Config();
    private final Context context;
    private FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new ConcurrentHashMap<>();
    private final List<String> sentMessages = new CopyOnWriteArrayList<>();

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public EgretNativeAndroid(Context context) {
        this.context = context;
        lastInstance = this;
    }

    public static EgretNativeAndroid getLastInstance() {
        return lastInstance;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootFrameLayout == null) {
            rootFrameLayout = new FrameLayout(context);
        }
        return rootFrameLayout;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        sentMessages.add(message);
    }

    // Host side (the game's script): call on the main thread, the app's callbacks touch views.
    public void callFromHost(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public List<String> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }
}
