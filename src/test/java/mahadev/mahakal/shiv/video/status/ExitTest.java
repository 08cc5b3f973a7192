/*
 * Checks the exit flow from home. Back shows the "Exit Dialog" fragment without finishing
 * MainActivity. The dialog's exit button finishes MainActivity and starts ExitActivity, which
 * shows exit_msg_en and then finishes by itself.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.example.status.Activity.ExitActivity;
import com.example.status.Activity.MainActivity;

import java.io.IOException;

import org.junit.Test;

import stub.start.StartApp;

public class ExitTest extends ServerTest {

    @Test
    public void backOnHomeAsksThenExitThanksAndCloses() throws IOException {
        serveEdited(d -> d.remove("firebase"));   // no "more apps", which back on home would open instead
        MainActivity main = StartApp.launch();
        main.onBackPressed();
        // The dialog fragment is added asynchronously, so the test waits for its tag before
        // reading it.
        StartApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Exit Dialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Exit Dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(main.isFinishing());

        dialog.getView().findViewById(R.id.button_exit_dialog).performClick();
        assertTrue(main.isFinishing());
        Activity exit = StartApp.start(shadowOf(main).getNextStartedActivity());
        assertTrue(exit instanceof ExitActivity);
        assertEquals(main.getString(R.string.exit_msg_en), text(exit, R.id.tvExitMessage));
        // ExitActivity is not finished by the test; this waits for it to finish on its own.
        StartApp.waitFor(exit::isFinishing);
    }
}
