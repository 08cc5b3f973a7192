/*
 * Tests of the home screen's sections and of paged lists, with shared helpers for scrolling,
 * clicking list items and waiting. Counts include one trailing extra row, either "view all" or
 * load-more. Scrolling to the end of a paged list requests the next page and appends it. An empty
 * page stops further paging for that list, and refreshing replaces the home fragment and cancels
 * its slider timer.
 */
package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;
import static stub.start.StartApp.count;
import static stub.start.StartApp.texts;
import static stub.start.StartApp.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Activity.MainActivity;
import com.example.status.Activity.PortraitStatusActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;

import stub.start.StartApp;

public class HomeTest extends ServerTest {

    @Test
    public void homeShowsItsFourSectionsAndScrollAppendsTheNextPage() {
        MainActivity main = StartApp.launch();
        waitFor(() -> count(main, R.id.slider_home) == 4);                     // statuses 1, 3, 5, 6 are slider statuses
        waitFor(() -> count(main, R.id.recyclerView_portrait_home) == 6 + 1);  // 6 portrait statuses + "view all"
        // The four category names plus a "More" entry.
        waitFor(() -> count(main, R.id.recyclerView_home_main_fragment) == 4 + 1);
        assertEquals(new HashSet<>(Arrays.asList("Mahadev", "Mahakal", "Bholenath", "Shiv Quotes", "More")),
                new HashSet<>(texts(main.findViewById(R.id.recyclerView_home_main_fragment))));
        assertEquals(5 + 1, count(main, R.id.recyclerView_landscape_home)); // landscape page 1 + load-more row
        // The first landscape status on page 1.
        assertEquals("Har Har Mahadev", texts(main.findViewById(R.id.recyclerView_landscape_home)).get(0));

        scrollDown(main.findViewById(R.id.recyclerView_landscape_home));
        waitFor(() -> count(main, R.id.recyclerView_landscape_home) == 8 + 1);  // page 2 (3 more) appended
    }

    @Test
    public void viewAllOfThePortraitRowOpensThePagedPortraitGrid() {
        MainActivity main = StartApp.launch();
        waitFor(() -> count(main, R.id.recyclerView_portrait_home) == 6 + 1);
        // Position 6 is the "view all" item that follows the six portrait statuses.
        click(main.findViewById(R.id.recyclerView_portrait_home), 6, R.id.llViewAllPortrait);
        Activity grid = StartApp.start(shadowOf(main).getNextStartedActivity());
        assertEquals(PortraitStatusActivity.class, grid.getClass());
        // The grid pages its statuses as five, then one more, which adds up to the same six
        // portrait statuses as the home row.
        waitFor(() -> count(grid, R.id.recyclerView_portrait_fragment) == 5 + 1);
        scrollDown(grid.findViewById(R.id.recyclerView_portrait_fragment));
        waitFor(() -> count(grid, R.id.recyclerView_portrait_fragment) == 6 + 1);
    }

    @Test
    public void anEmptyPageEndsPagingEvenWhenTheServerLaterHasMore() throws Exception {
        MainActivity main = StartApp.launch();
        RecyclerView list = main.findViewById(R.id.recyclerView_landscape_home);
        scrollDown(list);
        waitFor(() -> count(main, R.id.recyclerView_landscape_home) == 8 + 1);
        scrollDown(list);                       // page 3 is empty: the load-more spinner goes
        waitFor(() -> !spinning(list));

        // Adds ten copies of the first status, with ids "100" through "109", so the server now has
        // more landscape statuses than before.
        serveEdited(data -> {
            JsonArray statuses = data.getAsJsonArray("statuses");
            for (int i = 0; i < 10; i++) {      // 10 more landscape statuses: page 4 would not be empty
                JsonObject copy = statuses.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("id", "10" + i);
                statuses.add(copy);
            }
        });

        // Scrolling up first lets the next scrollDown actually move the list; a list already at
        // its end would not scroll.
        list.scrollBy(0, -300);
        scrollDown(list);
        // Gives any request set off by the scroll three seconds to show up before the test asserts
        // that nothing was appended.
        idle(3000);
        assertEquals(8 + 1, count(main, R.id.recyclerView_landscape_home));
        assertFalse(spinning(list));
    }

    @Test
    public void refreshingReplacesTheHomeScreenAndStopsItsSlider() throws Exception {
        MainActivity main = StartApp.launch();
        waitFor(() -> count(main, R.id.slider_home) == 4);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main);
        // Reads the home fragment's private "sliderTimer" field by reflection before the refresh
        // replaces that fragment.
        Timer slider = (Timer) StatusDetailTest.field(home, "sliderTimer");
        main.refreshContent();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main) != home);
        // Timer.schedule throws IllegalStateException once the timer has been cancelled, which
        // proves the old fragment stopped its slider.
        assertThrows(IllegalStateException.class, () -> slider.schedule(new TimerTask() {   // a cancelled timer refuses work
            public void run() {
            }
        }, 0));
    }

    /**
     * Returns false when no progressBar row is bound; isShown also requires the view and its
     * ancestors to be visible.
     */
    static boolean spinning(RecyclerView list) {
        View spinner = list.findViewById(R.id.progressBar);
        return spinner != null && spinner.isShown();
    }

    static void idle(long ms) {
        // For example, idle(500) returns once uptime has moved 500 ms past the moment of the call.
        long end = SystemClock.uptimeMillis() + ms;
        waitFor(() -> SystemClock.uptimeMillis() >= end);
    }

    /** Scrolls the list to its end, as a finger would. */
    static void scrollDown(RecyclerView list) {
        // 10 000 px is more than any list here can scroll, so the list reaches its end. The 50 ms
        // idle lets scroll listeners and posted layout work run.
        list.scrollBy(0, 10_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Brings the item at the position into view and clicks its view with the id. */
    static void click(RecyclerView list, int position, int viewId) {
        // scrollToPosition takes effect on the next layout pass, so the test waits for the holder
        // before clicking.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Clicks the view with the id inside the shown item whose texts include the text. */
    static void click(RecyclerView list, String text, int viewId) {
        // Only rows that are currently attached are searched. If none of them contains the text,
        // an AssertionError lists the texts that are shown.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).findViewById(viewId).performClick();
                return;
            }
        throw new AssertionError(text + " not shown in " + texts(list));
    }
}
