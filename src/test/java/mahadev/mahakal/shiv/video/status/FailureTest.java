/*
 * Checks recovery when loading fails at start. With the server stopped, MainActivity shows an
 * AlertDialog with failed_to_load and leaves the landscape list empty. Once a new server is
 * listening on the default port, the dialog's positive button retries, the list fills, and the
 * drawer shows the app name.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.message;
import static mahadev.mahakal.shiv.video.status.StatusDetailTest.text;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.example.status.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StatusServer;
import stub.start.StartApp;

public class FailureTest extends ServerTest {

    @Test
    public void failedSettingsRequestShowsTryAgainWhichLoadsHomeOnceTheServerAnswers() throws Exception {
        server.stop();
        MainActivity main = (MainActivity) StartApp.start(new Intent(StartApp.installProviders(), MainActivity.class));
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.failed_to_load), message());
        assertEquals(0, StartApp.count(main, R.id.recyclerView_landscape_home));

        // The new server is started before the retry click, on the same port, so the retried
        // request finds it.
        server = StatusServer.start(StatusServer.DEFAULT_PORT);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.waitFor(() -> StartApp.count(main, R.id.recyclerView_landscape_home) > 0);
        assertEquals("Mahadev Status", text(main, R.id.textView_name_nav));
    }
}
