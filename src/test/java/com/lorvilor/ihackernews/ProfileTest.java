package com.lorvilor.ihackernews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilor.ihackernews.ui.main.MainActivity;
import com.lorvilor.ihackernews.ui.profile.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileTest extends OnStandIn {
    private UserProfileActivity profile;

    /** Taps the author of the first top story and opens the profile it asks for. */
    @Before
    public void openAuthorProfile() throws Exception {
        MainActivity activity = startMain();
        ((RecyclerView) activity.findViewById(R.id.news_recycler_view)).getChildAt(0).findViewById(R.id.author).performClick();
        // Robolectric only records the started intent, so the profile is built from that same
        // intent, extras included, on the next lines.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), intent.getComponent().getClassName());
        profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        StandIn.waitFor(() -> tabs().getChildCount() == 2);
    }

    /**
     * The children of this view are the tab TextViews themselves, which is what the casts in the
     * first test rely on.
     */
    private ViewGroup tabs() {
        return profile.findViewById(R.id.profile_tab_layout);
    }

    /**
     * row is a laid-out child position, not an adapter position; the first test expects 0 for the
     * username and 2 for the karma.
     */
    private String info(int row) {
        View view = ((RecyclerView) profile.findViewById(R.id.user_info_list)).getChildAt(row);
        return text(view, R.id.title) + ": " + text(view, R.id.value);
    }

    /** The SUBMISSIONS tab's list, once its first page (20 rows and the footer) shows. */
    private RecyclerView submissions() throws Exception {
        // Child 1 is the SUBMISSIONS tab, and its click swaps the pager's page. submissions_list
        // stays null until the new page's fragment has a view, so the wait checks for null before
        // casting.
        tabs().getChildAt(1).performClick();
        StandIn.waitFor(() -> profile.findViewById(R.id.submissions_list) != null
                && ((RecyclerView) profile.findViewById(R.id.submissions_list)).getChildCount() == 21);
        return profile.findViewById(R.id.submissions_list);
    }

    /**
     * Scrolling far past the end brings up the next page. The wait for 24 children allows for the
     * 23 submissions that the tab label counts, plus one.
     */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollBy(0, 100000);
        StandIn.waitFor(() -> list.getChildCount() == 24);
    }

    @Test
    public void authorTapShowsTheUsersInfo() {
        assertEquals("Username: alice", info(0));
        assertEquals("Creation Time: March 13, 2011", info(1));
        assertEquals("Karma: 1234", info(2));
        assertEquals("About: Writes about testing.\n\nSite: example.org/alice", info(3));
        assertEquals("INFO", ((TextView) tabs().getChildAt(0)).getText().toString());
        // The count in this label, 23, is the number that scrollToEnd's 24 children rest on.
        assertEquals("SUBMISSIONS (23)", ((TextView) tabs().getChildAt(1)).getText().toString());
    }

    /**
     * Comments are read by R.id.text and stories by R.id.title. Row 20, a job, has no
     * comment_content view, while story and poll rows use theirs in the next test.
     */
    @Test
    public void submissionsComeAPageAtATimeEachKindInItsRow() throws Exception {
        RecyclerView list = submissions();
        assertEquals("Second reply to the first comment.", text(list.getChildAt(0), R.id.text));
        assertEquals("Top story 1", text(list.getChildAt(3), R.id.title));
        assertEquals("Ask: How do you test offline apps?", text(list.getChildAt(18), R.id.title));
        scrollToEnd(list);
        assertEquals("Sample Labs is hiring a backend developer", text(list.getChildAt(20), R.id.title));
        assertNull(list.getChildAt(20).findViewById(R.id.comment_content));
        assertEquals("I use all three.", text(list.getChildAt(21), R.id.text));
        assertEquals("Poll: Favourite text editor?", text(list.getChildAt(22), R.id.title));
    }

    @Test
    public void submissionRowsOpenTheirComments() throws Exception {
        RecyclerView list = submissions();
        scrollToEnd(list);
        opensComments(StandIn.rowWithTitle(list, "Top story 1").findViewById(R.id.comment_content),
                "Top story 1", "Second top-level comment, no replies.");
        // A comment row is tapped as a whole, and the bar's title is the comment's text as stored,
        // markup included.
        opensComments(list.getChildAt(2), "Reply to the first comment.<p>It has a second paragraph with <i>italics</i>.",
                "Another third-level reply that's short.");
        opensComments(StandIn.rowWithTitle(list, "Poll: Favourite text editor?").findViewById(R.id.comment_content),
                "Poll: Favourite text editor?", "I use all three.");
    }

    /** Its comments come over the profile, titled, with both replies; then back. */
    private void opensComments(View tap, String title, String secondReply) throws Exception {
        tap.performClick();
        // The comments list may not exist yet right after the tap, so the null check guards the
        // cast and the row read.
        StandIn.waitFor(() -> {
            RecyclerView comments = profile.findViewById(R.id.comments_recycler_view);
            return comments != null && comments.getChildCount() == 3
                    && secondReply.equals(text(comments.getChildAt(2), R.id.text));
        });
        assertEquals(title, profile.getActionBar().getTitle().toString());
        assertEquals(2, ((ViewGroup) profile.findViewById(R.id.container)).getChildCount());
        // Back pops the fragment back stack before anything else, so the profile activity stays
        // and the next tap runs on the same screen.
        profile.onBackPressed();
        StandIn.waitFor(() -> profile.findViewById(R.id.comments_recycler_view) == null);
    }

    @Test
    public void pullsReloadSubmissionsFromPageOneAndTheProfile() throws Exception {
        RecyclerView list = submissions();
        scrollToEnd(list);
        SwipeRefreshLayout inner = profile.findViewById(R.id.submissions_refresh_view);
        // The list goes back to the top before the pull, since a SwipeRefreshLayout only starts a
        // refresh when its child cannot scroll up any further.
        list.scrollBy(0, -100000);
        StandIn.pull(inner);
        // 21 children again means the list was cut back to page one; a false isRefreshing means
        // the reload has finished.
        StandIn.waitFor(() -> list.getChildCount() == 21 && !inner.isRefreshing());
        assertEquals("Top story 1", text(list.getChildAt(3), R.id.title));

        standIn.put("user/alice/karma", "999");
        try {
            StandIn.pull(profile.findViewById(R.id.profile_refresh_view));
            // A missing info list would make info(2) throw inside the condition and end the wait,
            // hence the null check first.
            StandIn.waitFor(() -> profile.findViewById(R.id.user_info_list) != null && "Karma: 999".equals(info(2)));
        } finally {
            standIn.put("user/alice/karma", "1234");
        }
    }

    @Test
    public void unknownUserEndsInAnAlert() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", "nobody");
        profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
