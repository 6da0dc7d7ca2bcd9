/*
 * Shows one tab of news items of a single content type, described by the JSON "pageInfo" argument,
 * in a pull-to-refresh list that loads further pages on scroll. onCreateView parses that argument,
 * builds the adapter and scroll listener, registers with the type's HNContentProvider and starts a
 * refresh. A refresh fetches the story list through HNServices, syncs it into the provider, then
 * loads page one through HNContextManager. Scrolling near the end loads later pages into the same
 * list. The item list and the PagingManager are shared with TopStoriesAdapter, which reads
 * isLoadingMore to show its footer. The provider's add, update and remove callbacks edit the list
 * in place, and refreshUI redraws it on the UI thread.
 */
package com.lorvilor.ihackernews.ui.stories;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.constants.Constants;
import com.lorvilor.ihackernews.context.HNContentProvider;
import com.lorvilor.ihackernews.context.HNContextManager;
import com.lorvilor.ihackernews.context.PagingManager;
import com.lorvilor.ihackernews.custom.EndlessScrollListener;
import com.lorvilor.ihackernews.model.NewsMetaData;
import com.lorvilor.ihackernews.model.news.Article;
import com.lorvilor.ihackernews.model.news.CSItem;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.model.news.wrapper.ItemWrapper;
import com.lorvilor.ihackernews.ui.article.ArticleFragment;
import com.lorvilor.ihackernews.ui.comments.TopCommentsFragment;
import com.lorvilor.ihackernews.ui.main.MainActivity;
import com.lorvilor.ihackernews.ui.profile.UserProfileActivity;
import com.lorvilor.ihackernews.utility.Log;
import com.lorvilor.ihackernews.utility.Utils;
import com.lorvilor.ihackernews.webservices.api.ApiResponseResult;
import com.lorvilor.ihackernews.webservices.api.HNServices;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TopStoriesFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        HNContentProvider.HNContentListener {

    private static final String TAG = "hn_tsf";
    /**
     * Page size handed to PagingManager, which the background page loads read through pagingInfo.
     */
    private static final int PAGE_SIZE = 20;

    private View recyclerFooterView;
    private SwipeRefreshLayout refreshView;
    private EndlessScrollListener newsScrollListener;
    private TopStoriesAdapter newsAdapter;
    private RecyclerView newsRecyclerView;
    private LinearLayoutManager newsLayoutManager;
    private ArrayList<Item> newsList;
    private PagingManager pagingInfo;
    private NewsMetaData metaData;
    private HNServices service;

    /**
     * The list and paging state are created once per fragment instance. They outlive a destroyed
     * view, and the adapter holds these same objects.
     */
    public TopStoriesFragment() {
        this.pagingInfo = new PagingManager(PAGE_SIZE);
        this.newsList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.top_stories_fragment, container, false);
        newsRecyclerView = (RecyclerView) rootView.findViewById(R.id.news_recycler_view);
        refreshView = (SwipeRefreshLayout) rootView.findViewById(R.id.refersh_view);
        try {
            // The "pageInfo" argument must be a JSON string; metaData is read by every later step,
            // including the log line and provider registration.
            metaData = new NewsMetaData(new JSONObject(getArguments().getString("pageInfo")));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(e.getMessage() + " At onCreateView of TopStoriesFragment");
        }
        // Order matters: setupListeners builds the scroll listener on newsLayoutManager, which
        // setupUIComponents creates.
        setupUIComponents();
        setupListeners();

        Log.d(TAG, "onCreate() called on " + metaData.getNewsTitle());
        // Registered here and removed in onDestroyView, so provider callbacks arrive only while
        // this view exists.
        HNContextManager.context().getContentProvider(metaData.getContentType()).registerForListener(this, false);
        // Every new view starts a fresh fetch. refreshStoriesListInBackground does not start a
        // second one while a call is still running.
        refreshStoriesListInBackground();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time this fragment is marked visible, the action bar subtitle is set from its own
        // provider's update time.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            setupNaviagtionBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HNContextManager.context().getContentProvider(metaData.getContentType()).removeFromListener(this);
    }

    private void setupUIComponents() {
        refreshView.setOnRefreshListener(this);
        refreshView.setColorSchemeColors(getResources().getColor(R.color.success_action_color),
                getResources().getColor(R.color.info_action_color),
                getResources().getColor(R.color.warning_action_color),
                getResources().getColor(R.color.danger_action_color));
        newsLayoutManager = new LinearLayoutManager(getActivity());

        // Row clicks are passed to the static helpers below, with whatever activity the fragment
        // is attached to at click time.
        newsAdapter = new TopStoriesAdapter(getActivity(), pagingInfo, newsList, new StoryEventListener() {
            @Override
            public void onUrlClick(String url) {
                openUrl(url, getActivity());
            }

            @Override
            public void onNewsClick(String title, CSItem news) {
                openDetail(title, news, getActivity());
            }

            @Override
            public void onNewsArticleClick(Article article) {
                openArticle(article, getActivity());
            }

            @Override
            public void onAuthorClick(String userId) {
                openAuthorDetails(userId);
            }
        });
        newsRecyclerView.setLayoutManager(newsLayoutManager);
        newsRecyclerView.setAdapter(newsAdapter);
    }

    /**
     * Does nothing until metaData is parsed and the provider has recorded an update time.
     */
    private void setupNaviagtionBar() {
        if(metaData != null){
            HNContentProvider contentProvider = HNContextManager.context().getContentProvider(metaData.getContentType());
            // kNone means the provider has no update time yet, so the subtitle is left as it is.
            if(contentProvider.getLastUpdatedTime() != Constants.kNone){
                setUpdatedTime(contentProvider.getLastUpdatedTime());
            }
        }
    }

    /**
     * May be called from a background callback, so the action bar is only touched inside
     * runOnUiThread.
     */
    private void setUpdatedTime(long lastTime){
        // A page taken down while it was loading has no activity left to show the time on.
        final Activity activity = getActivity();
        if(activity == null){
            return;
        }
        String updatedAt;
        Calendar updateTime = Calendar.getInstance();
        // A day difference above 0 adds the date. An update on an earlier day shows "dd MMM, hh:mm
        // a"; one from today shows only "hh:mm a".
        long diff = Utils.getDayDiff(lastTime);
        updateTime.setTimeInMillis(lastTime);
        if (diff > 0) {
            updatedAt = activity.getString(R.string.last_updated_at, Utils.dateToString("dd MMM, hh:mm a", updateTime.getTime()));
        } else {
            updatedAt = activity.getString(R.string.last_updated_at, Utils.dateToString("hh:mm a", updateTime.getTime()));
        }

        final String finalUpdatedAt = updatedAt;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires the host to be an AppCompatActivity with a support action bar.
                ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
                actionBar.setSubtitle(finalUpdatedAt);
            }
        });
    }

    /**
     * Uses a custom tab only when the host is MainActivity and it returns a non-null intent for
     * the URL. Otherwise it falls back to an implicit ACTION_VIEW intent.
     */
    public static void openUrl(String url, Activity activity) {
        CustomTabsIntent customTabsIntent = null;
        if (activity instanceof MainActivity) {
            customTabsIntent = ((MainActivity) activity).getCustomTabsIntent(url);
        }
        if(customTabsIntent == null){
            openUrlImplicit(url, activity);
        } else{
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the URL; the
     * user sees an alert instead of a crash.
     */
    private static void openUrlImplicit(String url, Activity activity){
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
        } catch (ActivityNotFoundException anfe){
            anfe.printStackTrace();
            Utils.alert(activity, "No app found to open this content.");
        }
    }

    /**
     * Replaces the container with the comment thread and adds the step to the back stack, so Back
     * returns to the list. Items without comments only get a toast.
     */
    public static void openDetail(String title, CSItem news, FragmentActivity activity) {
        if (news.haveComments()) {
            TopCommentsFragment commentsFragment = new TopCommentsFragment();
            commentsFragment.news = news;
            commentsFragment.title = title;
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, commentsFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            Utils.showToast(activity, activity.getString(R.string.no_comments_msg), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same back-stack replacement as openDetail, showing the article in place of the list.
     */
    public static void openArticle(Article article, FragmentActivity activity) {
        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArticle(article);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, articleFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Starts the profile screen with the id under the "user_id" extra.
     */
    private void openAuthorDetails(String userId){
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("user_id", userId);
        getActivity().startActivity(intent);
    }

    private void setupListeners() {
        // loadPage ignores its page argument: the page number comes from pagingInfo, and nothing
        // loads unless shouldLoadMore allows it.
        newsScrollListener = new EndlessScrollListener(newsLayoutManager, 5) {
            @Override
            public void loadPage(int page) {
                if(pagingInfo.shouldLoadMore()) {
                    loadStoriesPageInBackground(false);
                }
            }
        };
        newsRecyclerView.setOnScrollListener(newsScrollListener);
    }

    /**
     * While a list fetch is still running, a second request only shows the spinner. Otherwise a
     * new HNServices instance makes the call.
     */
    private void refreshStoriesListInBackground() {
        if(service != null && service.isProcessing()){
            Log.d(TAG, "service status : " + service.isProcessing());
            startRefreshProgress();
        } else {
            service = new HNServices();
            service.getStoriesList(getActivity(), metaData.getContentType().getApi(), new HNServices.HNServicesListener() {
                @Override
                public void onProcessStarted() {
                    startRefreshProgress();
                }

                @Override
                public void onProcessFinished() {
                }

                @Override
                public void onSuccess(ApiResponseResult result) {
                    // onProcessFinished is empty, so an invalid collection stops the spinner here.
                    if (result.isCollectionValid()) {
                        HNContentProvider content = HNContextManager.context().getContentProvider(metaData.getContentType());
                        content.syncNewsList(result.getCollection());
                        // The provider's synced list size goes to the paging state before page one
                        // is requested, so shouldLoadMore can be judged for later scrolls.
                        pagingInfo.setTotalPages(content.getNewsList().size());
                        // Passing true clears the list and restarts paging at the first page.
                        loadStoriesPageInBackground(true);
                    } else {
                        stopRefreshProgress();
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    // A failed fetch shows its message and stops the spinner that onProcessStarted
                    // began.
                    Utils.showAlertOnMainThread(getActivity(), error.getMessage());
                    stopRefreshProgress();
                }
            });
        }
    }

    /**
     * true starts over: page one, an empty list, and a reset scroll listener. false moves
     * pagingInfo on to its next page number.
     */
    private void loadStoriesPageInBackground(boolean clearData) {
        if(clearData){
            pagingInfo.currentPageNumber = PagingManager.FirstPageNumber;
            newsList.clear();
            newsScrollListener.reset();
        } else {
            pagingInfo.currentPageNumber = pagingInfo.giveNextPageNumber();
        }
        // Set here as well, before the job's thread starts, so a scroll in between cannot ask for
        // another page and move currentPageNumber before this page is read.
        pagingInfo.isLoadingMore = true;
        HNContextManager.context().loadJobsInBackground(getActivity(), metaData.getContentType(), pagingInfo, new HNServices.HNServicesListener() {
            @Override
            public void onProcessStarted() {
                // Only page one shows the swipe spinner. Later pages rely on isLoadingMore, which
                // shows the adapter's footer row.
                pagingInfo.isLoadingMore = true;
                if(pagingInfo.isCurrentPageFirst()) {
                    startRefreshProgress();
                }
            }

            @Override
            public void onProcessFinished() {
                // Clearing the flag lets the next scroll trigger another page and hides the footer
                // on its next bind. The subtitle is then refreshed from the provider's update
                // time.
                pagingInfo.isLoadingMore = false;
                long lastUpdateTime = HNContextManager.context().getContentProvider(metaData.getContentType()).getLastUpdatedTime();
                setUpdatedTime(lastUpdateTime);
                if (pagingInfo.isCurrentPageFirst()) {
                    stopRefreshProgress();
                }
            }

            @Override
            public void onSuccess(ApiResponseResult result) {
                ArrayList<Item> items = result.getCollection();
                // An empty page leaves the list and the rows untouched.
                if(items.size() > 0) {
                    newsList.addAll(items);
                    refreshUI();
                }
            }

            @Override
            public void onFailure(Exception error) {
                // The page did not load, so the next request asks for it again.
                if (!pagingInfo.isCurrentPageFirst()) {
                    pagingInfo.currentPageNumber--;
                }
                Utils.showAlertOnMainThread(getActivity(), error.getMessage());
            }
        });

    }

    protected void stopRefreshProgress() {
        // Posted to the view so the change runs on the UI thread, whichever thread the service
        // callback came from.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(false);
            }
        });
    }

    /**
     * Merges items by id. With the list holding ids [5, 7] and incoming items [7', 9], 7' replaces
     * 7 in place and 9 is appended, giving [5, 7', 9]. Returns true whenever the input is
     * non-empty, even if nothing changed.
     */
    private boolean updateOperation(ArrayList<Item> newsArr) {
        int index;
        Item news;
        for (int i = 0; i < newsArr.size(); i++) {
            news = newsArr.get(i);
            index = HNContentProvider.getNewsDetailIndex(newsList, news.id);
            if (index == Constants.kNone) {
                newsList.add(news);
            } else {
                newsList.set(index, news);
            }
        }
        return newsArr.size() > 0;
    }

    protected void startRefreshProgress() {
        // Posted like stopRefreshProgress; it is skipped when the spinner is already showing.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                if(!refreshView.isRefreshing()) {
                    refreshView.setRefreshing(true);
                }
            }
        });
    }

    /**
     * Inserts each item at its wrapper's index, or appends when the index is at or past the end.
     * With 3 items, index 1 inserts and shifts the rest down, while index 5 appends. Items are
     * handled in order, so each insertion shifts the positions seen by the next one.
     */
    private void addOperation(ArrayList<ItemWrapper> newsArr) {
        Log.d("Adding Operation on: " + metaData.getNewsTitle() + "===========");
        for (ItemWrapper wrapper : newsArr) {
            int index = wrapper.uid.index;
            Log.d("Step1 Index: " + index);
            Item news = wrapper.item;
            Log.d("Step2 id: " + news.id);
            if (index >= newsList.size()) {
                Log.d("Step 3.1");
                newsList.add(news);
            } else {
                Log.d("Step3.2");
                newsList.add(index, news);
            }
        }
    }

    @Override
    public boolean onNewsAdded(ArrayList<ItemWrapper> newsArr) {
        Log.d("Stories onNewsAdded called!!");
        addOperation(newsArr);
        Log.d("Add Operation Done!!");
        return true;
    }

    @Override
    public boolean onNewsUpdated(ArrayList<Item> newsArr) {
        return updateOperation(newsArr);
    }

    @Override
    public boolean onListUpdated(ArrayList<Long> newsIds) {
        return false;
    }

    @Override
    public boolean onNewsRemoved(ArrayList<Item> newsArr) {
        return newsList.removeAll(newsArr);
    }

    @Override
    public void refreshUI() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        Log.d("OnRefresh is Called!!!");
        refreshStoriesListInBackground();
    }
}
