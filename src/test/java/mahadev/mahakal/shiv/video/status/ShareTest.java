/*
 * Checks the detail screen's share actions against the server. An image share sends the cached
 * file through the app's FileProvider to the installed target package. The text share sends the
 * quote with no package set. A share whose image fetch fails starts nothing. Each test grants
 * storage permission, registers target packages in the shadow package manager and clears
 * FileProvider's static roots before opening a status with StatusDetailTest.openDirectly.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.loaded;
import static mahadev.mahakal.shiv.video.status.StatusDetailTest.openDirectly;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.start.StartApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stub.server.StatusServer;

public class ShareTest extends ServerTest {

    @Test
    public void whatsAppGetsTheImageFileAndShareToAllGetsTheQuoteText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // install adds a MAIN/LAUNCHER activity, so the package looks launchable to package
        // queries.
        install("com.whatsapp");
        forgetFileProviderRoots();

        Activity image = loaded(openDirectly("3", "image"));   // status 3, shiv.png
        image.findViewById(R.id.ll_whatsapp_sd).performClick();
        // The intent is only started after the image has been fetched, so the test polls with
        // peek, which leaves it queued for the get below.
        waitFor(() -> shadowOf(image).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(image).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that inner intent names the
        // target package.
        Intent toWhatsApp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, toWhatsApp.getAction());
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        Uri stream = toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", the FileProvider this app shares
        // through.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertEquals("file3.jpg", stream.getLastPathSegment());   // the image fetched into the cache
        // The bytes match the server's shiv.png exactly, so the cached file is the fetched image
        // stored unchanged under a .jpg name.
        assertArrayEquals(Files.readAllBytes(Paths.get(StatusServer.DATA_DIR, "media/shiv.png")),
                Files.readAllBytes(new File(app.getExternalCacheDir(), "file3.jpg").toPath()));

        Activity quote = loaded(openDirectly("5", "quote"));
        quote.findViewById(R.id.ll_share_sd).performClick();
        waitFor(() -> shadowOf(quote).peekNextStartedActivity() != null);
        Intent toAll = shadowOf(quote).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, toAll.getAction());
        // With no package set, every app that takes text/plain can receive the quote.
        assertEquals(null, toAll.getPackage());
        assertTrue(toAll.getStringExtra(Intent.EXTRA_TEXT).startsWith("Om Namah Shivaya - the peace of Shiv is within you"));
    }

    @Test
    public void facebookGetsTheImageThroughTheFileProviderAndAFailedFetchSharesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.facebook.katana");
        // Both targets are installed, so the check below shows this button picks its own package
        // and not the other one.
        install("com.whatsapp");
        forgetFileProviderRoots();

        Activity image = loaded(openDirectly("3", "image"));
        image.findViewById(R.id.imageView_facebook_scd).performClick();
        waitFor(() -> shadowOf(image).peekNextStartedActivity() != null);
        Intent toFacebook = shadowOf(image).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", toFacebook.getPackage());
        assertEquals(app.getPackageName() + ".provider", ((Uri) toFacebook.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // statuses is zero-based, so index 12 is the entry opened below as status 13, just as
        // index 0 is status 1.
        serveEdited(data -> data.getAsJsonArray("statuses").get(12).getAsJsonObject().addProperty("status_thumbnail_b", "gone.png"));
        Activity missing = loaded(openDirectly("13", "image"));   // its image is no longer on the server
        missing.findViewById(R.id.ll_whatsapp_sd).performClick();
        // The failure comes later as a toast, so the test polls for its text.
        waitFor(() -> "Something failed, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(missing).peekNextStartedActivity());
        // No partial file is left under file13.jpg, the file<id>.jpg name seen for status 3 as
        // file3.jpg.
        assertFalse(new File(app.getExternalCacheDir(), "file13.jpg").exists());
    }

    /** FileProvider keeps its roots in a static cache; each Robolectric test has other storage dirs (a test-host artifact). */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static map inside FileProvider; clearing it makes the next lookup
        // build its roots from this test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Registers the named app with a launcher activity, as an installed app has. */
    static void install(String packageName) {
        // Registration is in Robolectric's shadow package manager only.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        // The activity name is the package plus ".Main"; what matters is that it carries the MAIN
        // action and LAUNCHER category, which launch-intent lookups match on.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }
}
