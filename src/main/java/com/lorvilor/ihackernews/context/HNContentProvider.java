/*
 * Caches one feed: an ordered list of story ids and a separate list of loaded Item details, and
 * tells registered listeners when details are added, updated or removed. syncNewsList replaces the
 * ids and drops details whose id is gone. syncNews merges fetched items, and getPage splits one
 * page of ids into loaded items and ids still to fetch. Each public method that changes state is
 * synchronized, and the private inform methods run inside those calls, so listener callbacks run
 * while the provider's lock is held. A listener's true return value asks for its refreshUI to be
 * called next.
 */
package com.lorvilor.ihackernews.context;

import com.lorvilor.ihackernews.constants.Constants;
import com.lorvilor.ihackernews.model.NUID;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.model.news.wrapper.ItemWrapper;
import com.lorvilor.ihackernews.utility.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class HNContentProvider {

	private static final int PAGE_SIZE = 20;
	private static final String TAG = Constants.kAshTag + "_content";
	
	/**
	 * Ordered ids; a position in this list is the index that paging and NUID refer to.
	 */
	private ArrayList<Long> newsList;
	/**
	 * Details in the order they were added, not in newsList order; looked up by linear scan on id.
	 */
	private ArrayList<Item> newsDetailList;
	
	private ArrayList<HNContentListener> listeners;
	/**
	 * Stays kNone until the first syncNewsList, then holds that call's time in milliseconds.
	 */
	private long lastUpdatedTime;
	
	/**
	 * HNContextManager passes null here, which registerForListener ignores.
	 */
	public HNContentProvider(HNContentListener listener)
	{
		newsList = new ArrayList<Long>();
		newsDetailList = new ArrayList<Item>();
		listeners = new ArrayList<HNContentListener>();
		lastUpdatedTime = Constants.kNone;
		registerForListener(listener);
	}
	
	public synchronized void registerForListener(HNContentListener listener)
	{
		registerForListener(listener,true);
	}
	
	/**
	 * A listener already present (by equals) is not added twice. With informNow, a new listener
	 * gets the whole current detail list through onNewsUpdated so it can catch up, and refreshUI
	 * runs only if that returns true.
	 */
	public synchronized void registerForListener(HNContentListener listener,boolean informNow)
	{
		if(listener != null && !listeners.contains(listener))
		{
			listeners.add(listener);
			if(informNow && listener.onNewsUpdated(getNewsDetailList()))
				listener.refreshUI();
		}
		Log.d("listeners Count ===>>> " + listeners.size());
	}
	
	/**
	 * Returns false when the listener was not registered.
	 */
	public synchronized boolean removeFromListener(HNContentListener listener)
	{
		return listeners.remove(listener);
	}
	
	/**
	 * Wraps the single item so listeners always get the list form of the callback.
	 */
	private void informAddNewsListener(ItemWrapper news)
	{
		ArrayList<ItemWrapper> storyArr = new ArrayList<ItemWrapper>();
		storyArr.add(news);
		informAddAllNewsListener(storyArr);
	}
	
	/**
	 * Each listener decides through its return value whether its own refreshUI runs.
	 */
	private void informAddAllNewsListener(ArrayList<ItemWrapper> newsArr)
	{
		Log.d(TAG, "informAddAllNewsListener Begin with Size: " + listeners.size());
		for(HNContentListener listener : listeners)
		{
			Log.d(TAG, "onNewsAdded");
			if(listener.onNewsAdded(newsArr)){
				Log.d(TAG, "RefreshUI");
				listener.refreshUI();
			}
		}
		Log.d(TAG, "informAddAllNewsListener End!!!");
	}
	
	private void informUpdateNewsListener(Item news)
	{
		ArrayList<Item> storiesArr = new ArrayList<Item>();
		storiesArr.add(news);
		informUpdateAllNewsListener(storiesArr);
	}
	
	private void informUpdateAllNewsListener(ArrayList<Item> newsArr)
	{
		Log.d(TAG, "informUpdateAllNewsListener Begin!!!");
		for(HNContentListener listener : listeners)
		{
			if(listener.onNewsUpdated(newsArr))
				listener.refreshUI();
		}
		Log.d(TAG, "informUpdateAllNewsListener End!!!");
	}
	
	private void informRemoveNewsListener(Item newsOld)
	{
		ArrayList<Item> newsArr = new ArrayList<Item>();
		newsArr.add(newsOld);
		informRemoveAllNewsListener(newsArr);
	}
	
	private void informRemoveAllNewsListener(ArrayList<Item> newsArr)
	{
		Log.e(TAG, "informRemoveNewsListener Begin!!!");
		for(HNContentListener listener : listeners)
		{
			if(listener.onNewsRemoved(newsArr))
				listener.refreshUI();
		}
		Log.e(TAG, "informRemoveNewsListener End!!!");
	}
	
	private void informRefreshUIListener()
	{
		Log.e(TAG, "informRefreshUIListener Begin!!!");
		for(HNContentListener listener : listeners)
		{
			listener.refreshUI();
		}
		Log.e(TAG, "informRefreshUIListener End!!!");
	}
	
	public synchronized void refreshUI()
	{
		informRefreshUIListener();
	}
	
	/**
	 * Non-Long entries are logged and skipped, so positions shift: [5L, "x", 7L] gives [5, 7],
	 * with 7 at index 1. Details for dropped ids are then removed before the time stamp is set.
	 */
	public synchronized void syncNewsList(ArrayList<Object> curr_list)
	{
		newsList.clear();
		for(int i=0;i<curr_list.size();i++)
		{
			try
			{
				newsList.add((Long)curr_list.get(i));
			}
			catch(ClassCastException ce)
			{ce.printStackTrace();
			Log.e(ce.getMessage()+" At syncNewsList(...) of HNContent");}
		}
		clearNonExistingDetails();
		lastUpdatedTime = Calendar.getInstance().getTimeInMillis();
	}

	private void clearNonExistingDetails() {
		// Matches are collected first and removed afterwards, because removing from newsDetailList
		// while looping over it would throw ConcurrentModificationException; listeners then get
		// one removal call for the whole batch.
		ArrayList<Item> detailToRemove = new ArrayList<Item>();
		for(Item item : newsDetailList){
			if(!newsList.contains(item.id))
				detailToRemove.add(item);
		}
		if(!detailToRemove.isEmpty()){
			for(int i=0;i<detailToRemove.size();i++)
			{
				rawRemoveOperation(detailToRemove.get(i));
			}
			informRemoveAllNewsListener(detailToRemove);
		}
	}
	
	/**
	 * Synchronized, so a sync on another thread cannot change the lists mid-page. Ids in the page
	 * range that have no detail come back with their list position so they can be fetched; the
	 * rest are returned as they are.
	 */
	public synchronized void getPage(PagingManager pm,HNContentPagingListener listener)
	{
		if(listener != null)
		{
			ArrayList<NUID> toLoadList = new ArrayList<NUID>();
			ArrayList<Item> pageContentList = new ArrayList<Item>();
			Log.d("Curr Index : " + pm.getCurrIndex() + " Next Index : " + pm.getNextIndex() +"List Size : " + newsList.size());
			// Covers the half-open window [currIndex, nextIndex), cut off at the list end: page 2
			// with size 20 over 30 ids visits 20 to 29. Past the end, both lists stay empty and
			// the listener is still called.
			for(int i=pm.getCurrIndex();i<newsList.size() && i<pm.getNextIndex();i++)
			{
				Long currentStoryID = newsList.get(i);
				Item tempItem = getNewsDetail(currentStoryID);
				if(tempItem == null)
					toLoadList.add(new NUID(currentStoryID,i));
				else
					pageContentList.add(tempItem);
			}
			listener.pageContentList(pageContentList, toLoadList);
		}
	}
	
	public long getLastUpdatedTime()
	{
		return lastUpdatedTime;
	}
		
	/**
	 * Returns the internal list itself, so changes made by the caller change this provider's
	 * state.
	 */
	public ArrayList<Long> getNewsList()
	{
		return newsList;
	}
	
	public ArrayList<Item> getNewsDetailList()
	{
		return newsDetailList;
	}
	
	/**
	 * Takes the first currIndex details in detail-list order: page 3 with size 20 gives up to 40
	 * items.
	 */
	public ArrayList<Item> getNewsDetailList(PagingManager pm)
	{
		ArrayList<Item> arr = new ArrayList<Item>();
		for(int i=0;i<newsDetailList.size() && i<pm.getCurrIndex();i++)
		{
			arr.add(newsDetailList.get(i));
		}
		return arr;
	}
	
	public int getNewsDetailIndex(long id)
	{
		return getNewsDetailIndex(newsDetailList, id);
	}
	
	/**
	 * Returns the first match's position, or kNone (-1) when no item has that id.
	 */
	public static int getNewsDetailIndex(ArrayList<Item> newsDetailList,long id)
	{
		int index = Constants.kNone;
		for(int i=0;i<newsDetailList.size();i++)
		{
			if(newsDetailList.get(i).id == id)
			{
				index = i;
				break;
			}
		}
		return index;
	}

	public Item getNewsDetail(long id)
	{
		return getNewsDetail(newsDetailList, id);
	}
	
	/**
	 * Returns null when absent; the wildcard lets lists of Item subtypes be searched.
	 */
	public static Item getNewsDetail(ArrayList<? extends Item> newsDetailList,long id)
	{
		Item s = null;
		for(int i=0;i<newsDetailList.size();i++)
		{
			if(newsDetailList.get(i).id == id)
			{
				s = newsDetailList.get(i);
				break;
			}
		}
		return s;
	}
	
	/**
	 * Adds an unknown id and replaces a known one in place; both paths notify listeners.
	 */
	public synchronized void syncNews(ItemWrapper newsWrapper)
	{
		Item news = newsWrapper.item;
		int index = getNewsDetailIndex(news.id);
		if(index == Constants.kNone)
			addDetail(newsWrapper);
		else
			updateDetail(index, news);
			
	}
	
	public synchronized void syncNews(ArrayList<ItemWrapper> detailsArr)
	{
		ArrayList<ItemWrapper> addedNews = new ArrayList<ItemWrapper>();
		ArrayList<Item> updatedNews = new ArrayList<Item>();
		// The index is looked up again for each entry, so a repeated id in one batch is first
		// added and then updated. An invalid item fails both steps and is dropped. Listeners get
		// one add call and one update call after the loop, not one per item.
		for(int i=0;i<detailsArr.size();i++)
		{
			ItemWrapper newsWrapper = detailsArr.get(i);
			Item news = newsWrapper.item;
			int index = getNewsDetailIndex(news.id);
			if(rawUpdateOperation(index, news) != null)
				updatedNews.add(news);
			else
				if(rawAddOperation(news))
					addedNews.add(detailsArr.get(i));
		}
		if(addedNews.size() > 0)
			informAddAllNewsListener(addedNews);
		if(updatedNews.size() > 0)
			informUpdateAllNewsListener(updatedNews);
	}
	
	/**
	 * False when the item is invalid or null.
	 */
	public synchronized boolean addDetail(ItemWrapper newsWrapper)
	{
		boolean status = rawAddOperation(newsWrapper.item);
		if(status)
			informAddNewsListener(newsWrapper);
		return status;
	}
	
	/**
	 * If oldItem's id is not stored, the index is kNone and nothing changes.
	 */
	public synchronized void updateDetail(Item oldItem,Item newItem)
	{
		updateDetail(getNewsDetailIndex(oldItem.id), newItem);
	}
	
	public synchronized void updateDetail(int index,Item newItem)
	{
		Item oldItem = rawUpdateOperation(index, newItem);
		if(oldItem != null)
			informUpdateNewsListener(newItem);
	}
	
	/**
	 * Listeners are dropped first, so no removal callbacks fire; lastUpdatedTime is left as it
	 * was.
	 */
	public synchronized void clear()
	{
		listeners.clear();
		newsList.clear();
		rawStoryRemoveAllOperation();
	}
	
	/**
	 * An unknown id gives null, and removing null finds nothing, so no callback fires.
	 */
	public synchronized void removeDetail(long id)
	{
		removeDetail(getNewsDetail(id));
	}
	
	public synchronized void removeDetail(Item news)
	{
		boolean status = rawRemoveOperation(news);
		if(status)
			informRemoveNewsListener(news);
	}
	
	/**
	 * A null item throws NullPointerException at isInvalid(); this is caught and logged, and the
	 * method returns false.
	 */
	private boolean rawAddOperation(Item news)
	{
		boolean status = false;
		try
		{
			if(!news.isInvalid())
			{
				status = newsDetailList.add(news);
			}
		}
		catch(NullPointerException ne)
		{ne.printStackTrace();
		Log.e(ne.getMessage()+" at rawAddOperation(...) of HNContentProvider");}
		return status;
	}
	
	/**
	 * id here is a position in newsDetailList, not an item id; set returns the replaced item,
	 * which callers treat as "updated".
	 */
	private Item rawUpdateOperation(int id,Item newNews)
	{
		Item oldItem = null;
		if(id != Constants.kNone)
		{	
			try
			{
				if(!newNews.isInvalid())
				{
					oldItem = newsDetailList.set(id,newNews);
				}
			}
			catch(NullPointerException ne)
			{ne.printStackTrace();
			Log.e(ne.getMessage()+" at rawUpdateOperation(...) of HNContentProvider");}
		}
		return oldItem;
	}
	
	private boolean rawRemoveOperation(Item news)
	{
		return newsDetailList.remove(news);
	}
	
	private void rawStoryRemoveAllOperation()
	{
		newsDetailList.clear();
	}
	
	public enum HNContentProviderListenerEnum
	{
		HNAdded,HNUpdated,HNRemoved,RefreshUI
	}
	
	/**
	 * Each boolean return says whether refreshUI should be called next for that listener.
	 */
	public interface HNContentListener 
	{
		public boolean onNewsAdded(ArrayList<ItemWrapper> newsArr);
		public boolean onNewsUpdated(ArrayList<Item> newsArr);
		public boolean onNewsRemoved(ArrayList<Item> newsArr);
		public boolean onListUpdated(ArrayList<Long> newsList);
		public void refreshUI();
	}
	
	/**
	 * Gets the loaded items of a page plus the id/position pairs that still need fetching.
	 */
	public interface HNContentPagingListener {
		
		public void pageContentList(ArrayList<Item> availableContentList,
				ArrayList<NUID> notAvailableContentList);
		
	}
}
