/*
 * Stand-in for the Android support library's PagerAdapter: the calls its ViewPager stand-in
 * makes. Not the real library.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /**
     * Abstract here, unlike the library's.
     */
    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);
}
