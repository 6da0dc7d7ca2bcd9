/*
 * Shows a story or comment with its top-level replies in a list, fetching replies not yet loaded
 * in the background and refreshing the list when the fetch ends. Tapping a reply pushes another
 * instance of this fragment for that reply onto the back stack, and tapping an author opens the
 * user profile. The fragment swaps the action bar title while resumed and restores the earlier
 * title on pause. Callers must set news, and usually title, before the view is created, since
 * setupUIComponents reads news at once.
 */
package com.lorvilor.ihackernews.ui.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.context.HNContentProvider;
import com.lorvilor.ihackernews.context.HNContentType;
import com.lorvilor.ihackernews.context.HNContextManager;
import com.lorvilor.ihackernews.model.news.CSItem;
import com.lorvilor.ihackernews.model.news.Comment;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.model.news.wrapper.ItemWrapper;
import com.lorvilor.ihackernews.ui.profile.UserProfileActivity;
import com.lorvilor.ihackernews.utility.Log;
import com.lorvilor.ihackernews.utility.Utils;
import com.lorvilor.ihackernews.webservices.api.ApiResponseResult;
import com.lorvilor.ihackernews.webservices.api.HNServices;

import java.util.ArrayList;
import java.util.Calendar;

public class TopCommentsFragment extends Fragment implements HNContentProvider.HNContentListener {
    private static final String TAG = "ash_tcf";
    private static final int MAX_COMMENT_CNT = 10;

    private RecyclerView commentsRecyclerView;
    private RecyclerView.LayoutManager commentsLayoutManager;
    private TopCommentsAdapter commentsAdapter;
    public CSItem news;
    public String title;
    private CharSequence cacheTitle;

    private HNServices service;
    private long startTime;
    private int refreshCounter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.top_comments_fragment, container, false);
        commentsRecyclerView = (RecyclerView) rootView.findViewById(R.id.comments_recycler_view);

        setupUIComponents();
        setupListeners();

        // Registers with the new-stories content provider; every news callback here returns false
        // and only refreshUI does work. The registration is undone in onDestroyView.
        HNContextManager.context().getContentProvider(HNContentType.NEW_STORIES).registerForListener(this, false);

        // Retain-instance doubles as a first-run flag: the load starts only on the first view
        // creation, and a view recreated for the retained fragment reuses the comments already
        // loaded.
        if (!getRetainInstance()) {
            loadCommentsInBackground();
            setRetainInstance(true);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle();
        refreshUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeActionBarTitle();
    }

    private void setActionBarTitle() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The current title is saved on each resume so removeActionBarTitle can put it back on
        // pause.
        cacheTitle = actionBar.getTitle();
        actionBar.setTitle(title);
    }

    private void removeActionBarTitle() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        actionBar.setTitle(cacheTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        HNContextManager.context().getContentProvider(HNContentType.NEW_STORIES).removeFromListener(this);
    }

    private void setupUIComponents() {
        commentsLayoutManager = new LinearLayoutManager(getActivity());
        // The fragment's own news item is the header, and its comment list is the adapter's
        // backing list.
        commentsAdapter = new TopCommentsAdapter(getActivity(), news, news.getComments(), new CommentEventListener() {
            @Override
            public void onCommentClick(Comment comment) {
                openReplies(comment, getActivity());
            }

            @Override
            public void onAuthorClick(String userId) {
                openAuthorDetails(userId);
            }
        });

        commentsRecyclerView.setLayoutManager(commentsLayoutManager);
        commentsRecyclerView.setAdapter(commentsAdapter);
    }

    /**
     * Needs only an activity, not a fragment instance. When haveComments() is false, a toast is
     * shown and no fragment is added.
     */
    public static void openReplies(Comment replies, FragmentActivity activity) {
        if (replies.haveComments()) {
            // create comments fragment for the replied comment
            TopCommentsFragment fragment = new TopCommentsFragment();
            fragment.news = replies;
            // The comment's text is used as the action bar title as is, without HTML rendering.
            fragment.title = replies.text;

            // replace plus addToBackStack lets back return to the parent list.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            Utils.showToast(activity, activity.getString(R.string.no_replies_msg), Toast.LENGTH_SHORT);
        }

    }

    private void openAuthorDetails(String userId) {
        Intent i = new Intent(getActivity(), UserProfileActivity.class);
        // UserProfileActivity receives the author under the user_id extra key.
        i.putExtra("user_id", userId);
        getActivity().startActivity(i);
    }

    private void setupListeners() {

    }

    private void loadCommentsInBackground() {
        // A new request starts only when none exists or the last one has finished, so repeated
        // calls during a fetch are ignored.
        if ((service == null) || (!service.isProcessing())) {
            service = new HNServices();
            startTime = Calendar.getInstance().getTimeInMillis();
            refreshCounter = 0;
            // Only comments not already present are requested; each success appends its collection
            // to news, and onProcessFinished refreshes the list before hiding the progress bar.
            service.getComments(getActivity(), news.getNonExistComments(), new HNServices.HNServicesListener() {
                @Override
                public void onProcessStarted() {
                    commentsAdapter.requestProgress(true);
                }

                @Override
                public void onProcessFinished() {
                    refreshUI();
                    commentsAdapter.requestProgress(false);
                }

                @Override
                public void onSuccess(ApiResponseResult result) {
                    news.addComments(result.getCollection());
                }

                @Override
                public void onFailure(Exception error) {
                    Log.e("ash_exp", error.getMessage());
                }
            });
        }
    }

    @Override
    public boolean onNewsAdded(ArrayList<ItemWrapper> newsArr) {
        return false;
    }

    @Override
    public boolean onNewsUpdated(ArrayList<Item> newsArr) {
        return false;
    }

    @Override
    public boolean onListUpdated(ArrayList<Long> list) {
        return false;
    }

    @Override
    public boolean onNewsRemoved(ArrayList<Item> newsArr) {
        return false;
    }

    @Override
    public void refreshUI() {
        // Skips the refresh when not resumed; onResume refreshes the list then.
        if (isResumed()) {
            // Posted to the UI thread so the notify also works when refreshUI is called from a
            // service callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentsAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
