package com.lorvilor.ihackernews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lorvilor.ihackernews.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends OnStandIn {
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = startMain();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private View row(int listId, String title) throws Exception {
        // The list may not exist yet, or may still be loading, so both are waited for before the
        // row is looked up.
        StandIn.waitFor(() -> list(listId) != null && StandIn.rowWithTitle(list(listId), title) != null);
        return StandIn.rowWithTitle(list(listId), title);
    }

    private RecyclerView open(View view, int rows) throws Exception {
        view.performClick();
        // Looking up the id finds the newest comments list on screen, so this waits for the newly
        // opened screen's list. The row count includes its header row.
        StandIn.waitFor(() -> list(R.id.comments_recycler_view) != null && list(R.id.comments_recycler_view).getChildCount() == rows);
        return list(R.id.comments_recycler_view);
    }

    private void back() {
        // A key down followed by a key up makes a full back press. Idling the main looper then
        // runs the back navigation before the next check.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int progress(RecyclerView comments) {
        // Child 0 is the header row, and its progress bar shows while comments are loading.
        return comments.getChildAt(0).findViewById(R.id.header_progress).getVisibility();
    }

    @Test
    public void storyCommentsShowUnderTheStoryHeaderInApiOrder() throws Exception {
        // Top story 2 has no comments, so tapping it only shows a toast and no comments list is
        // created.
        row(R.id.news_recycler_view, "Top story 2").findViewById(R.id.comment_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No comments yet.", ShadowToast.getTextOfLatestToast());
        assertNull(list(R.id.comments_recycler_view));

        standIn.pause(true);
        RecyclerView comments;
        try {
            comments = open(row(R.id.news_recycler_view, "Top story 1").findViewById(R.id.comment_content), 1);
            assertEquals(View.VISIBLE, progress(comments));
        } finally {
            standIn.pause(false);
        }
        // Three rows: the header, bob's comment and the second top-level comment.
        StandIn.waitFor(() -> comments.getChildCount() == 3 && progress(comments) != View.VISIBLE);
        View header = comments.getChildAt(0);
        assertEquals("Top story 1 290 6", text(header, R.id.header_text) + " " + text(header, R.id.points) + " " + text(header, R.id.comments));
        assertEquals("bob 2 replies", text(comments.getChildAt(1), R.id.author) + " " + text(comments.getChildAt(1), R.id.replies));
        assertEquals("Second top-level comment, no replies.", text(comments.getChildAt(2), R.id.text));
        assertEquals("Top story 1", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void commentsThatArriveWhileTheScreenIsPausedShowOnResume() throws Exception {
        standIn.pause(true);
        RecyclerView comments;
        try {
            comments = open(row(R.id.news_recycler_view, "Top story 1").findViewById(R.id.comment_content), 1);
            // The activity is paused while replies are still held, so the comments arrive while
            // the screen is not resumed.
            main.pause();
        } finally {
            standIn.pause(false);
        }
        // Loading ends, which hides the progress bar, but the comment rows are only expected after
        // the activity resumes.
        StandIn.waitFor(() -> progress(comments) != View.VISIBLE);
        main.resume().postResume();
        StandIn.waitFor(() -> comments.getChildCount() == 3);
    }

    @Test
    public void repliesOpenInTurnAndBackReturnsInOrder() throws Exception {
        CharSequence listTitle = activity.getActionBar().getTitle();
        RecyclerView comments = open(row(R.id.news_recycler_view, "Top story 1").findViewById(R.id.comment_content), 3);
        // Clicking bob's comment opens its replies: the comment as the header, followed by its two
        // replies.
        RecyclerView replies = open(comments.getChildAt(1), 3);
        assertEquals("First comment on top story 1, with a link.", text(replies.getChildAt(0), R.id.header_text));
        // Only the first line of the reply's text is compared.
        assertEquals("Reply to the first comment.", text(replies.getChildAt(1), R.id.text).split("\n")[0]);
        assertEquals("Second reply to the first comment.", text(replies.getChildAt(2), R.id.text));

        // The second reply has no replies of its own, so a toast shows and the same list stays on
        // screen.
        replies.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No replies yet.", ShadowToast.getTextOfLatestToast());
        assertEquals(replies, list(R.id.comments_recycler_view));

        // The first back press returns to the story's comments and its title. The second returns
        // to the news list and the title it had before.
        back();
        assertEquals("Top story 1", text(list(R.id.comments_recycler_view).getChildAt(0), R.id.header_text));
        assertEquals("Top story 1", activity.getActionBar().getTitle().toString());
        back();
        assertNull(list(R.id.comments_recycler_view));
        row(R.id.news_recycler_view, "Top story 1");
        assertEquals(listTitle, activity.getActionBar().getTitle());
    }

    @Test
    public void textOnlyAskAndJobShowTheirText() throws Exception {
        // An Ask item's row opens a list whose header shows the item's text, with its paragraph
        // break kept.
        tab(activity, "Ask").performClick();
        RecyclerView ask = open(row(R.id.news_recycler_view, "Ask: How do you test offline apps?"), 2);
        assertEquals("I want to test against a local API.\n\nWhat do you use?", text(ask.getChildAt(0), R.id.detail_text));
        back();

        tab(activity, "Jobs").performClick();
        // A job row opens a detail view rather than a comments list, and that view hides the
        // comments control.
        row(R.id.news_recycler_view, "Sample Labs is hiring a backend developer").performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.title_text) != null);
        View article = activity.findViewById(R.id.container);
        assertEquals("Sample Labs is hiring a backend developer", text(article, R.id.title_text));
        assertEquals("Remote friendly.\n\nWrite to jobs@example.org.", text(article, R.id.detail_text));
        assertEquals("alice 1", text(article, R.id.author) + " " + text(article, R.id.points));
        assertFalse(text(article, R.id.time).isEmpty());
        assertEquals(View.GONE, article.findViewById(R.id.comments).getVisibility());
    }
}
