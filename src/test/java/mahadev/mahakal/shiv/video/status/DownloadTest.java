/*
 * Covers downloads: a video saved through DownloadVideoService, an image saved from the detail
 * screen, and video downloads that fail. The success test checks the saved bytes against the
 * server's media files. It also checks the rows the app writes to its download database and the
 * server's download counter. The failure test runs three broken cases through the service and
 * checks that it cleans up. Both tests use the static AppHelper.canDownload flag and fixed
 * download folders, so each one sets them up itself.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.loaded;
import static mahadev.mahakal.shiv.video.status.StatusDetailTest.openDirectly;
import static mahadev.mahakal.shiv.video.status.StatusDetailTest.openFromHome;
import static mahadev.mahakal.shiv.video.status.StatusDetailTest.signIn;
import static mahadev.mahakal.shiv.video.status.StatusDetailTest.status;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.start.StartApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.database.StatusDatabase;
import app.model.ContentDetails;

import com.example.status.Service.DownloadVideoService;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.AppHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.StatusServer;

public class DownloadTest extends ServerTest {

    @Test
    public void videoIsDownloadedByTheServiceSavedAndCountedThenAnImageIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download folders are on external storage, so write permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File videoFile = new File(ApiConfig.videoPath, "filename-1.mp4"), imageFile = new File(ApiConfig.imagePath, "filename-3.jpg");
        videoFile.delete();   // the download folders are static paths: other tests in this JVM may have filled them
        imageFile.delete();
        // The flag is static and shared between tests, so it is set here instead of being left to
        // an earlier test.
        AppHelper.canDownload = true;
        // Signs in as user 7, whose download is then counted on the server.
        signIn("7");
        Activity detail = openFromHome(0);   // status 1, a landscape video
        detail.findViewById(R.id.ll_download_sd).performClick();

        // Robolectric only records the started service, so the test builds and starts it by hand
        // with the same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadVideoService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadVideoService.class, started).create().startCommand(0, 1);
        byte[] served = Files.readAllBytes(Paths.get(StatusServer.DATA_DIR, "media/shiv.mp4"));
        // Waits until the whole file is written, then compares it byte for byte.
        waitFor(() -> videoFile.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(videoFile.toPath()));
        // The row's fields are reused: for a video, url holds the type and subtitle holds the
        // saved path.
        waitFor(() -> row("Landscape", "1") != null);
        assertEquals("video", row("Landscape", "1").getUrl());
        assertEquals(videoFile.getPath(), row("Landscape", "1").getSubtitle());
        // Polls the server until status 1's download total reads 10 for this user.
        waitFor(() -> status("1", "7").get("total_download").getAsString().equals("10"));

        Activity image = loaded(openDirectly("3", "image"));   // status 3, a landscape image
        image.findViewById(R.id.ll_download_sd).performClick();
        byte[] png = Files.readAllBytes(Paths.get(StatusServer.DATA_DIR, "media/shiv.png"));
        // The test runs no service for the image. The click alone must write the file and the
        // database row, and the row's category field holds the path.
        waitFor(() -> imageFile.length() == png.length && row("Landscape", "3") != null);
        assertEquals(imageFile.getPath(), row("Landscape", "3").getCategory());
    }

    /** A video the server lacks, a server that can't be reached, a folder that can't be written: no file, the service stops. */
    @Test
    public void aFailedVideoDownloadLeavesNoFileAndStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // Each case gives a URL and a target folder: a file the server lacks, a port where nothing
        // listens, and a folder that doesn't exist.
        String[][] cases = {{ApiConfig.SERVER + "media/lost.mp4", ApiConfig.videoPath},
                {"http://localhost:1/media/shiv.mp4", ApiConfig.videoPath}, {ApiConfig.SERVER + "media/shiv.mp4", ApiConfig.videoPath + "gone"}};
        // The main folder exists, so only the third case fails for lack of a folder.
        new File(ApiConfig.videoPath).mkdirs();
        for (String[] c : cases) {
            // Cleared before each run; the service must set it back to true when it gives up.
            AppHelper.canDownload = false;
            Intent start = new Intent(app, DownloadVideoService.class).setAction("com.dv.action.START").putExtra("video_id", "2")
                    .putExtra("downloadUrl", c[0]).putExtra("file_path", c[1]).putExtra("file_name", "filename-2.mp4").putExtra("status_type", "video");
            // startCommand delivers the start intent, and get returns the service instance to
            // inspect.
            DownloadVideoService service = Robolectric.buildService(DownloadVideoService.class, start).create().startCommand(0, 1).get();
            waitFor(() -> shadowOf(service).isStoppedBySelf());
            assertTrue(shadowOf(service).getNotificationShouldRemoved());
            assertFalse(new File(c[1], "filename-2.mp4").exists());
            assertTrue(AppHelper.canDownload);
        }
    }

    /**
     * Looks up a download row by layout and status id, and returns null when there is none. The
     * database is closed after each lookup.
     */
    static ContentDetails row(String layout, String id) {
        try (StatusDatabase db = new StatusDatabase(RuntimeEnvironment.getApplication())) {
            for (ContentDetails row : db.getDownloads(layout)) if (row.getId().equals(id)) return row;
            return null;
        }
    }
}
