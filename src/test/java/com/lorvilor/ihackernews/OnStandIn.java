package com.lorvilor.ihackernews;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilor.ihackernews.context.HNContextManager;
import com.lorvilor.ihackernews.ui.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests: each test class has its own API stand-in with fresh data, and the app runs
 * against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnStandIn {
    /** The stand-in's top stories as its data file holds them. */
    protected static final String TOP_STORIES = "[1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25]";
    /**
     * One per test class, started before its first test and stopped after its last.
     */
    protected static StandIn standIn;
    /** Drives the lifecycle of the activity that startMain started. */
    protected static ActivityController<MainActivity> main;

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
        // Done before the activity is built, since the activity starts loading at once.
        standIn.pointAppAt(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // 21 rows: the first page of 20 stories and the footer.
        StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.news_recycler_view)).getChildCount() == 21);
        return activity;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The dashboard's tab with the given title, or null. */
    protected static View tab(Activity activity, String title) {
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // contentEquals, because getText gives a CharSequence that need not be a String.
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                return tabs.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits for the app's request threads to end and runs what they posted, then drops the loaded
     * news, so that nothing of one test reaches the next.
     */
    @After
    public void settle() throws Exception {
        // Threads made by new Thread are named "Thread-N" and those of default executors
        // "pool-N-thread-M". Waiting until none is left lets posted work finish before the reset.
        StandIn.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("Thread-") || thread.getName().startsWith("pool-")));
        HNContextManager.reset();
    }
}
