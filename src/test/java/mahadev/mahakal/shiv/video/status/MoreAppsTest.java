/*
 * Checks the more-apps list in two places. From the drawer, MyAppsActivity lists two apps, and
 * clicking one opens a Play Store details link. Back on home starts MyAppsActivity with "MoreApps"
 * set to false and finishes MainActivity. Back on that screen then finishes it too.
 */
package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Activity.MainActivity;
import com.example.status.Activity.MyAppsActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import stub.start.StartApp;

public class MoreAppsTest extends ServerTest {

    @Test
    public void theFirebaseListReachesMyAppsFromTheDrawerAndOnBackFromHome() {
        MainActivity main = StartApp.launch();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.moreapps, 0);
        Activity apps = StartApp.start(shadowOf(main).getNextStartedActivity());
        assertTrue(apps instanceof MyAppsActivity);
        RecyclerView list = apps.findViewById(R.id.recyclerView_my_apps);
        // Two rows give four texts, because each row shows an app name and a description.
        StartApp.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Set.of("Shiv Wallpapers", "Mahadev wallpapers in HD", "Shiv Aarti", "Aartis and bhajans of Bholenath"),
                new HashSet<>(StartApp.texts(list)));
        list.getChildAt(0).performClick();
        assertTrue(shadowOf(apps).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.shiv."));

        main.onBackPressed();
        Intent onBack = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAppsActivity.class.getName(), onBack.getComponent().getClassName());
        // The default of true is used so that reading false proves the extra was set to false.
        assertFalse(onBack.getBooleanExtra("MoreApps", true));
        assertTrue(main.isFinishing());
        Activity last = StartApp.start(onBack);
        last.onBackPressed();
        assertTrue(last.isFinishing());
    }
}
