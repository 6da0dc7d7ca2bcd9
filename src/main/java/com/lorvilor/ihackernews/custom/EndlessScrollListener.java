package com.lorvilor.ihackernews.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvilor.ihackernews.utility.Log;

/**
 * Paging scroll listener: counts pages as the adapter's item count grows and asks for the next
 * page once the last visible item is within visibleThreshold of the end.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
	// The minimum number of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold;
	private int currentPage;
	private int previousTotal;
	
	public boolean loading;
	private LinearLayoutManager manager;

	public EndlessScrollListener(LinearLayoutManager manager) {
		visibleThreshold = 0;
		currentPage = 0;
		previousTotal = 0;
		// Starts in the loading state so the first growth in item count is taken as page 0
		// arriving.
		loading = true;
		this.manager = manager;
	}
	
	public EndlessScrollListener(LinearLayoutManager manager, int visibleThreshold) {
		this.visibleThreshold = 0;
		currentPage = 0;
		previousTotal = 0;
		loading = true;
		this.manager = manager;
		// The threshold given here replaces the zero set above.
		this.visibleThreshold = visibleThreshold;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		
		onScroll(manager.findFirstVisibleItemPosition(), manager.getChildCount(), manager.getItemCount());
	}
	
	public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A grown item count means the pending page has arrived
		if (loading) {
			if (totalItemCount > previousTotal) {
				// The list has now finished loading.
				loading = false;
				previousTotal = totalItemCount;
				// Only a grown total advances the page, so a page that adds no items is requested
				// again on a later scroll.
				currentPage++;
			}
		}
		if (!loading
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			// Close enough to the end of the list, request the next page
			
			Log.i("ash_scroll","Loading Page === " + currentPage);
			// Set before loadPage so further scroll events cannot request the same page twice.
			loading = true;
			loadPage(currentPage);
		}
	}	
	
	public abstract void loadPage(int page);

	/**
	 * Call when the list is cleared; otherwise previousTotal stays above the new count and loading
	 * never ends.
	 */
	public void reset() {
		loading = true;
		previousTotal = 0;
		currentPage = 0;
	}
}
