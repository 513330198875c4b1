/*
 * Exercises DownloadManager and DownloadRegistry against a StubServer that is started fresh for
 * each test. Recorder collects the end codes a listener receives and unpacks the archive when a
 * download ends with code 0. The tests follow one frame archive from its first state to unpacked
 * files, a missing file that ends with code 2 and leaves nothing behind, and a registry whose
 * listener moved to another URL hears nothing of the first one.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.FrameBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import com.lb.library.IoUtil;
import listener.DownloadListener;
import util.UnzipHelper;
import z6.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Records the end codes; on success it unpacks the archive, as the frame lists do.
     */
    static class Recorder implements DownloadListener {
        final List<Integer> codes = new ArrayList<>();
        final String savePath;
        final String unzipPath;

        Recorder(String savePath, String unzipPath) {
            this.savePath = savePath;
            this.unzipPath = unzipPath;
        }

        @Override
        public void onDownloadStart(String key) {
        }

        @Override
        public void onDownloadProgress(String key, long current, long total) {
        }

        @Override
        public void onDownloadEnd(String key, int code) {
            // Only code 0 unpacks the archive into unzipPath; any other code leaves the disk as
            // the download left it.
            codes.add(code);
            if (code == 0) {
                UnzipHelper.unzip(savePath, unzipPath);
            }
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the registry keeps one test's registered listeners from hearing the next test's
        // downloads.
        DownloadRegistry.clear();
    }

    static FrameBean.Frame firstFrame() throws Exception {
        // The path is relative to the directory the tests run in; the first frame's URL, save path
        // and unzip path all come from this JSON file.
        FrameBean bean = JsonUtils.fromJson(IoUtil.readString(new FileInputStream("stubs/server/frame.json")), FrameBean.class);
        return bean.getFrames().get(0);
    }

    @Test
    public void archiveReachesStateThreeAndIsUnzipped() throws Exception {
        FrameBean.Frame frame = firstFrame();
        assertEquals(0, DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()));
        Recorder recorder = new Recorder(frame.getSavePath(), frame.getUnzipPath());
        DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, recorder);
        int running = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
        // Right after the start the state may read 1 or 2, depending on how far the download has
        // got, so both are accepted.
        assertTrue(running == 1 || running == 2);
        StubServer.await(() -> !recorder.codes.isEmpty());
        assertEquals(0, (int) recorder.codes.get(0));
        assertEquals(3, DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()));
        assertTrue(UnzipHelper.isUnzipped(frame.getSavePath(), frame.getUnzipPath()));
        assertTrue(new File(frame.getUnzipPath(), "frame.png").isFile());
    }

    @Test
    public void missingFileEndsWithErrorAndNoFolder() throws Exception {
        String url = UrlConfig.BASE_URL + "frame/missing.zip";
        String savePath = UrlConfig.FRAME_PATH + "missing.zip";
        Recorder recorder = new Recorder(savePath, UrlConfig.FRAME_PATH + "missing");
        DownloadManager.startDownload(url, savePath, true, recorder);
        StubServer.await(() -> !recorder.codes.isEmpty());
        // A missing file ends with code 2, the state falls back to 0, and neither a saved file nor
        // an unzip folder is left.
        assertEquals(2, (int) recorder.codes.get(0));
        assertEquals(0, DownloadManager.getState(url, savePath));
        assertFalse(new File(savePath).exists());
        assertFalse(new File(UrlConfig.FRAME_PATH + "missing").exists());
    }

    @Test
    public void registeredCellHearsOnlyTheItemItShowsNow() throws Exception {
        FrameBean.Frame frame = firstFrame();
        Recorder cell = new Recorder(frame.getSavePath(), frame.getUnzipPath());
        Recorder recycled = new Recorder(frame.getSavePath(), frame.getUnzipPath());
        DownloadRegistry.register(frame.getDownloadPath(), cell);
        DownloadRegistry.register(frame.getDownloadPath(), recycled);
        DownloadRegistry.register(UrlConfig.BASE_URL + "frame/other.zip", recycled);
        // startDownload is given no listener of its own, so cell can hear the end only through the
        // registry.
        DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, null);
        StubServer.await(() -> !cell.codes.isEmpty());
        assertEquals(0, (int) cell.codes.get(0));
        // recycled was last registered for another URL, so it hears nothing of this download.
        assertTrue(recycled.codes.isEmpty());
    }
}
