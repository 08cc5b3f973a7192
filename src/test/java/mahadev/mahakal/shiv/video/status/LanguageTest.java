/*
 * Checks choosing a language from the home toolbar. The menu action starts Language for a result
 * with type "menu". Picking the second entry and saving writes language_ids "2" and the Hindi flag
 * to preferences and finishes Language. Handing that result back to MainActivity reloads the
 * landscape row so it shows Hindi statuses only.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.example.status.Activity.Language;
import com.example.status.Activity.MainActivity;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stub.start.StartApp;

public class LanguageTest extends ServerTest {

    @Test
    public void aChosenLanguageIsSavedAndTheHomeReloadsWithItsStatuses() {
        MainActivity main = StartApp.launch();
        assertTrue(landscape(main).contains("Har Har Mahadev"));

        ((MaterialToolbar) main.findViewById(R.id.toolbar_main_title)).getMenu().performIdentifierAction(R.id.search_language, 0);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Language.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("menu", request.intent.getStringExtra("type"));
        Activity language = StartApp.start(request.intent);
        shadowOf((ListView) language.findViewById(R.id.listView_language)).performItemClick(1);   // Hindi
        language.findViewById(R.id.button_language_save).performClick();
        assertTrue(language.isFinishing());
        assertEquals("2", prefs().getString("language_ids", ""));
        assertTrue(prefs().getBoolean("language_hindi_selected", false));

        // Robolectric does not carry a finished activity's result back by itself, so the test
        // hands Language's result code and intent to MainActivity directly.
        shadowOf(main).receiveResult(request.intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
        StartApp.waitFor(() -> landscape(main).contains("Bholenath Kanwar Yatra"));   // Hindi, on the second page before
        assertTrue(landscape(main).contains("Jai Mahadev Bhajan"));
        assertFalse(landscape(main).contains("Har Har Mahadev"));
    }

    private static List<String> landscape(MainActivity main) {
        return StartApp.texts(main.findViewById(R.id.recyclerView_landscape_home));
    }
}
