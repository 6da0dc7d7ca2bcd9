package com.lorvilor.ihackernews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvilor.ihackernews.context.HNContextManager;
import com.lorvilor.ihackernews.ui.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private static StandIn standIn;
    private MainActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new StandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void startApp() throws Exception {
        standIn.pointAppAt(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.news_recycler_view);
        StandIn.waitFor(() -> list.getChildCount() == 21);
    }

    @After
    public void forgetLoadedNews() {
        HNContextManager.reset();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void topTabListsItsStoriesInOrder() {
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
        standIn.put("topstories", "[1,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25]");
        try {
            StandIn.pull(activity.findViewById(R.id.refersh_view));
            StandIn.waitFor(() -> StandIn.rowWithTitle(list, "Top story 2") == null && list.getChildCount() == 21);
            assertEquals("Top story 21", text(list.getChildAt(19), R.id.title));
            assertTrue(activity.getActionBar().getSubtitle().toString().startsWith("Last updated at "));
        } finally {
            standIn.put("topstories", "[1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25]");
        }
    }
}
