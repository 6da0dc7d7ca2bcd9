/*
 * Lists a user's submissions page by page: onViewCreated pushes the user's submission ids into the
 * USER_SUBMISSIONS content provider, passes their count to the paging manager and loads the first
 * page, after which scrolling loads later pages and swipe-to-refresh restarts from the first. Each
 * loaded page is appended to submissionsList, which the adapter reads directly, and refreshUI
 * posts notifyDataSetChanged to the UI thread. Provider add, update and remove callbacks edit that
 * same list. setUser must be called before the view is created, since onViewCreated reads
 * user.submissions.
 */
package com.lorvilor.ihackernews.ui.profile.submissions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.constants.Constants;
import com.lorvilor.ihackernews.context.HNContentProvider;
import com.lorvilor.ihackernews.context.HNContentType;
import com.lorvilor.ihackernews.context.HNContextManager;
import com.lorvilor.ihackernews.context.PagingManager;
import com.lorvilor.ihackernews.custom.EndlessScrollListener;
import com.lorvilor.ihackernews.model.news.Article;
import com.lorvilor.ihackernews.model.news.CSItem;
import com.lorvilor.ihackernews.model.news.Comment;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.model.news.wrapper.ItemWrapper;
import com.lorvilor.ihackernews.model.user.AUser;
import com.lorvilor.ihackernews.ui.comments.CommentEventListener;
import com.lorvilor.ihackernews.ui.comments.TopCommentsFragment;
import com.lorvilor.ihackernews.ui.stories.StoryEventListener;
import com.lorvilor.ihackernews.ui.stories.TopStoriesFragment;
import com.lorvilor.ihackernews.utility.Utils;
import com.lorvilor.ihackernews.webservices.api.ApiResponseResult;
import com.lorvilor.ihackernews.webservices.api.HNServices;

import java.util.ArrayList;

/**
 * Fragment for displaying a user's submissions, loaded a page at a time; it follows add, update
 * and remove events from the shared USER_SUBMISSIONS content provider.
 */
public class UserSubmissionsFragment extends Fragment implements HNContentProvider.HNContentListener {
    private SwipeRefreshLayout submissionRefreshView;
    private RecyclerView submissionsRecylerView;
    private UserSubmissionsAdapter adapter;
    private PagingManager pagingInfo;
    /**
     * Passed to PagingManager as the number of items per page.
     */
    private static final int PAGE_SIZE = 20;
    private LinearLayoutManager submissionsLayoutManager;
    private EndlessScrollListener submissionsScrollListener;
    private ArrayList<Item> submissionsList;
    private AUser user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging state and the list are made once per fragment instance; every new view builds its
        // adapter over these same objects.
        pagingInfo = new PagingManager(PAGE_SIZE);
        submissionsList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_submissions, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        submissionRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.submissions_refresh_view);
        submissionsRecylerView = (RecyclerView) view.findViewById(R.id.submissions_list);

        // Order matters: setupListeners builds the scroll listener from the layout manager made in
        // setupUIComponents, and the first load below calls submissionsScrollListener.reset(), so
        // both must run before it.
        setupUIComponents();
        setupListeners();

        HNContentProvider contentProvider = HNContextManager.context().getContentProvider(HNContentType.USER_SUBMISSIONS);
        contentProvider.registerForListener(this, false);
        // Throws if setUser was not called with a non-null user before the view was created.
        contentProvider.syncNewsList(user.submissions);
        pagingInfo.setTotalPages(user.submissions.size());

        loadSubmissionsPageInBackground(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HNContentProvider contentProvider = HNContextManager.context().getContentProvider(HNContentType.USER_SUBMISSIONS);
        // Undoes the registration made in onViewCreated, so provider events stop reaching a
        // fragment whose views are gone.
        contentProvider.removeFromListener(this);
    }

    public void setUser(AUser user) {
        this.user = user;
    }

    private void setupUIComponents() {
        submissionRefreshView.setColorSchemeColors(getResources().getColor(R.color.success_action_color),
                getResources().getColor(R.color.info_action_color),
                getResources().getColor(R.color.warning_action_color),
                getResources().getColor(R.color.danger_action_color));
        // Created here because the scroll listener in setupListeners is built on it.
        submissionsLayoutManager = new LinearLayoutManager(getActivity());
    }

    private void setupListeners() {
        submissionRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSubmissionsPageInBackground(true);
            }
        });

        // The page argument is not used; which page to load is tracked in pagingInfo instead.
        submissionsScrollListener = new EndlessScrollListener(submissionsLayoutManager, 5) {
            @Override
            public void loadPage(int page) {
                // shouldLoadMore() decides whether another page is requested, so reaching the list
                // end does not always trigger a load.
                if (pagingInfo.shouldLoadMore()) {
                    loadSubmissionsPageInBackground(false);
                }
            }
        };

        adapter = new UserSubmissionsAdapter(getContext(), pagingInfo, submissionsList);
        adapter.setStoryEventListener(new StoryEventListener() {
            @Override
            public void onNewsClick(String title, CSItem news) {
                TopStoriesFragment.openDetail(title, news, getActivity());
            }

            @Override
            public void onUrlClick(String url) {
                TopStoriesFragment.openUrl(url, getActivity());
            }

            // Author taps are ignored in this list.
            @Override
            public void onAuthorClick(String userId) {
            }

            @Override
            public void onNewsArticleClick(Article article) {
                TopStoriesFragment.openArticle(article, getActivity());
            }
        });

        adapter.setCommentEventListener(new CommentEventListener() {
            @Override
            public void onCommentClick(Comment comment) {
                TopCommentsFragment.openReplies(comment, getActivity());
            }

            @Override
            public void onAuthorClick(String userId) {
            }
        });

        submissionsRecylerView.setLayoutManager(submissionsLayoutManager);
        submissionsRecylerView.setAdapter(adapter);
        submissionsRecylerView.setOnScrollListener(submissionsScrollListener);
    }

    private void startRefreshing() {
        // Callbacks can arrive after the fragment has left its activity, hence the null check, and
        // the change is posted to the UI thread so this can be called from any thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submissionRefreshView.setRefreshing(true);
                }
            });
        }
    }

    private void stopRefreshing() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submissionRefreshView.setRefreshing(false);
                }
            });
        }
    }

    private void loadSubmissionsPageInBackground(boolean isRefresh) {
        // A refresh resets to the first page, empties the shared list and resets the scroll
        // listener's state; otherwise the page number advances before the job reads pagingInfo.
        if (isRefresh) {
            pagingInfo.currentPageNumber = PagingManager.FirstPageNumber;
            submissionsList.clear();
            submissionsScrollListener.reset();
        } else {
            pagingInfo.currentPageNumber = pagingInfo.giveNextPageNumber();
        }
        // Set here as well, before the job's thread starts, so a scroll in between cannot ask for
        // another page and move currentPageNumber before this page is read.
        pagingInfo.isLoadingMore = true;
        HNContextManager.context().loadJobsInBackground(getActivity(), HNContentType.USER_SUBMISSIONS, pagingInfo, new HNServices.HNServicesListener() {
            @Override
            public void onProcessStarted() {
                pagingInfo.isLoadingMore = true;
                // Only a first-page load shows the swipe spinner; later pages show the adapter's
                // footer instead.
                if (pagingInfo.isCurrentPageFirst()) {
                    startRefreshing();
                }
            }

            @Override
            public void onProcessFinished() {
                pagingInfo.isLoadingMore = false;
                if (pagingInfo.isCurrentPageFirst()) {
                    stopRefreshing();
                }
            }

            @Override
            public void onSuccess(ApiResponseResult response) {
                ArrayList<Item> csNews = response.getCollection();
                // An empty page leaves the list and the UI untouched.
                if (csNews.size() > 0) {
                    submissionsList.addAll(csNews);
                    refreshUI();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The page did not load, so the next request asks for it again.
                if (!pagingInfo.isCurrentPageFirst()) {
                    pagingInfo.currentPageNumber--;
                }
                Utils.showAlertOnMainThread(getActivity(), e.getMessage());
            }
        });
    }

    /**
     * Inserts each wrapped item at its recorded index, appending when the index is past the end;
     * items go in order, so earlier inserts shift later ones, e.g. with 3 items index 5 appends at
     * 3 and index 1 moves the old items 1 and 2 to 2 and 3.
     */
    private void addOperation(ArrayList<ItemWrapper> newsArr) {
        for (ItemWrapper operatedNews : newsArr) {
            int index = operatedNews.uid.index;
            Item news = operatedNews.item;
            if (index >= submissionsList.size()) {
                submissionsList.add(news);
            } else {
                submissionsList.add(index, news);
            }
        }
    }

    /**
     * Replaces an item with the same id in place or appends it when none exists, and reports a
     * change whenever the input is non-empty.
     */
    private boolean updateOperation(ArrayList<Item> newsArr) {
        for (int i = 0; i < newsArr.size(); i++) {
            Item newsItem = newsArr.get(i);
            int index = HNContentProvider.getNewsDetailIndex(submissionsList, newsItem.id);
            if (index == Constants.kNone) {
                submissionsList.add(newsItem);
            } else {
                submissionsList.set(index, newsItem);
            }
        }
        return newsArr.size() > 0;
    }


    @Override
    public boolean onListUpdated(ArrayList<Long> idList) {
        // Id list changes are ignored and reported as no change.
        return false;
    }

    @Override
    public boolean onNewsRemoved(ArrayList<Item> newsArray) {
        // Reports true only if at least one item was removed, matched by Item's equals.
        return submissionsList.removeAll(newsArray);
    }

    @Override
    public boolean onNewsAdded(ArrayList<ItemWrapper> newsArray) {
        addOperation(newsArray);
        // Reports a change even for an empty array.
        return true;
    }

    @Override
    public boolean onNewsUpdated(ArrayList<Item> newsArray) {
        return updateOperation(newsArray);
    }

    @Override
    public void refreshUI() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The whole list is rebound because add, update and remove edits do not track
                    // which positions changed.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
