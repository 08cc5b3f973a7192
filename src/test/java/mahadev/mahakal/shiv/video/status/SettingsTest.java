/*
 * Drives the settings page opened from the main drawer, and the share screen. It checks the cache
 * size row and its clear button, the notification switch kept in the "login" preferences, and
 * which activity each settings row starts. prefs comes from StatusDetailTest, and the launch
 * helpers come from StartApp.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Activity.AboutUs;
import com.example.status.Activity.ContactUs;
import com.example.status.Activity.Language;
import com.example.status.Activity.MainActivity;
import com.example.status.Activity.MyAppsActivity;
import com.example.status.Activity.PrivacyPolice;
import com.example.status.Activity.ShareAppActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.start.StartApp;

public class SettingsTest extends ServerTest {

    @Test
    public void settingsKeepTheNotificationChoiceClearTheCacheAndOpenEachScreen() throws Exception {
        MainActivity main = StartApp.launch();
        File cached = new File(main.getExternalCacheDir(), "cached.bin");
        // 3 × 1048576 = 3145728 bytes of zeros, which the size row is expected to show as "Size 3
        // MB"; after clearing, it shows "Size 0.0 MB".
        Files.write(cached.toPath(), new byte[3 * 1048576]);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.setting, 0);
        // Idling the main looper runs the work posted by the menu action, so the settings views
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TextView size = main.findViewById(R.id.textView_size_setting);
        assertEquals("Size 3 MB", size.getText().toString());
        main.findViewById(R.id.imageView_clear_setting).performClick();
        assertFalse(cached.exists());
        assertEquals("Size 0.0 MB", size.getText().toString());
        assertEquals("Locally cached data cleared.", ShadowToast.getTextOfLatestToast());

        SwitchMaterial notifications = main.findViewById(R.id.switch_setting);
        // The switch is expected on at first; one click must store false, and it is read back with
        // default true, so an unwritten key fails.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(prefs().getBoolean("notification", true));

        // Map.of has no fixed iteration order, so each click is followed at once by reading the
        // next started activity, which pairs that intent with its own row.
        Map<Integer, Class<?>> screens = Map.of(R.id.textView_aboutUs_setting, AboutUs.class,
                R.id.textView_privacy_policy_setting, PrivacyPolice.class, R.id.textView_contactUs_setting, ContactUs.class,
                R.id.textView_language_setting, Language.class, R.id.textView_shareApp_setting, ShareAppActivity.class,
                R.id.textView_moreApp_setting, MyAppsActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.textView_faq_setting).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.textView_point_setting).getVisibility());
        screens.forEach((id, screen) -> {
            main.findViewById(id).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(screen.getName(), open.getComponent().getClassName());
            // Each opened screen is also started, so its creation runs inside the test.
            StartApp.start(open);
        });
        // The more-apps row is clicked a second time so its list can be started and waited on
        // until it shows two rows.
        main.findViewById(R.id.textView_moreApp_setting).performClick();
        RecyclerView apps = StartApp.start(shadowOf(main).getNextStartedActivity()).findViewById(R.id.recyclerView_my_apps);
        StartApp.waitFor(() -> apps.getChildCount() == 2);
        main.findViewById(R.id.textView_rateApp_setting).performClick();
        // Rating opens the market details URI for this package.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAppSharesTheLinkResetsTheShareCounterAndReturnsOk() {
        Context app = StartApp.installProviders();
        // A nonzero counter makes the later 0 show that the screen itself wrote the reset.
        prefs().edit().putInt("COUNTER_SHOW_SHARE_POPUP", 5).commit();
        // No click follows, so the send, the reset, RESULT_OK and finishing must all happen while
        // the screen is being created.
        Activity share = StartApp.start(new Intent(app, ShareAppActivity.class).putExtra("From", "MainActivity"));
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // The counter is read with default -1, so a missing key fails the check instead of passing
        // as 0.
        assertEquals(0, prefs().getInt("COUNTER_SHOW_SHARE_POPUP", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }
}
