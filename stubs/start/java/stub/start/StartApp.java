/*
 * The start: runs the stand-in server, then the app in its host, Robolectric, from the manifest's launcher activity
 * (Welcome -> Splash -> Main) until the home screen has loaded, and prints what the home screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.status.Activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mahadev.mahakal.shiv.video.status.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StatusServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StatusServer server = StatusServer.start(StatusServer.DEFAULT_PORT);
        try {
            MainActivity main = launch();
            System.out.println("Drawer header: " + texts(main.findViewById(R.id.textView_name_nav)));
            System.out.println("Slider: " + count(main, R.id.slider_home) + " items");
            System.out.println("Portrait row: " + count(main, R.id.recyclerView_portrait_home) + " items");
            System.out.println("Categories: " + texts(main.findViewById(R.id.recyclerView_home_main_fragment)));
            System.out.println("Landscape list: " + count(main, R.id.recyclerView_landscape_home) + " items, first shown: "
                    + texts(main.findViewById(R.id.recyclerView_landscape_home)));
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher activity and the activities each one starts until MainActivity has loaded its home screen. */
    public static MainActivity launch() {
        Context app = installProviders();
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(activity instanceof MainActivity)) {
            Activity current = activity;
            waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            // The previous activity stays resumed, whereas Android would pause and stop it as the
            // next one comes up.
            activity = start(shadowOf(current).getNextStartedActivity());
        }
        MainActivity main = (MainActivity) activity;
        waitFor(() -> count(main, R.id.recyclerView_landscape_home) > 0);
        return main;
    }

    /** Creates the content providers the manifest declares, as the system does when the app's process starts. */
    public static Application installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, giving the network threads time, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The number of items the list or pager with this id holds, 0 while it is absent. */
    public static int count(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) return ((RecyclerView) view).getAdapter().getItemCount();
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) return ((ViewPager) view).getAdapter().getCount();
        return 0;
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
