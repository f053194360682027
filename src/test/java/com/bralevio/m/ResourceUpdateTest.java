/*
 * Tests the resource update started when the game sends 101 with its code version: the host reads
 * patchCfg.json from the CDN, downloads the listed zips over https, checks each against its md5,
 * unzips them into Constants.RESOURCE_PATH and stores the reached version in
 * Constants.PATCHCFG_PATH, telling the game its progress and outcome with codes such as 202, 205,
 * 206, 211 and 212. Each test builds its own CDN in a TemporaryFolder: zip writes a patch and
 * records its md5 and size, and useCdn then writes patchCfg.json and points standin.cdn at the
 * folder. A zip is listed only if useCdn runs after it.
 */
package com.bralevio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.common.lib.util.SignUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceUpdateTest extends GameHost {

    /**
     * A fresh folder per test, removed afterwards, so patches never carry over between tests.
     */
    @Rule
    public TemporaryFolder cdn = new TemporaryFolder();

    /**
     * Mirror of patchCfg.json: one object per version with md5 and size, plus the version key;
     * written out in full on each useCdn call.
     */
    private JSONObject patchCfg = new JSONObject();

    @Before
    public void mountStorage() {
        // FileTool 只在外部存储挂载时写文件，像真机一样挂上
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void defaultCdn() {
        // Without this the next test would keep reading this test's folder instead of the default
        // CDN.
        System.clearProperty("standin.cdn");
    }

    // 2. a fresh install downloads (over https) and unzips the CDN's patch, stores the version, 205; the reloaded game
    // goes straight on
    @Test
    public void updateDownloadsUnzipsAndStoresTheVersion() throws Exception {
        startActive();
        sendToNative(101, "1.0000");
        assertEquals("_en", sentToJs(602));
        waitForJs(205);
        // 202 reports done,total bytes; here the update starts at 0 with 310 bytes to fetch from
        // the default CDN.
        assertEquals("0,310", sentToJs(202));
        assertTrue(sentToJs(204) != null);
        // Each recorded request carries its _scheme, so both the config and the zip are shown to
        // go over https.
        assertEquals("https", StandinServer.calls("/zhTW/patch_all/patchCfg.json").get(0).get("_scheme"));
        assertEquals("https", StandinServer.calls("/zhTW/patch_all/1.0001.zip").get(0).get("_scheme"));
        assertTrue(new File(Constants.RESOURCE_PATH + "js/main.min.js").isFile());
        // The zip is removed after unzipping, and openIn checks that no file under the resource
        // folder is left open.
        assertFalse(new File(Constants.RESOURCE_PATH + "1.0001.zip").exists());
        assertFalse(openIn(new File(Constants.RESOURCE_PATH).getCanonicalPath()));
        JSONObject version = new JSONObject(read(Constants.PATCHCFG_PATH));
        assertEquals("1.0001", version.getString("lastVer"));
        // The stored md5 is the one listed for the applied patch; a later listing with a different
        // md5 for the same version triggers a new fetch.
        assertEquals("9c091cd751a0e9acba0cf0c1d36fdfe6", version.getString("md5"));

        // A start at the stored version needs nothing: 206 instead of 205 and no 202.
        startActive();
        sendToNative(101, "1.0001");
        waitForJs(206);
        assertNull(sentToJs(202));
    }

    // patches from the game's code version up to the CDN's (first pack included, missing ones skipped), unzipped in order
    // into the resource folder; the same version with a new md5 fetches the current patch again
    @Test
    public void patchListFollowsTheVersionsAndUnzipsIntoTheResourceFolder() throws Exception {
        // 1.0000_e is the first pack for code version 1.0000 and is fetched although it matches;
        // 0.9999 lies below and 1.0002 doesn't exist, so neither is fetched; ../outside.txt must
        // not be written outside the resource folder.
        long first = zip("1.0000_e", "manifest.json", "e", "js/a.js", "e", "../outside.txt", "x");
        zip("0.9999", "js/old.js", "o");
        long one = zip("1.0001", "js/a.js", "1", "img/", "");
        long three = zip("1.0003", "js/a.js", "3");
        useCdn("1.0003");

        startActive();
        sendToNative(101, "1.0000");
        waitForJs(205);
        // Total is the sum of the three fetched zip sizes, first + one + three.
        assertEquals("0," + (first + one + three), sentToJs(202));
        // js/a.js ends as 3, not 1 or e, because patches unzip in ascending version order.
        assertEquals("3", read(Constants.RESOURCE_PATH + "js/a.js"));
        assertEquals("e", read(Constants.RESOURCE_PATH + "manifest.json"));
        // The img/ entry with empty content becomes a folder.
        assertTrue(new File(Constants.RESOURCE_PATH + "img").isDirectory());
        assertFalse(new File(Constants.RESOURCE_PATH + "js/old.js").exists());
        assertFalse(new File(Constants.RESOURCE_PATH + "../outside.txt").exists());
        assertEquals("1.0003", new JSONObject(read(Constants.PATCHCFG_PATH)).getString("lastVer"));

        // Rebuilding 1.0003 with new content changes its md5, so only this patch is fetched again.
        three = zip("1.0003", "js/a.js", "4");
        useCdn("1.0003");
        startActive();
        sendToNative(101, "1.0003");
        waitForJs(205);
        assertEquals("0," + three, sentToJs(202));
        assertEquals("4", read(Constants.RESOURCE_PATH + "js/a.js"));
        assertEquals(patchCfg.getJSONObject("1.0003").getString("md5"), new JSONObject(read(Constants.PATCHCFG_PATH)).getString("md5"));
    }

    // CDN down: 211; a patch download that breaks off or is refused, a patch unlike its md5, a patch that can't be
    // unzipped: 212, and the update stops there until the game tries again
    @Test
    public void cdnFaultsAreReportedToTheGame() throws Exception {
        startActive();
        StandinServer.cdnFaultPath = "";
        // A 404 before any patch is fetched gives 211.
        StandinServer.cdnFaultStatus = 404;
        sendToNative(101, "1.0000");
        waitForJs(211);

        // From here the fault applies only to zip requests; -1 and then 404 cover a download that
        // breaks off and one that is refused, both ending in 212 with no 205.
        StandinServer.cdnFaultPath = ".zip";
        StandinServer.cdnFaultStatus = -1;
        sendToNative(101, "1.0000");
        waitForJs(212);
        assertNull(sentToJs(205));

        StandinServer.cdnFaultStatus = 404;
        updateFails();

        StandinServer.cdnFaultStatus = 0;
        zip("1.0001", "js/a.js", "1");
        // The listed md5 no longer matches the downloaded bytes, so the check fails and the zip is
        // not kept.
        patchCfg.getJSONObject("1.0001").put("md5", "0123456789abcdef0123456789abcdef");
        useCdn("1.0001");
        updateFails();
        assertFalse(new File(Constants.RESOURCE_PATH + "1.0001.zip").exists());

        File patch = new File(cdn.getRoot(), "zhTW/patch_all/1.0001.zip");
        // The long entry makes the zip longer than 40 bytes; the cut file is listed with its true
        // md5 and size, so only the unzip step fails.
        zip("1.0001", "js/a.js", "1111111111111111111111111111111111111111");
        byte[] cut = Arrays.copyOf(Files.readAllBytes(patch.toPath()), 40);
        Files.write(patch.toPath(), cut);
        patchCfg.put("1.0001", new JSONObject().put("md5", SignUtils.sign(cut)).put("size", cut.length));
        useCdn("1.0001");
        updateFails();
        // None of the failed runs stored a version.
        assertFalse(new File(Constants.PATCHCFG_PATH).exists());

        // the game tries again after a download that broke off: the patch is listed once, the update ends
        System.clearProperty("standin.cdn");
        // standin.cdn was just cleared, so this run uses the default CDN, and its download breaks
        // off before the retry.
        StandinServer.cdnFaultStatus = -1;
        updateFails();
        StandinServer.cdnFaultStatus = 0;
        sendToNative(101, "1.0000");
        waitForJs(205);
    }

    /**
     * Each call restarts the app, so every failure is checked on a fresh start from version
     * 1.0000.
     */
    private void updateFails() throws Exception {
        startActive();
        sendToNative(101, "1.0000");
        waitForJs(212);
        assertNull(sentToJs(205));
    }

    // a zip of entry name -> content ("name/" for a folder) listed in the test's patchCfg.json; gives its size
    private long zip(String version, String... entries) throws Exception {
        // The path must match the CDN paths the update requests, as asserted in the first test.
        File file = new File(cdn.getRoot(), "zhTW/patch_all/" + version + ".zip");
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments alternate name and content; an odd count throws on entries[i + 1].
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // The md5 is taken from the finished file, after the try block has closed the stream.
        patchCfg.put(version, new JSONObject().put("md5", SignUtils.sign(Files.readAllBytes(file.toPath()))).put("size", file.length()));
        return file.length();
    }

    private void useCdn(String version) throws Exception {
        // This key carries the CDN's current version, the upper end of the patch list.
        patchCfg.put("mengwan_qxz_abroad3_version", version);
        Files.write(new File(cdn.getRoot(), "zhTW/patch_all/patchCfg.json").toPath(), patchCfg.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.cdn", cdn.getRoot().getPath());
    }

    // whether the process holds a file of that folder open (Linux)
    private static boolean openIn(String folder) throws Exception {
        // exists() follows each link, so descriptors of pipes or sockets, whose targets aren't
        // files, are skipped before readSymbolicLink.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.exists() && Files.readSymbolicLink(fd.toPath()).toString().startsWith(folder)) {
                return true;
            }
        }
        return false;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
