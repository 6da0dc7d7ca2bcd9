/*
 * Turns a 1-based page number and a page size into the half-open index window [getCurrIndex,
 * getNextIndex) used over the id list. setTotalPages rounds the item count up to whole pages, and
 * shouldLoadMore allows another load only below that count while no load is in progress.
 */
package com.lorvilor.ihackernews.context;

import com.lorvilor.ihackernews.utility.Log;

public class PagingManager {
	
	/**
	 * While totalPages is -1, shouldLoadMore is false, since the page number starts at 1.
	 */
	public static final int UnknownNumberOfPages = -1;
	public static final int FirstPageNumber = 1;
	
	private int pageSize;
	public int currentPageNumber;
	private int totalPages;
	public boolean listSynchronized;
	public boolean allowPaging;
	public boolean isLoadingMore;
	
	
	public PagingManager(int pageSize) {
		this.pageSize = pageSize;
		resetPagingData();
	}
	
	/**
	 * isLoadingMore and allowPaging are left false here.
	 */
	public PagingManager(int pageSize,int currentPageNumber,int totalPages,boolean listSyned) {
		this.pageSize = pageSize;
		this.currentPageNumber = currentPageNumber;
		this.totalPages = totalPages;
		this.listSynchronized = listSyned;
	}

	public boolean shouldLoadMore() {
		Log.i("List Synchronized => "+listSynchronized+" Current Page => "+currentPageNumber+" Total Page => "+totalPages+" IsLoadingMore => "+isLoadingMore);
		return currentPageNumber < totalPages && !isLoadingMore;
	}

	public boolean isCurrentPageFirst() {
		return currentPageNumber == FirstPageNumber;
	}

	public int giveNextPageNumber() {
		return currentPageNumber + 1;
	}

	public void resetPagingData() 
	{
		listSynchronized = false;
		isLoadingMore = false;
		totalPages = UnknownNumberOfPages;
		currentPageNumber = FirstPageNumber;
	} 
	
	public int getTotalPages() {
		return totalPages;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
  /**
   * Page 3 with size 20 gives 40; getNextIndex then gives 60.
   */
  public int getCurrIndex(){
      return (currentPageNumber-1)*pageSize;
  }

  public int getNextIndex(){
      return (currentPageNumber)*pageSize;
  }

	/**
	 * 45 items with size 20: 45/20 = 2, remainder 5, so 3 pages. A page size of 0 throws
	 * ArithmeticException.
	 */
	public void setTotalPages(int totalItemsCount) {
		totalPages = totalItemsCount/pageSize;
		if(totalItemsCount % pageSize > 0)
			totalPages++;
	}
	
}
