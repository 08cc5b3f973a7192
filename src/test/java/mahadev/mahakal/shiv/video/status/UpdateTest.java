package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.status.Activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StatusServer;
import stub.start.StartApp;

public class UpdateTest extends ServerTest {

    /** Stops the running stand-in server and starts one on a copy of its data changed by edit. */
    static StatusServer serveEdited(StatusServer running, Consumer<JsonObject> edit) throws IOException {
        running.stop();
        Path src = Paths.get("stubs/server/data").toAbsolutePath(), dir = Files.createTempDirectory("status-data");
        JsonObject data = JsonParser.parseString(Files.readString(src.resolve("data.json"))).getAsJsonObject();
        edit.accept(data);
        Files.writeString(dir.resolve("data.json"), data.toString());
        Files.createSymbolicLink(dir.resolve("media"), src.resolve("media"));
        System.setProperty("status.data", dir.toString());
        try {
            return StatusServer.start(StatusServer.DEFAULT_PORT);
        } finally {
            System.clearProperty("status.data");
        }
    }

    private void settings(boolean isUpdate, boolean isForceUpdate, String newAppUrl) throws IOException {
        server = serveEdited(server, d -> {
            JsonObject s = d.getAsJsonObject("app_settings");
            s.addProperty("isUpdate", isUpdate);
            s.addProperty("isForceUpdate", isForceUpdate);
            s.addProperty("new_app_url", newAppUrl);
        });
    }

    @Test
    public void newAppUrlShowsTheNewAppDialogInsteadOfHome() throws IOException {
        settings(false, false, "https://example.com/new-app");
        MainActivity main = (MainActivity) StartApp.start(new Intent(StartApp.installProviders(), MainActivity.class));
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.screen_new_app_title), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btnDownloadNow).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/new-app", open.getDataString());
        assertEquals(0, StartApp.count(main, R.id.recyclerView_landscape_home));

        dialog.findViewById(R.id.btnCloseApp).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateBlocksWithTheUpdateDialog() throws IOException {
        settings(true, true, "");
        MainActivity main = StartApp.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update Now!", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCloseApp).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btnDownloadNow).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void plainUpdateShowsTheSnackbar() throws IOException {
        settings(true, false, "");
        MainActivity main = StartApp.launch();
        View root = main.getWindow().getDecorView();
        assertTrue(StartApp.texts(root).contains("Update is available!"));
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) root.findViewById(R.id.snackbar_action)).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
