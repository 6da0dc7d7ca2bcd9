/*
 * Checks that the main activity, once its first page of top stories shows, lays out the dashboard
 * tabs in the order Top, New, Ask, Show, Jobs. Each tab's text is collected into one
 * space-separated string for the comparison.
 */
package com.lorvilor.ihackernews;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilor.ihackernews.ui.main.MainActivity;

import org.junit.Test;

public class MainActivityTest extends OnStandIn {

    @Test
    public void startShowsTheDashboardTabs() throws Exception {
        MainActivity activity = startMain();
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("Top New Ask Show Jobs ", titles.toString());
    }
}
