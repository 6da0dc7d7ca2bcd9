package com.lorvilor.ihackernews;

import android.support.v7.widget.RecyclerView;

import com.lorvilor.ihackernews.context.HNContextManager;
import com.lorvilor.ihackernews.ui.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: each test class has its own API stand-in with fresh data, and the app runs
 * against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnStandIn {
    protected static StandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new StandIn();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /** MainActivity pointed at the stand-in, once the first page of top stories shows. */
    protected static MainActivity startMain() throws Exception {
        standIn.pointAppAt(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.news_recycler_view)).getChildCount() == 21);
        return activity;
    }

    /**
     * Waits for the app's request threads to end and runs what they posted, then drops the loaded
     * news, so that nothing of one test reaches the next.
     */
    @After
    public void settle() throws Exception {
        StandIn.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("Thread-") || thread.getName().startsWith("pool-")));
        HNContextManager.reset();
    }
}
