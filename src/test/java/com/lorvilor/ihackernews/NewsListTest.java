package com.lorvilor.ihackernews;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;



import com.lorvilor.ihackernews.context.HNContextManager;
import com.lorvilor.ihackernews.ui.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private static StandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new StandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @After
    public void forgetLoadedNews() {
        HNContextManager.reset();
    }

    @Test
    public void topTabListsItsStoriesInOrder() throws Exception {
        standIn.pointAppAt(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView list = activity.findViewById(R.id.news_recycler_view);
        StandIn.waitFor(() -> list.getChildCount() == 21);
        System.out.println("height " + list.getHeight() + " child0 " + list.getChildAt(0).getHeight());
        View row = list.getChildAt(0);
        assertEquals("Top story 1", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}
