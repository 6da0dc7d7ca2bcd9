package com.lorvilor.ihackernews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvilor.ihackernews.context.HNContentType;
import com.lorvilor.ihackernews.context.HNContextManager;
import com.lorvilor.ihackernews.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewsListTest extends OnStandIn {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void startApp() throws Exception {
        activity = startMain();
        // The list is looked up once here. A test that switches tabs looks it up again.
        list = activity.findViewById(R.id.news_recycler_view);
    }

    private void registerBrowser() {
        // Registers a browser activity for https VIEW intents, so a story's URL resolves to an
        // app.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void topTabListsItsStoriesInOrder() {
        // The first page holds 20 stories, and a footer row is the 21st child.
        View row = list.getChildAt(0);
        assertEquals("Top story 1", text(row, R.id.title));
        assertEquals("example1.com", text(row, R.id.domain_name));
        assertEquals("290 points", text(row, R.id.points));
        assertEquals("alice", text(row, R.id.author));
        assertEquals("6", text(row, R.id.comment_count));
        assertEquals("Top story 20", text(list.getChildAt(19), R.id.title));
    }

    @Test
    public void pullToRefreshDropsAStoryNoLongerListed() throws Exception {
        // 999 is no item: the stand-in answers null for it, and it must not become a row.
        standIn.put("topstories", "[999,1,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25]");
        try {
            // With the first 20 ids, 999 gives no row and story 2 is no longer listed, so 19
            // stories plus the footer make 20 children. Story 20 moves to index 18.
            StandIn.pull(activity.findViewById(R.id.refersh_view));
            StandIn.waitFor(() -> StandIn.rowWithTitle(list, "Top story 2") == null && list.getChildCount() == 20);
            assertEquals("Top story 1", text(list.getChildAt(0), R.id.title));
            assertEquals("Top story 20", text(list.getChildAt(18), R.id.title));
            assertTrue(activity.getActionBar().getSubtitle().toString().startsWith("Last updated at "));
        } finally {
            standIn.put("topstories", TOP_STORIES);
        }
    }

    @Test
    public void jobsTabShowsJobRows() throws Exception {
        tab(activity, "Jobs").performClick();
        StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.news_recycler_view)).getChildCount() == 3);
        // Switching tabs shows a different list, so it is looked up again.
        list = activity.findViewById(R.id.news_recycler_view);
        View job = list.getChildAt(0);
        assertEquals("Example Corp is hiring Android engineers", text(job, R.id.title));
        assertEquals("example35.com", text(job, R.id.domain_name));
        // Job rows have no comments control.
        assertNull(job.findViewById(R.id.comment_content));
        assertTrue(tab(activity, "Jobs").isSelected());
        assertTrue(activity.getActionBar().getSubtitle().toString().startsWith("Last updated at "));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWithTheFooterMeanwhile() throws Exception {
        // Child 20 is the footer, after the 20 stories.
        View footer = list.getChildAt(20);
        standIn.pause(true);
        try {
            list.scrollBy(0, list.getChildAt(14).getTop());
            StandIn.waitFor(() -> {
                list.scrollBy(0, -1000);
                list.scrollBy(0, 100000);
                return footer.getVisibility() == View.VISIBLE;
            });
        } finally {
            standIn.pause(false);
        }
        // The next page adds stories 21 to 25, making 25 rows plus the footer. The footer is then
        // hidden, since all 25 ids are loaded.
        StandIn.waitFor(() -> list.getChildCount() == 26);
        assertEquals("Top story 25", text(list.getChildAt(24), R.id.title));
        assertEquals(View.GONE, list.getChildAt(25).getVisibility());
    }

    @Test
    public void tappingARowWithAUrlViewsIt() {
        registerBrowser();
        list.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example3.com/a", intent.getDataString());
    }

    @Test
    public void withNoAppForTheUrlTheUserIsTold() {
        // With checkActivities set, Robolectric makes startActivity fail when no app resolves the
        // intent. No browser is registered here, so the app must start nothing and show an alert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No app found to open this content.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withTheNetworkDownNothingIsRequestedAndTheUserIsTold() throws Exception {
        // Shared news state is dropped so that the new activity has to load from scratch.
        HNContextManager.reset();
        // A null active network is what Utils.isNetworkConnected reads as no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The list holds only one child, and a last-updated time of -1 for top stories shows that
        // no load took place.
        assertEquals(1, ((RecyclerView) offline.findViewById(R.id.news_recycler_view)).getChildCount());
        assertEquals(-1, HNContextManager.context().getContentProvider(HNContentType.TOP_STORIES).getLastUpdatedTime());
    }
}
