/*
 * Tests Downloader, which splits a URL over several threads, keeps each thread's range and
 * progress in rows read through Dao, and posts each chunk read to a Handler with its byte count in
 * arg1. The before method writes a random 30001-byte file into a temp folder that standin.cdn
 * points at; the after method removes it and the property. The handler runs on the main looper and
 * tallies chunks and bytes, and the waitFor conditions compare that tally with the stored rows and
 * with live MyThread instances.
 */
package com.bralevio.m.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bralevio.m.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest extends GameHost {

    private static final String URL = StandinServer.CDN + "game.bin";
    private Context context;
    /**
     * 30001 bytes over three threads gives 0–9999, 10000–19999 and 20000–30000, ends inclusive, as
     * the third row shows.
     */
    private final byte[] content = new byte[30001];
    private File cdn;
    private int chunks;
    private int received;
    /**
     * Counts messages and sums arg1, so received is the bytes reported through callbacks.
     */
    private final Handler progress = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            chunks++;
            received += msg.arg1;
        }
    };

    // the CDN serves, from a folder of its own, a file of more than one read per thread
    @Before
    public void bigFileOnTheCdn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fixed seed gives the same content on every run.
        new Random(7).nextBytes(content);
        cdn = Files.createTempDirectory("cdn").toFile();
        Files.write(new File(cdn, "game.bin").toPath(), content);
        System.setProperty("standin.cdn", cdn.getPath());
    }

    @After
    public void cdnBack() {
        System.clearProperty("standin.cdn");
        new File(cdn, "game.bin").delete();
        cdn.delete();
    }

    // 23. the file is split over three threads whose progress is kept in SQLite; paused, a second run resumes from it
    @Test
    public void downloadSplitOverThreadsResumesFromStoredProgress() throws Exception {
        String saved = new File(context.getFilesDir(), "game.bin").getPath();
        Downloader first = new Downloader(URL, saved, 3, context, progress);
        // A new download has no stored progress.
        assertEquals(0, first.getDownloaderInfors().getComplete());
        first.download();
        first.pause();
        // each thread stops after its chunk; one that ran before the pause may read on, but not all
        waitFor("the paused threads", () -> chunks >= 3 && !running() && stored() == received);
        assertTrue(received < content.length);
        List<DownloadTool> rows = Dao.getInstance(context).getInfos(URL);
        assertEquals(20000, rows.get(2).getStartPos());
        assertEquals(30000, rows.get(2).getEndPos());

        int done = received;
        received = 0;
        Downloader second = new Downloader(URL, saved, 3, context, progress);
        // The second Downloader starts from the completed sizes stored by the first, not from
        // zero.
        assertEquals(done, second.getDownloaderInfors().getComplete());
        second.download();
        // Only the remainder is reported now, and the rows must add up to the full file.
        waitFor("the rest", () -> received == content.length - done && stored() == content.length);
        assertArrayEquals(content, Files.readAllBytes(new File(saved).toPath()));
    }

    // a file the CDN doesn't have: no size, so no thread ranges are kept
    @Test
    public void missingFileKeepsNoRanges() throws Exception {
        String missing = StandinServer.CDN + "missing.bin";
        Downloader downloader = new Downloader(missing, new File(context.getFilesDir(), "missing.bin").getPath(), 3, context, progress);
        // No size comes back, so no thread ranges are stored for the URL.
        assertEquals(0, downloader.getDownloaderInfors().getFileSize());
        assertTrue(Dao.getInstance(context).getInfos(missing).isEmpty());
    }

    private static boolean running() {
        // Looks at every live thread in the JVM, so a thread of either Downloader counts.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof Downloader.MyThread);
    }

    /**
     * Sum of completed sizes over all rows stored for URL.
     */
    private int stored() {
        int sum = 0;
        for (DownloadTool row : Dao.getInstance(context).getInfos(URL)) {
            sum += row.getCompleteSize();
        }
        return sum;
    }
}
