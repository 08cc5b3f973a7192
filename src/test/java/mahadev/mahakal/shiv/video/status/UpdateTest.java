/*
 * Restarts the server with edited app_settings and checks what the main screen shows at start. The
 * new-app case shows a dialog that cannot be cancelled, in place of the home list. A forced update
 * shows a dialog that back cannot close. A plain update shows a snackbar and no dialog. settings
 * must run before any activity is launched, since it restarts the server.
 */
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

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.start.StartApp;

public class UpdateTest extends ServerTest {

    /**
     * addProperty replaces any existing value in the copied data, writing the two flags as JSON
     * booleans and the URL as a string.
     */
    private void settings(boolean isUpdate, boolean isForceUpdate, String newAppUrl) throws IOException {
        serveEdited(d -> {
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
        // The home list has no rows: the dialog replaces home instead of covering it.
        assertEquals(0, StartApp.count(main, R.id.recyclerView_landscape_home));

        dialog.findViewById(R.id.btnCloseApp).performClick();
        // The close button finishes the main activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateBlocksWithTheUpdateDialog() throws IOException {
        settings(true, true, "");
        MainActivity main = StartApp.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update Now!", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCloseApp).getVisibility());
        // Back goes to the dialog itself; it must stay showing, and with the close button gone
        // only the download button is left.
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
        // texts collects the strings under the decor view, where the snackbar is attached.
        assertTrue(StartApp.texts(root).contains("Update is available!"));
        // A null latest dialog means none was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());

        root.findViewById(R.id.snackbar_action).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
