/*
 * Hosts an Egret native game page and, before the player enters, brings the local resource cache
 * up to the server's patch version. The game script sends numeric type codes through the
 * sendToNative interface, and every reply goes back through send2js to the script's sendToJS. A
 * 101 message starts this chain: readVersionCfgFile, checkVersion, then confirmIsNewResource or
 * doCompareVerZip, then checkDownOrUp. That chain downloads missing zips one at a time on a
 * single-thread executor, unzips them in list order, records the reached version in version.json,
 * and then starts the SDK login or sends the player data. Login, role reports and payments go
 * through the AngrilyWasps instance and HTTP requests to the login server, with state shared
 * through fields and static Constants values.
 */
package com.bralevio.m;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.landenia.sdk.AngrilyWasps;
import com.common.lib.automaticsommpbean.BravelyRewards;
import com.common.lib.automaticsommpbean.HappenedDispensers;
import com.common.lib.automaticsommpbean.WormNobles;
import com.common.lib.slurpedvowingistener.BargainSensitive;
import com.common.lib.slurpedvowingistener.FlootingYouth;
import com.common.lib.slurpedvowingistener.MoultingGeometry;
import com.common.lib.slurpedvowingistener.ProgressAngered;
import com.common.lib.slurpedvowingistener.RoaringLordship;
import com.common.lib.slurpedvowingistener.SofaHouse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bralevio.m.util.BinaryTool;
import com.bralevio.m.util.FileTool;
import com.bralevio.m.util.HttpRequest;
import com.bralevio.m.util.HttpVO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private final String TAG = "MainActivity";
    private EgretNativeAndroid egretNativeAndroid;
    private FrameLayout stageLayout = null;
    /**
     * Download tasks queued by downloadGameRes, in the same order as their zips; beginDownOrUnzip
     * runs them one at a time, indexed by downIndex up to downSize.
     */
    private List<Runnable> downResourceList;
    /**
     * Total bytes to download in this check, summed from the patchCfg sizes of zips that are
     * absent or have the wrong length; zero means nothing to download, so checkDownOrUp goes
     * straight to unzipping.
     */
    private long zipFileSize;
    /**
     * Running byte count for the 202 progress messages; each download restarts it from
     * loadNumSize.
     */
    private long loadSize;
    /**
     * Bytes of zips fully downloaded so far. With two zips of 300 and 500 bytes, the second
     * download starts counting at 300, so progress reads 300 to 800 of 800 instead of restarting
     * at zero.
     */
    private long loadNumSize;
    private int downSize;
    private ExecutorService executor;
    private int downIndex;
    /**
     * Every zip to extract for the target version, in the order it was listed: first pack first,
     * then patches by ascending version. startUnzip takes entries from the front.
     */
    private ArrayList<File> zipPathList;
    /**
     * unzipSize counts extracted bytes against this total for the 203 progress messages.
     */
    private long unzipTotalSize;
    private long unzipSize;
    /**
     * Parsed server patchCfg.json. It holds the target version under mengwan_qxz_abroad3_version
     * and, keyed by version string or by "<codeVersion>_e", objects with a size and an optional
     * md5.
     */
    private JSONObject patchCfgContent;
    /**
     * Contents of the local version.json: lastVer, the version last unpacked, and md5. It is
     * written back after each zip is extracted.
     */
    private JSONObject versionContent;
    /**
     * Code version reported by the script in message 101, a dotted number that doCompareVerZip
     * turns into an integer.
     */
    private String currCodeVersion = "";
    /**
     * md5 listed in patchCfg for currSourceIDVersion; it keeps its previous value when that entry
     * or its md5 is absent.
     */
    private String currMD5Version = "";
    /**
     * Target resource version read from patchCfg.
     */
    private String currSourceIDVersion="";
    /**
     * True while loadingImgView is attached to stageLayout; it guards against adding the view
     * twice or removing it when absent.
     */
    private boolean isShowLoadImg;
    private ImageView loadingImgView = null;
    // 写入manifest.json的尝试次数
    private int operateTryTimes;
    private boolean isCreated = false;

    /**
     * Set when message 101 arrives; only used for elapsed-time logs.
     */
    private long recordTime = 0L;

    private Context mContext=this;
    private String adid="1";
    /**
     * Null until SDK login succeeds, and null again after an account switch; checkDownOrUp uses
     * null to choose between starting the SDK login and entering the game directly.
     */
    private String m_userId;
    private int m_code;
    private String m_token;
    /**
     * Set on SDK login success and never cleared in this class; callPayView refuses to pay until
     * it is true.
     */
    private boolean successLogin;
    private long enterTime;
    private long serverTime;
    AngrilyWasps baseChildApi;
    private String playerUniqueID;
    private HttpVO upparam;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips setup if onCreate runs again on the same instance, so the engine and SDK are not
        // initialised twice.
        if(isCreated){
            return ;
        }
        isCreated = true;
        Log.e(TAG, "onCreate: --------------------->执行onCreate方法");

        // Must run first: it sets Constants.LOACL_GAME_PATH, which preloadPath below copies.
        initLoadPath();
        this.egretNativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0 setup stops here, and no handlers, SDK or game page are set up.
        if (!this.egretNativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_SHORT).show();
            return;
        }

        this.egretNativeAndroid.config.showFPS = false;
        this.egretNativeAndroid.config.fpsLogTime = 30;
        this.egretNativeAndroid.config.disableNativeRender = true;
        this.egretNativeAndroid.config.clearCache = false;
        this.egretNativeAndroid.config.loadingTimeout = 0;
        this.egretNativeAndroid.config.immersiveMode = true;
        this.egretNativeAndroid.config.useCutout = false;
        this.egretNativeAndroid.config.preloadPath = Constants.LOACL_GAME_PATH;
        downResourceList = new ArrayList<>();
        zipPathList = new ArrayList<>();
        zipFileSize = 0L;
        loadSize = 0L;
        loadNumSize = 0L;
        // A single worker, so the patchCfg fetch, the download tasks and the follow-up checks they
        // trigger run strictly one after another.
        executor = Executors.newFixedThreadPool(1);

        closeAndroidBar();

        // 传递处理消息到Native
        initSendToNative();

        setSDKEnvironment();

        // Loads the page only after the interfaces and the SDK are set up, so early messages from
        // the script find their handlers.
        beginGame();
    }

    private void initLoadPath(){
        try {
            Constants.LOACL_GAME_PATH = this.getApplicationContext().getFilesDir().getCanonicalPath() + "/egretNativeCache/";
            // Mirrors the remote game URL under the cache, with "://" replaced by "/". This gives
            // <files>/egretNativeCache/http/cdn.game-host.example/zhTW/android_all/, where zips
            // are saved and extracted.
            Constants.RESOURCE_PATH = Constants.LOACL_GAME_PATH + "http://cdn.game-host.example/zhTW/android_all/".replace("://", "/");

            // version.json holds the last extracted version and md5; manifest.json sits inside the
            // resource directory.
            Constants.PATCHCFG_PATH = Constants.LOACL_GAME_PATH + "version.json";
            Constants.JSON_MANI_PATH = Constants.RESOURCE_PATH + "manifest.json";

        } catch (IOException e) {
            // getCanonicalPath can throw here; the Constants paths then keep whatever values they
            // had.
            e.printStackTrace();
        }
        Log.e(TAG, " --------------- PRELOAD_PATH-------------==>" + Constants.LOACL_GAME_PATH);
        Log.e(TAG, " --------------- VERSION_PATH-------------==>" + Constants.PATCHCFG_PATH);
        Log.e(TAG, " --------------- REAL_PATH-------------==>" + Constants.RESOURCE_PATH);
        Log.e(TAG, " --------------- MANIFEST_PATH-------------==>" + Constants.JSON_MANI_PATH);
    }

    private void beginGame() {
        String runUrl = "http://cdn.game-host.example/zhTW/android_all/mengwan_qxz_abroad2.html";
        // On failure stageLayout stays unset, so neither the content view nor the loading image is
        // shown.
        boolean initResult = this.egretNativeAndroid.initialize(runUrl);
        if (!initResult) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e(TAG, " --------------- showStart-------------runUrl==>" + runUrl);


        this.stageLayout = this.egretNativeAndroid.getRootFrameLayout();
        setContentView(this.stageLayout);
        // Covers the engine view with the bg image until the script sends 300 or the engine
        // reports running.
        showLoadimgView();

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * 初始化SDK环境
     */
    private void setSDKEnvironment(){
        // The SDK singleton kept here is used by the back key, login, pay and role report paths.
        baseChildApi =AngrilyWasps.getInstance();
        Log.e(TAG, "AngrilyWasps.getInstance:"+ baseChildApi);
        //调用SDK初始化
        baseChildApi.immpinitData(mContext);
        baseChildApi.immpinitGooglePay(this);
        baseChildApi.immpactive(this);
        //SDK切换账号监听
        baseChildApi.immpsetOnFloatAccountChangeListener(new FlootingYouth() {
            @Override
            public void onsuccess() {
                baseChildApi.immplogout(new ProgressAngered() {
                    @Override
                    public void onLogoutSuccess() {
                        baseChildApi.immphideFloatView(MainActivity.this);
                        baseChildApi.immpactivtiycheckIsLogin(MainActivity.this, mApploginListener);//注销
                        baseChildApi.immphideGigtBag(MainActivity.this);
                        m_userId=null;
                        Constants.IS_ID_CHANGE=true;
                        send2js(210, "");
                    }

                    @Override
                    public void onLogoutFailed(String error) {
                        Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onfailed() {

            }
        });

        Log.e(TAG," --------------- initSDK-------------OK----------");
    }

    /**
     * SDK登陆监听 ---AngrilyWasps监听
     */
    private BargainSensitive mApploginListener = new BargainSensitive() {
        @Override
        public void onLoginSuccess(String access_token, String user_id, int code) {
            baseChildApi.showFloatView(mContext); //显示悬浮窗
            baseChildApi.immpshowGigtBag(MainActivity.this); //显示礼包码
            m_token = access_token;
            m_userId = user_id;
            m_code = code;
            successLogin=true;
            sendLoginReq();
        }

        @Override
        public void onLoginFailed(int code, String errorMsg) {
            Log.e(TAG, "登陆失败--->" + errorMsg);
        }
    };

    private void sdkLogin(){
        // Posted to the UI thread because checkDownOrUp, its caller, can run on the executor
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"this:"+baseChildApi+"mApploginListener:"+mApploginListener);
                baseChildApi.immpcheckIsLogin(MainActivity.this,mApploginListener);
            }
        });
    }

    public void sendLoginReq() {
        HttpVO loginRequest = new HttpVO();
        loginRequest.addVariable("access_token", m_token);
        loginRequest.addVariable("channel_id", "mengwan_qxz_abroad");
        loginRequest.addVariable("game_id", Constants.GAME_ID);
        // Unix time in seconds; the locale does not change the millisecond value.
        long currTime = Calendar.getInstance(Locale.CHINA).getTimeInMillis()/1000;
        loginRequest.addVariable("timestamp", currTime);
        loginRequest.addVariable("user_id", m_userId);
        // HttpRequest receives the endpoint, the encoded form string and the tag "login".
        new HttpRequest(this).execute(
                new String[]{
                        "https://login.game-host.example/mengwan_qxz_abroad/login",
                        loginRequest.getFormatUrl(), "login"
                }
        );
        Log.e(TAG, "requestLogin: url=>https://login.game-host.example/mengwan_qxz_abroad/login?access_token=***"
                + "&channel_id=mengwan_qxz_abroad&game_id=104&timestamp=" + currTime + "&user_id=" + m_userId);
    }

    public void callbackLogin(String result){
        //提交登录完成的信息
        Log.e(TAG, "callbackLogin: -------------->" + result + " 用时："+(new Date().getTime()-recordTime)+"毫秒");
        String lang = getLang();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // On success the server's data object gets the channel and lang added, is stored in
            // Constants.USER_INFO and sets playerUniqueID before preEnterGame forwards it. Any
            // other code shows the server's message.
            if(code == Constants.SUCCESS_CODE){
                JSONObject player_info = jsonObject.getJSONObject("data");
                player_info.put("sdkChannel_id", "mengwan_qxz_abroad");
                player_info.put("lang", lang);
                playerUniqueID = player_info.getString("user_id");
                Constants.USER_INFO = player_info;
                preEnterGame();
            }else{
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException ex) {
            Log.d(TAG,"login error:"+ex);
            Toast.makeText(this, "登錄失敗，請檢查網路後重新嘗試", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Maps the default locale to a suffix. zh_CN gives "", zh_TW gives "_zhTW", any other Chinese
     * region such as zh_HK gives "_en", and a language other than Chinese gives "_en".
     */
    private String getLang(){
        String lang="";
        String ln= Locale.getDefault().getLanguage();
        if(ln.contains("zh")) {
            String rgn=Locale.getDefault().getCountry();
            if (rgn.contains("CN")) {
                lang = "";
            } else if (rgn.contains("TW")) {
                lang = "_zhTW";
            }else{
                lang = "_en";
            }
        }else{
            lang = "_en";
        }
        return lang;
    }

    private void preEnterGame(){
        // After an account switch the script gets 210 instead of player data; checkVersion clears
        // the flag on the next version check.
        if(Constants.IS_ID_CHANGE){
            send2js(210, "");
        }else {
            //提交白名单
            JSONObject player_info = Constants.USER_INFO;
            try {
                // The flag is written into the shared USER_INFO object itself, so it stays set for
                // later sends.
                player_info.put("hasCheckWhite", true);
            } catch (JSONException ex) {
                Log.d(TAG,"preEnterGame error:"+ex);
            }
            // 201 carries the whole player JSON as its value.
            this.send2js(201, player_info.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.egretNativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.egretNativeAndroid.resume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 返回键交给SDK处理退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //对返回键监听一下
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && baseChildApi != null) {
            baseChildApi.immpexit(MainActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void exit() {
        this.egretNativeAndroid.exitGame();
        finish();
        System.exit(0);
    }

    private void recordCurrTime() {
        this.recordTime = new Date().getTime();
    }

    private void initSendToNative() {
        egretNativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            //web接收到值之后直接发送给java来处理
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                try {
                    JSONObject jobj = new JSONObject(message);
                    // Each message is JSON with an int type and a string value; a missing field
                    // throws, and the message is ignored after logging.
                    final int type = jobj.getInt("type");
                    final String value = jobj.getString("value");
                    switch (type) {
                        // 300 removes the loading image and 301 puts it back.
                        case 300:
                            closeLoadingView();
                            break;
                        case 301:
                            showLoadimgView();
                            submitOutGame();
                            break;
                        case 101:
                            // 101 starts the update chain: the language goes back first as 602,
                            // then the script's code version is kept and the patch config is
                            // fetched on the executor.
                            send2js(602, getLang());
                            Log.d(TAG, "callback: ------------>版本号：" + value);
                            currCodeVersion = value;
                            recordCurrTime();
                            readVersionCfgFile();
                            break;
                        case 700:
                        // 700 and 701 both report role data through the type 1 path.
                        case 701:
                            submitPlayerObj(value,1);
                            break;
                        case 703:
                            submitPlayerObj(value,2);
                            break;
                        case 501: //购买商品
                            // value is a comma list; sendChargeReq and callPayView read fixed
                            // positions of it, up to index 12.
                            Constants.PAY_ARRAY = value.split(",");
                            sendChargeReq();
                            break;
                        case 705:
                            baseChildApi.immpadjustSubimt(value);
                            Log.e(TAG,"token:"+value);
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, " onError json解析报错--------->" + e.toString());
                }
            }
        });

        egretNativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject jobj = new JSONObject(message);
                    final String state = jobj.getString("state");
                    switch (state) {
                        case "starting":
                            Log.e(TAG, " onState---------------> index加载成功");
                            break;
                        case "running":
                            // running means the script has loaded, so the loading image is removed
                            // here as well as on message 300.
                            closeLoadingView();
                            Log.e(TAG, " onState---------------> js加载成功, 因此loading界面");
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, " onState json解析报错--------->" + e.toString());
                }
            }
        });

        // Engine errors are only logged, by kind.
        egretNativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject jobj = new JSONObject(message);
                    final String error = jobj.getString("error");
                    switch (error) {
                        case "load":
                            Log.e(TAG, " onError---------------> index加载失败");
                            break;
                        case "start":
                            Log.e(TAG, " onError---------------> js加载失败");
                            break;
                        case "stopRunning":
                            Log.e(TAG, " onError---------------> js崩溃: " + message);
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, " onError json解析报错--------->" + e.toString());
                }
            }
        });

        egretNativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // JS errors are sent URL-encoded to the report endpoint, with tag "error", before
                // being logged.
                new HttpRequest(MainActivity.this).execute(new String[]{"https://login.game-host.example/dot/reportLog", "reportLogKey=native&message=" + Uri.encode(message), "error"});
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });
    }

    /************************************************************************
     * 方法说明-- 发送消息到Js
     ************************************************************************/
    private void send2js(int type, String value) {
        try {
            // Wraps type and value as {"type":..,"value":..} for the script's sendToJS interface;
            // progress messages also reach here from the executor thread.
            JSONObject jobj = new JSONObject();
            jobj.put("type", type);
            jobj.put("value", value);
            String jobjStr = jobj.toString();
            this.egretNativeAndroid.callExternalInterface("sendToJS", jobjStr);
        } catch (JSONException e) {
            Log.e(TAG, "--------------------sendToJS Error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 打开loadingView
     */
    private void showLoadimgView() {
        Log.e(TAG, "打开loadingView");

        // The ImageView is created once and reused across 301 and 300 cycles.
        if (loadingImgView == null) {
            loadingImgView = new ImageView(this);
            loadingImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Drawable temp = getResources().getDrawable(R.drawable.bg);
        loadingImgView.setImageDrawable(temp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A view that already has a parent cannot be added again, so the flag keeps this to one
        // addView.
        if (!isShowLoadImg) {
            this.stageLayout.addView(loadingImgView, params);
        }
        isShowLoadImg = true;
    }

    /**
     * 关闭loadingView
     */
    private void closeLoadingView() {
        if (isShowLoadImg) {
            Log.e(TAG, "关闭loadingView");
            isShowLoadImg = false;
            this.stageLayout.removeView(loadingImgView);
        }
    }

    //readVersionCfgFile获取到网络版本号之后触发执行
    private void checkVersion() {
        // A fresh version check ends any account-switch state, so preEnterGame sends player data
        // again.
        Constants.IS_ID_CHANGE=false;
        // 每次检查重新列出要下载和解压的包
        downResourceList.clear();
        zipPathList.clear();
        // loadSize is not reset here because each download resets it from loadNumSize.
        zipFileSize = 0L;
        loadNumSize = 0L;
        Log.e(TAG, "checkVersion: version=>" + currSourceIDVersion + " codeVer=>" + currCodeVersion);
        FileTool.mkDir(Constants.RESOURCE_PATH);
        String verContent = FileTool.readSdcardFile(Constants.PATCHCFG_PATH);
        try {
            Log.e(TAG, "verContent==>" + verContent + "<==---------------");
            // An empty read means no recorded version and is treated as a first run. The code
            // version and server md5 become the baseline, and the first pack is queued if patchCfg
            // lists one.
            if (verContent == "" || verContent.isEmpty()) {
                versionContent = new JSONObject();
                versionContent.put("lastVer", currCodeVersion);
                versionContent.put("md5", currMD5Version);
                confirmIsFirstPack();
            } else {
                versionContent = new JSONObject(verContent);
            }
            // Runs in both cases. On a first run where the code version already matches the server
            // version and md5, only the first pack, if any, is processed.
            confirmIsNewResource();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "checkVersion: ------error -->" + verContent + "<-----" , e);
        }
    }

    private void readVersionCfgFile() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the executor, so checkVersion and every step after it run on that
                    // worker thread too.
                    String cfgContent = FileTool.readServerFile("https://cdn.game-host.example/zhTW/patch_all/patchCfg.json");
                    Log.e(TAG, "run: cfgContent------>https://cdn.game-host.example/zhTW/patch_all/patchCfg.json==>" + cfgContent+ " \n用时："+(new Date().getTime()-recordTime));
                    patchCfgContent = new JSONObject(cfgContent);
                    // The target version comes from the mengwan_qxz_abroad3_version key; its own
                    // entry supplies the md5 when present.
                    currSourceIDVersion=patchCfgContent.getString("mengwan_qxz_abroad3_version");
                    // An entry that is not a JSON object fails the cast and ends in the 211
                    // message, like a network failure.
                    JSONObject verInfo = (JSONObject) patchCfgContent.opt(currSourceIDVersion);
                    if (verInfo != null) {
                        Object md5Info = verInfo.opt("md5");
                        if (md5Info != null) {
                            currMD5Version = (String) md5Info;
                        }
                    }
                    checkVersion();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "run: readPatchCfgFile--------" + ex);
                    // A network or parse failure sends 211 to the script.
                    showAlertDialog(211, "提示", "版本信息獲取失敗，請檢查網路後重新嘗試");
                }
            }
        });
    }

    /**
     * 判断是否存在首包
     */
    private void confirmIsFirstPack() {
        try {
            // The first pack is keyed "<codeVersion>_e" in patchCfg, e.g. 1.0003_e, and is saved
            // as 1.0003_e.zip.
            String zipName = currCodeVersion + "_e";
            JSONObject verInfo = (JSONObject) patchCfgContent.opt(zipName);
            Log.e(TAG, "checkFirstPatch: ------检测首包" + zipName + "是否存在：" + verInfo);
            if (verInfo != null) {
                long zipSize = verInfo.getLong("size");
                pushZip2Array(zipName + ".zip", zipSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "checkFirstPatch: ------error", e);
        }
    }

    /**
     * Always adds the zip to the unzip list. It queues a download, and adds the size to
     * zipFileSize, only when the local file is absent or its length differs from the listed size,
     * so a complete earlier download is reused.
     */
    private void pushZip2Array(String zipName, long zipSize) {
        File zipFile = new File(Constants.RESOURCE_PATH + zipName);
        zipPathList.add(zipFile);
        if (!zipFile.exists() || zipFile.length() != zipSize) {
            zipFileSize += zipSize;
            downloadGameRes("https://cdn.game-host.example/zhTW/patch_all/" + zipName, zipFile);
        }
    }

    /**
     * 检测是否需要下载
     */
    private void confirmIsNewResource() {
        try {
            String lastVer = versionContent.getString("lastVer");
            String lastMd5 = versionContent.getString("md5");
            Log.e(TAG, "checkComparePatch: ------比较版本文件: lastVer-" + lastVer + " version-" + currSourceIDVersion + "  lastMd5-" + lastMd5 + " ver_md5-" + currMD5Version);
            // Both version and md5 must match for the fast path; a changed md5 alone, at the same
            // version, fetches that version's zip again through doCompareVerZip.
            if (lastVer.equals(currSourceIDVersion) && lastMd5.equals(currMD5Version)) {
                Log.e(TAG, "----------版本一致，直接进游戏------------------");
                checkDownOrUp(1);
            } else {
                doCompareVerZip();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void doCompareVerZip() {
        try {
            // Versions compare as integers with the dots removed, e.g. 1.0003 becomes 10003.
            int currCodeVerNum = Integer.parseInt(currCodeVersion.replace(".", ""));
            int currVerNum = Integer.parseInt(currSourceIDVersion.replace(".", ""));
            // When the server version is lower than the code version nothing is queued, and
            // checkDownOrUp goes on with whatever is already listed.
            if (currVerNum>= currCodeVerNum) {
                // Equal numbers queue just the current version's own zip.
                if (currVerNum== currCodeVerNum) {
                    JSONObject verInfo = (JSONObject) patchCfgContent.opt(currSourceIDVersion);
                    Log.e(TAG, "doCompareVerZip: 两个版本相同，只更新当前新增文件" + verInfo);
                    if (verInfo != null) {
                        long zipSize = verInfo.getLong("size");
                        pushZip2Array(currSourceIDVersion + ".zip", zipSize);
                    }
                } else {
                    String currNumStr = "";
                    // Walks every number above the code version up to the server version; code
                    // 10003 and server 10006 try 10004, 10005 and 10006.
                    int contrastVerNum = currCodeVerNum + 1;
                    for (int tempVer = contrastVerNum; tempVer <= currVerNum; ++tempVer) {
                        currNumStr = "" + tempVer;
                        contrastVerNum = currNumStr.length();
                        // 在倒数第四位前插入"."还原版本号
                        currNumStr = currNumStr.substring(0, contrastVerNum - 4) + "." + currNumStr.substring(contrastVerNum - 4);
                        JSONObject verInfo = (JSONObject) patchCfgContent.opt(currNumStr);
                        // Numbers with no patchCfg entry are skipped.
                        if (verInfo == null) continue;
                        long zipSize = verInfo.getLong("size");
                        pushZip2Array(currNumStr + ".zip", zipSize);
                    }
                }
            }
            // Reached in all branches, including when no zip was queued.
            checkDownOrUp(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新最新版本
     *
     * @param step 步骤
     */
    private void checkDownOrUp(int step) {
        Log.e(TAG, "checkDownOrUp: ---------执行步骤：" + step);
        // Downloads come first while any bytes are pending. After them zipFileSize is reset and
        // this runs again with step 2, then with step 3 once unzipping is done.
        if (zipFileSize > 0) {
            Log.e(TAG, "checkDownOrUp: ---------执行步骤：开始下载" + step);
            // "0,total" lets the script show an empty progress bar before any bytes arrive.
            send2js(202, "0," + zipFileSize);
            downIndex = 0;
            downSize = downResourceList.size();
            beginDownOrUnzip();
        } else if (zipPathList.size() > 0) {
            Log.e(TAG, "checkDownOrUp: ---------执行步骤：开始解压" + step);
            send2js(204, "");
            // 203 progress is measured against the total FileTool computes over all listed zips.
            unzipTotalSize = FileTool.getZipFileTotalSize(zipPathList);
            unzipSize = 0L;
            startUnzip();
        } else {
            Log.e(TAG, "checkDownOrUp: ---------执行步骤：准备进入游戏" + step);
            // Only step 1 reaches here with nothing downloaded or unzipped: it starts the SDK
            // login if no user is set, otherwise it sends player data. After an actual update,
            // steps 2 and 3 send 205 instead.
            if (step == 1) {
                if(m_userId==null) {
                    send2js(206, "");
                    sdkLogin();
                }else{
                    preEnterGame();
                }
            } else {
                send2js(205, "");
            }
        }
    }

    // 依次执行下载任务，全部完成后进入下一步
    private void beginDownOrUnzip() {
        // downIndex advances only when a download succeeds, so a failed file is not skipped and
        // the chain just stops. A new 101 rebuilds the lists through checkVersion.
        if (downIndex < downSize) {
            executor.execute(downResourceList.get(downIndex));
        } else {
            // Reset so the next checkDownOrUp takes the unzip branch.
            zipFileSize = 0L;
            checkDownOrUp(2);
        }
    }

    // 获取到的zip进行加载缓存，每个请求新开一个url去读取文件和写入到文件内
    private void downloadGameRes(final String filePath, final File targetFile) {
        // Builds a task for one zip without running it; checkDownOrUp later starts the tasks in
        // order through beginDownOrUnzip.
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                boolean isPostNext = false;
                FileOutputStream fileOut = null;
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                try {
                    Log.e(TAG, "downloadGameRes: 开始加载线程---路径：zipUrl=" + filePath);
                    conn = (HttpURLConnection) new URL(filePath).openConnection();
                    int resultCode = conn.getResponseCode();

                    Log.e(TAG, "downloadGameRes: 开始加载线程---url响应码：" + resultCode);

                    // Any response other than 200 sends 212 and queues no next task.
                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        // Progress resumes from the bytes already completed, so a retried file
                        // does not inflate the count.
                        loadSize = loadNumSize;
                        inputStream = conn.getInputStream();
                        // Opening with false truncates any partial file left by an earlier try.
                        fileOut = new FileOutputStream(targetFile, false);
                        byte[] bytes = new byte[Constants.MAX_BUFFER];
                        int currNum = 0;
                        MessageDigest md5 = MessageDigest.getInstance("MD5");
                        while ((currNum = inputStream.read(bytes)) != -1) {
                            loadSize += (long) currNum;
                            fileOut.write(bytes, 0, currNum);
                            md5.update(bytes, 0, currNum);
                            // Progress goes to the script after every buffer read.
                            send2js(202, loadSize + "," + zipFileSize);
                        }
                        // 与patchCfg里该包的md5不符则删掉，按下载失败处理
                        String cfgMd5 = patchCfgContent.getJSONObject(targetFile.getName().replace(".zip", "")).optString("md5", null);
                        if (cfgMd5 != null && !cfgMd5.equals(BinaryTool.transformHexString(md5.digest()))) {
                            targetFile.delete();
                            throw new IOException("md5 mismatch: " + targetFile.getName());
                        }
                        // The counters advance only after the md5 check, so a mismatch leaves
                        // downIndex and loadNumSize unchanged.
                        downIndex++;
                        isPostNext = true;
                        loadNumSize = loadSize;
                    } else {
                        showAlertDialog(212, "更新失敗", "網絡連接不穩定，請檢查網路後重新嘗試");
                    }
                } catch (Exception exception) {
                    Log.e(TAG, "--------Load Error:   errorInfo:" + exception.toString());
                    exception.printStackTrace();
                    showAlertDialog(212, "更新失敗", "網絡連接不穩定，請檢查網路後重新嘗試");
                } finally {
                    try {
                        if (fileOut != null) {
                            fileOut.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e(TAG, "--------Load Error:   errorInfo:" + ex.toString());
                    }
                }
                // Runs after finally has closed the file. Queuing on the single worker makes the
                // next task start only after this one returns.
                if (isPostNext) {
                    // 当前文件下载完成，继续下一个
                    beginDownOrUnzip();
                }
            }
        };
        downResourceList.add(downloadTask);
    }


    /**
     * Extracts one zip from the front of zipPathList per call, then calls itself; an empty list
     * moves on to checkDownOrUp(3).
     */
    private void startUnzip() {
        if (zipPathList.size() == 0) {
            checkDownOrUp(3);
            return;
        }
        try {
            File zipFile = zipPathList.remove(0);
            String curPath = zipFile.getCanonicalPath();    // zip包路径
            // targetDir keeps its trailing slash, e.g. .../android_all/ for
            // .../android_all/1.0004.zip, so entries unpack beside the zip.
            String targetDir = curPath.substring(0, curPath.lastIndexOf("/") + 1);        // zip包上级目录
            FileInputStream fin = new FileInputStream(zipFile.getAbsolutePath());
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));
            Log.e(TAG, "--------startUnzip  targetDir=>" + targetDir + " CanonicalPath=>" + zipFile.getCanonicalPath());
            long oldSize = 0L;
            ZipEntry entry = null;
            while ((entry = zin.getNextEntry()) != null) {
                String entryName = entry.getName();
                File zipEntry = new File(targetDir, entryName);
                // 跳过解压到目标目录之外的条目
                if (!zipEntry.getCanonicalPath().startsWith(targetDir)) {
                    Log.e(TAG, "--------startUnzip error: canonicalPath=>" + zipEntry.getCanonicalPath());
                    continue;
                }
                // Names ending in "/" are directories; for files the parent folders are also
                // created, since an entry may arrive without a directory record.
                if (entryName.endsWith("/")) {
                    zipEntry.mkdirs();
                    continue;
                } else {
                    int size;
                    byte[] buffer = new byte[Constants.MAX_BUFFER];
                    File file = new File(zipEntry.getParent());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(zipEntry);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, Constants.MAX_BUFFER);
                    while ((size = zin.read(buffer, 0, buffer.length)) != -1) {
                        unzipSize += (long) size;
                        bos.write(buffer, 0, size);
                        oldSize += (long) size;
                        // Progress is sent once more than 102400 bytes have been written since the
                        // last send, not after every buffer.
                        if (oldSize > 1024 * 100) {
                            send2js(203, unzipSize + "," + unzipTotalSize);
                            oldSize = 0;
                        }
                    }
                    bos.flush();
                    bos.close();
                }
            }
            zin.close();

            String zipFileName = zipFile.getName();
            int e_index = zipFileName.indexOf("_e.zip");
            // The recorded version is the zip name minus "_e.zip" or ".zip", so 1.0004_e.zip and
            // 1.0004.zip both give 1.0004. Zips unpack in ascending order, so version.json ends at
            // the highest one.
            String motherVersion = e_index != -1 ? zipFileName.replace("_e.zip", "") : zipFileName.replace(".zip", "");
            versionContent.put("lastVer", motherVersion);
            versionContent.put("md5", currMD5Version);
            // Written after each zip, so an interrupted run still records the last fully extracted
            // version.
            FileTool.writeIntoFile(Constants.PATCHCFG_PATH, versionContent.toString());

            // Deleted only after its contents and the version record are written. A failed
            // extraction leaves the zip in place, so the next check's size test can reuse it.
            zipFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the remaining zips are not extracted and 212 goes to the script; a later
            // check rebuilds the list.
            showAlertDialog(212, "更新失敗", "資源解壓失敗，請重新嘗試");
            return;
        }
        startUnzip();
    }


    //从服务器获取manifest.json并写入本地
    private void writeManifestJson() {
        boolean writeFlag=FileTool.writeFileFromatRemote(Constants.JSON_MANI_PATH, "https://cdn.game-host.example/zhTW/android_all/manifest.json");
        if (writeFlag) {
            try {
                versionContent.put("lastVer", currSourceIDVersion);
                versionContent.put("md5", currMD5Version);
                FileTool.writeIntoFile(Constants.PATCHCFG_PATH,versionContent.toString());
                send2js(205, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG,"doCompareVerZip-低版本: manifest.json写入失败,进行尝试："+(operateTryTimes++));
            if(operateTryTimes<2){
                writeManifestJson();
            }else{
               Log.e(TAG,"writeManifestJson: 服务器异常，请稍后尝试" );
            }
        }
    }

    /**
     * 获取activity的新的意图
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 当配置发生变化时回调
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 保存状态时回调
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Activity启动时回调
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 重新启动时回调
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * activity销毁时回调
     */
    @Override
    protected void onDestroy() {
        // Releases the SDK and stops the worker from taking new tasks; tasks already queued still
        // run.
        if (baseChildApi != null) {
            baseChildApi.destroySDK();
        }
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if(activeNetworkInfo != null && activeNetworkInfo.isAvailable()){
                    //获取网络类型
                    int type = activeNetworkInfo.getType();
                    //获取网络类型名称
                    String typeName = activeNetworkInfo.getTypeName();
                }
            }
        }
    };

    /**
     * 重新获取window焦点时回调
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again each time the window regains focus.
        if (hasFocus) {
            // 现在的activity获取焦点了
            closeAndroidBar();
        }
    }

    public void closeAndroidBar() {
        // API 12 to 18 get plain hide flags. API 19 and later add sticky immersive and layout
        // flags, so bars swiped into view hide again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                    View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private  void callPayView(){
        Log.d(TAG, "callPayView-->呼起支付页面");
        // Requires a successful SDK login first.
        if(!successLogin){
            Toast.makeText(this, "請先登錄", Toast.LENGTH_SHORT).show();
            return ;
        }
        String[] Arr = Constants.PAY_ARRAY;
        // Index 12 of PAY_ARRAY is the goods id given to the SDK; indexes 0, 1 and 4 fill role id,
        // name and cpsid, and the order number from callbackCharge goes in as the extension.
        String gid = Arr[12];

        HappenedDispensers consumerData=new HappenedDispensers();
        consumerData.setRole_id(Arr[0]);
        consumerData.setRole_name(Arr[1]);
        consumerData.setCpsid(Arr[4]);
        consumerData.setExtension(Constants.ORDER);

        // payListener here resolves to the field, since the local of the same name is declared
        // only after this line.
        baseChildApi.immpsdkPay(this,gid,consumerData,payListener);
        Log.e(TAG,"商品ID"+gid+"cosumerData:"+consumerData);

        // SDK支付结果监听-----SofaHouse
        SofaHouse payListener = new SofaHouse() {
            @Override
            public void paysuccess(double price) {
                Log.e(TAG, "paysuccess: 支付成功");
            }

            @Override
            public void payerror() {
                Log.e(TAG, "payerror: 支付失败");
            }

            @Override
            public void firstPaySuccess() {
                Log.e(TAG, "payerror: 首次付费成功");
            }
        };
    }

    //获取订单
    public void sendChargeReq() {
        Log.d(TAG, "requestCharge: 向登陆服请求订单");
        // Builds the order request from PAY_ARRAY: index 0 is the player, indexes 6, 10 and 11 are
        // joined by "_" into the item id (a, b, c give a_b_c), 7 is the name, 8 the price and 9
        // the ingot.
        String[] Arr = Constants.PAY_ARRAY;
        HttpVO chargeRequest = new HttpVO();
        chargeRequest.addVariable("player_id", Arr[0]);
        chargeRequest.addVariable("charge_item_id", Arr[6] + "_" + Arr[10] + "_" + Arr[11]);
        chargeRequest.addVariable("goods_name", Arr[7]);
        chargeRequest.addVariable("charge_rmb", Arr[8]);
        chargeRequest.addVariable("ingot", Arr[9]);
        chargeRequest.addVariable("channel_id", "mengwan_qxz_abroad");
        new HttpRequest(this).execute(
                new String[]{
                        "https://login.game-host.example/mengwan_qxz_abroad/createOrder",
                        chargeRequest.getFormatUrl(),
                        "charge"
                }
        );
    }

    public void callbackCharge(String result){
        try{
            Log.e(TAG,"callbackCharge back:"+result);
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // This checks the literal 200 rather than SUCCESS_CODE. On success the order number
            // goes into Constants.ORDER before callPayView reads it.
            if(code == 200){
                JSONObject charge_info = jsonObject.getJSONObject("data");
                Constants.ORDER = charge_info.getString("orderNum");
                callPayView();
            }else{
                Log.d(TAG,"callbackCharge error:"+jsonObject.getString("message"));
            }
            //显示悬浮窗
            baseChildApi.showFloatView(mContext);
            // Runs whatever the order code, right after the floating view is shown, so the gift
            // bag also reappears after a failed order.
            baseChildApi.immpshowGigtBag(MainActivity.this);
        } catch (JSONException ex) {
            Log.d(TAG,"callbackCharge error:"+result);
            Toast.makeText(this, "下單失敗，請檢查網路後重新嘗試", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * SDK支付监听----SofaHouse
    * */
    SofaHouse payListener =new SofaHouse() {
        @Override
        public void paysuccess(double price) {
            Log.e(TAG,"paysuccess: 支付成功");
        }

        @Override
        public void payerror() {
            Log.e(TAG,"payerror: 支付失败");
        }

        @Override
        public void firstPaySuccess() {
            Log.e(TAG,"payerror: 首次付费成功");
        }
    };

    private void submitOutGame(){
    }

    /**
     * value must hold at least five comma-separated fields: role id at 0, name at 1, level at 2
     * and server id at 4. Type 1 sends a BravelyRewards to wordperilservicelogin, type 2 a
     * WormNobles to immpsubmitRoleInfo, and any other type does nothing.
     */
    private void submitPlayerObj(String value,int type){
        Log.e(TAG, "subPlayerInfo: type=>"+type );
        String[] Arr = value.split(",");
        if(type==1) {
            BravelyRewards mRolecreateparam=new BravelyRewards();
            mRolecreateparam.setSid(Arr[4]);
            mRolecreateparam.setRole_name(Arr[1]);
            mRolecreateparam.setRole_level(Arr[2]);
            mRolecreateparam.setRole_id(Arr[0]);
            baseChildApi.wordperilservicelogin(this, mRolecreateparam, new RoaringLordship() {
                @Override
                public void serviceloginsucces() {
                    Log.e(TAG,"serviceloginsucces: 区服登录数据上报成功");
                }

                @Override
                public void serviceloginerror() {

                }
            });
        }else if(type==2){
            WormNobles mworm= new WormNobles();
            mworm.setSid(Arr[4]);
            mworm.setRole_name(Arr[1]);
            mworm.setRole_level(Arr[2]);
            mworm.setRole_id(Arr[0]);
            baseChildApi.immpsubmitRoleInfo(this, mworm, new MoultingGeometry() {
                @Override
                public void submitRoleinfoSuccess() {

                }

                @Override
                public void submitRoleinfoerror() {

                }
            });

        }
    }

    /**
     * Forwards the code (211 or 212 in this class) to the script with an empty value.
     */
    private void showAlertDialog(int showType, final String title, final String msg){
        send2js(showType,"");
    }
}
