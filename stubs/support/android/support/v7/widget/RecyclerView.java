/*
 * Stand-in for the Android support library's RecyclerView: a vertical list that makes and binds
 * a holder of its adapter's view type for every item, stacks them, scrolls, and tells its scroll
 * listener. Not the real library.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private OnScrollListener scrollListener;
    private String shownRange = "";

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, unlike the support library, which accepts null and empties
        // the list.
        adapter.recyclerView = this;
        holders.clear();
        removeAllViews();
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Keeps a holder where its position still has the same view type, and binds every item. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        // Every item gets a holder and is bound at once, unlike the support library, which creates
        // and binds views only for the items it lays out on screen.
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.itemViewType != type) {
                if (holder != null) {
                    holders.remove(position);
                    removeViewAt(position);
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
                holders.add(position, holder);
                addView(holder.itemView, position);
            }
            adapter.onBindViewHolder(holder, position);
        }
        while (holders.size() > count) {
            holders.remove(count);
            removeViewAt(count);
        }
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        if (position < holders.size()) {
            // Binds straight away, whereas the support library's notifyItemChanged only marks the
            // item and binds it again on the next layout.
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            total += child.getMeasuredHeight();
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? total : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        scrollTo(0, Math.min(getScrollY(), maxScroll()));
        // As the real one, a change of the shown range after a layout is told as a scroll of 0.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            String range = manager.findFirstVisibleItemPosition() + "/" + manager.getChildCount() + "/" + manager.getItemCount();
            if (!range.equals(shownRange)) {
                shownRange = range;
                dispatchScrolled(0, 0);
            }
        }
    }

    /** Items that come into view are bound again, as the real one binds the views it lays out. */
    @Override
    public void scrollBy(int x, int y) {
        int from = getScrollY();
        boolean[] shown = new boolean[getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = isChildShown(getChildAt(i));
        }
        scrollTo(0, Math.max(0, Math.min(from + y, maxScroll())));
        for (int i = 0; i < shown.length; i++) {
            if (!shown[i] && isChildShown(getChildAt(i))) {
                rebind(i);
            }
        }
        dispatchScrolled(0, getScrollY() - from);
    }

    /** A row of no height, such as a hidden footer, shows once the window reaches it. */
    boolean isChildShown(View child) {
        int top = getScrollY(), bottom = top + getHeight();
        return child.getHeight() == 0 ? child.getTop() >= top && child.getTop() <= bottom
                : child.getBottom() > top && child.getTop() < bottom;
    }

    /** The height of all items, so that a list scrolled down tells it can scroll up. */
    @Override
    protected int computeVerticalScrollRange() {
        return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getBottom();
    }

    private int maxScroll() {
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    private void dispatchScrolled(int dx, int dy) {
        if (scrollListener != null) {
            scrollListener.onScrolled(this, dx, dy);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rebuilds straight away, whereas the support library only requests a new layout
                // and binds the items during it.
                recyclerView.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.rebind(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
