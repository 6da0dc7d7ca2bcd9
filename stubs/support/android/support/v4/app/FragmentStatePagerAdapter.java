/*
 * Stand-in for the Android support library's FragmentStatePagerAdapter: the page a ViewPager
 * shows is a fragment added into the pager, removed again when another page is shown. Not the
 * real library.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // No saved state is kept for the page, unlike the library.
        fragmentManager.beginTransaction().remove((Fragment) object).commitNow();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        ((Fragment) object).setUserVisibleHint(true);
    }
}
