/*
 * Checks that list clicks and detail actions still work with every ad type switched on, once with
 * AdMob and once with Facebook ads. Both tests share one routine. It turns on all ad flags in the
 * stored settings, opens a quote from the home list and copies it.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.openFromHome;
import static mahadev.mahakal.shiv.video.status.StatusDetailTest.prefs;
import static mahadev.mahakal.shiv.video.status.StatusDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;

/** Every ad enabled, interstitials due on each click and a native ad after every 2 items: the stand-ins never fill. */
public class AdsTest extends ServerTest {

    @Test
    public void withAdMobAdsAListClickAndADetailActionStillGoThrough() {
        clickAndCopyWithAds(true);
    }

    @Test
    public void withFacebookAdsAListClickAndADetailActionStillGoThrough() {
        clickAndCopyWithAds(false);
    }

    private static void clickAndCopyWithAds(boolean admob) {
        // commit, not apply, so the settings are written before the screens read them.
        prefs().edit().putBoolean("isAdsEnabled", true).putBoolean("isInter", true).putBoolean("isNative", true)
                .putBoolean("isBanner", true).putBoolean("isAdmobEnabled", admob)
                .putLong("interAdCount", 1).putLong("actionInterCount", 1).putLong("nativeAdAfterItemCount", 2).commit();
        Activity detail = openFromHome(4, R.id.ll_quotes_adapter);   // 1, 3, ad, 4, 5: the quote of status 5
        assertEquals("Om Namah Shivaya - the peace of Shiv is within you", text(detail, R.id.textView_quotes_scd));

        // The copy must still reach the clipboard even though an interstitial is due on this
        // action.
        detail.findViewById(R.id.ll_copy_qoute_sd).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Om Namah Shivaya"));
    }
}
