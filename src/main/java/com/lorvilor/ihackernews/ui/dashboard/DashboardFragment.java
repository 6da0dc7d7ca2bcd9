/*
 * Builds a tabbed dashboard from a ViewPager of story-list pages, one per Hacker News category,
 * with a TabLayout that follows and controls the current page. The inner adapter holds a fixed
 * list of title and content-type pairs. That list gives the page count and the tab titles. Each
 * page fragment receives its pair as JSON in its arguments under PAGE_INFO.
 */
package com.lorvilor.ihackernews.ui.dashboard;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.context.HNContentType;
import com.lorvilor.ihackernews.model.NewsMetaData;
import com.lorvilor.ihackernews.ui.stories.TopStoriesFragment;

import java.util.ArrayList;

/**
 * General dashboard fragment that will provide the general categories
 * of their top story , latest story etc.
 */
public class DashboardFragment extends Fragment {

    /**
     * Argument key under which each page fragment finds the JSON form of its NewsMetaData.
     */
    public static final String PAGE_INFO = "pageInfo";
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The pager gets its adapter before setupTabs runs, because setupWithViewPager builds the
        // tabs from the adapter's page titles.
        setupViewPager();
        setupTabs();
        return rootView;
    }

    private void setupViewPager() {
        // The child fragment manager keeps the page fragments scoped to this fragment instead of
        // the activity.
        viewPager.setAdapter(new PagingAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
    }

    class PagingAdapter extends FragmentStatePagerAdapter {
        /**
         * The order of this list fixes tab order and page positions; for example, position 2 is
         * the Ask tab with ASK_HN_STORIES.
         */
        ArrayList<NewsMetaData> newsMetaData = new ArrayList<>();

        public PagingAdapter(FragmentManager fm) {
            super(fm);

            // getString resolves through the enclosing fragment, so the adapter must be built
            // while the fragment is attached, as it is from onCreateView.
            newsMetaData.add(new NewsMetaData(getString(R.string.top_stories), HNContentType.TOP_STORIES));
            newsMetaData.add(new NewsMetaData(getString(R.string.new_stories), HNContentType.NEW_STORIES));
            newsMetaData.add(new NewsMetaData(getString(R.string.ask), HNContentType.ASK_HN_STORIES));
            newsMetaData.add(new NewsMetaData(getString(R.string.show), HNContentType.SHOW_HN_STORIES));
            newsMetaData.add(new NewsMetaData(getString(R.string.jobs), HNContentType.JOB_HN_STORIES));
        }

        @Override
        public int getCount() {
            return newsMetaData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsMetaData.get(position).getNewsTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // All five categories use the same fragment class and differ only in arguments; the
            // state pager adapter may destroy and re-create pages, and the arguments tell a
            // re-created fragment its category.
            TopStoriesFragment fragment = new TopStoriesFragment();
            fragment.setArguments(getBundle(position));
            return fragment;
        }

        private Bundle getBundle(int position) {
            Bundle bundle = new Bundle();
            // The metadata goes in as a JSON string, so it survives in the fragment's saved
            // arguments.
            bundle.putString(PAGE_INFO, newsMetaData.get(position).toJson().toString());
            return bundle;
        }
    }
}
