package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.status.Activity.MainActivity;
import com.example.status.Util.ApiConfig;

import org.junit.Test;

import stub.start.StartApp;

public class LaunchTest extends ServerTest {

    @Test
    public void launcherLeadsThroughSplashToHomeWithTheAppSettings() {
        MainActivity main = StartApp.launch();

        assertEquals("Mahadev Status", ((TextView) main.findViewById(R.id.textView_name_nav)).getText().toString());
        assertEquals(5, ApiConfig.interstitialAdClick);
        assertTrue(StartApp.count(main, R.id.slider_home) > 0);
    }
}
