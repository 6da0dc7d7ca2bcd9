/*
 * Stand-in for the Android support library's ViewPager: shows its adapter's current page, one at
 * a time, and tells its listeners when another page is selected. Not the real library.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Keeps only the current page alive, does not page on a drag, and sets any item without clamping
 * it. The library's ViewPager keeps a page on each side by default and clamps the item to the
 * adapter's range.
 */
public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        removeCurrentPage();
        this.adapter = adapter;
        currentItem = 0;
        if (isAttachedToWindow()) {
            showCurrentPage();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (item != currentItem) {
            removeCurrentPage();
            currentItem = item;
            showCurrentPage();
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showCurrentPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCurrentPage();
        super.onDetachedFromWindow();
    }

    private void showCurrentPage() {
        if (currentPage == null && adapter != null && currentItem < adapter.getCount()) {
            currentPage = adapter.instantiateItem(this, currentItem);
            adapter.setPrimaryItem(this, currentItem, currentPage);
        }
    }

    private void removeCurrentPage() {
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
            currentPage = null;
        }
    }
}
