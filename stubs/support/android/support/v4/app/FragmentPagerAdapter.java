/*
 * Stand-in for the Android support library's FragmentPagerAdapter; here it keeps pages just as
 * the FragmentStatePagerAdapter stand-in does. Not the real library.
 */
package android.support.v4.app;

public abstract class FragmentPagerAdapter extends FragmentStatePagerAdapter {
    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
