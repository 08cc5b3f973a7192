/*
 * Runs VideoUploadService directly with Robolectric. A START intent carrying file paths and form
 * extras must reach the server as one user_video_upload whose fields and stored files match. A
 * restart with a null intent stops the service. An upload with the server down stops it, removes
 * its notification and shows the failure toast. The upload ends later, so those two tests poll
 * until the service stops itself.
 */
package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.example.status.Service.VideoUploadService;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StatusServer;
import stub.start.StartApp;

public class UploadTest extends ServerTest {

    @Test
    public void startActionSendsTheMultipartUploadTheServerStores() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Path media = Paths.get(StatusServer.DATA_DIR, "media");
        // Copies into the cache under new names, so a stored path ending in clip.mp4 shows this
        // copy was the file sent.
        File video = Files.copy(media.resolve("shiv.mp4"), app.getCacheDir().toPath().resolve("clip.mp4")).toFile();
        File thumb = Files.copy(media.resolve("shiv.png"), app.getCacheDir().toPath().resolve("thumb.png")).toFile();
        // Each value is checked back under its own key, except videoType, which the server
        // receives as video_layout.
        Map<String, String> extras = Map.of("user_id", "7", "cat_id", "2", "videoType", "Portrait", "video_title", "Har Har Mahadev",
                "lang_ids", "1,2", "video_tags", "shiv,mahakal");
        Intent intent = new Intent(app, VideoUploadService.class).setAction("com.vu.action.START")
                .putExtra("video_local", video.getPath()).putExtra("video_thumbnail", thumb.getPath());
        extras.forEach(intent::putExtra);

        // startCommand(0, 1) hands the intent to onStartCommand with start id 1.
        VideoUploadService service = Robolectric.buildService(VideoUploadService.class, intent).create().startCommand(0, 1).get();
        // Both conditions are polled, so the asserts read a finished request from a service that
        // has already stopped.
        StartApp.waitFor(() -> server.uploads().size() == 1 && shadowOf(service).isStoppedBySelf());

        JsonObject got = server.uploads().get(0);
        assertEquals("user_video_upload", got.get("method_name").getAsString());
        extras.forEach((k, v) -> assertEquals(v, got.get(k.equals("videoType") ? "video_layout" : k).getAsString()));
        // The server reports where it wrote each part; comparing bytes shows both files arrived
        // whole.
        Path storedVideo = Paths.get(got.get("video_local").getAsString()), storedThumb = Paths.get(got.get("video_thumbnail").getAsString());
        assertTrue(storedVideo.endsWith("clip.mp4"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(storedVideo));
        assertArrayEquals(Files.readAllBytes(thumb.toPath()), Files.readAllBytes(storedThumb));
    }

    @Test
    public void aRestartWithoutItsIntentStopsTheService() {
        VideoUploadService service = Robolectric.buildService(VideoUploadService.class).create().get();
        // A null intent, as the system passes when it restarts a service without redelivering; the
        // service must stop with no work.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anUploadTheServerDoesNotTakeStopsTheServiceAndSaysSo() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File video = Files.copy(Paths.get(StatusServer.DATA_DIR, "media/shiv.mp4"), app.getCacheDir().toPath().resolve("clip.mp4")).toFile();
        // Stopped before the service starts, so the upload finds nothing listening on the port.
        server.stop();
        Intent intent = new Intent(app, VideoUploadService.class).setAction("com.vu.action.START")
                .putExtra("video_local", video.getPath()).putExtra("video_thumbnail", video.getPath());
        VideoUploadService service = Robolectric.buildService(VideoUploadService.class, intent).create().startCommand(0, 1).get();
        StartApp.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // Checks that stopping asked for the foreground notification to be removed.
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertEquals(app.getString(R.string.failed_try_again), ShadowToast.getTextOfLatestToast());
    }
}
