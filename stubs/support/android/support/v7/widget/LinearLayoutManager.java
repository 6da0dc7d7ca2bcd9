/*
 * Stand-in for the Android support library's LinearLayoutManager: tells which items of its
 * vertical RecyclerView show in the scrolled window. Not the real library.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    public int findFirstVisibleItemPosition() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.isChildShown(recyclerView.getChildAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The number of items that show, as the real one has views only for those. */
    public int getChildCount() {
        int shown = 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.isChildShown(recyclerView.getChildAt(i))) {
                shown++;
            }
        }
        return shown;
    }

    public int getItemCount() {
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }
}
