/*
 * Checks that launching reaches MainActivity with the server's settings applied: the drawer shows
 * the app name, ApiConfig.interstitialAdClick is 5 and the slider has items.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.status.Activity.MainActivity;
import com.example.status.Util.ApiConfig;

import org.junit.Test;

import stub.start.StartApp;

public class LaunchTest extends ServerTest {

    @Test
    public void launcherLeadsThroughSplashToHomeWithTheAppSettings() {
        MainActivity main = StartApp.launch();

        assertEquals("Mahadev Status", text(main, R.id.textView_name_nav));
        assertEquals(5, ApiConfig.interstitialAdClick);
        assertTrue(StartApp.count(main, R.id.slider_home) > 0);
    }
}
