/*
 * Holds one lazily created instance that keeps one HNContentProvider per content type. loadJobs
 * serves a page from that provider's cache and fetches the missing details through HNServices. The
 * fetched items go into the provider through syncNews, so they reach the caller by way of provider
 * listeners, while the service listener gets start, finish, failure and the items already loaded.
 */
package com.lorvilor.ihackernews.context;

import android.content.Context;

import com.lorvilor.ihackernews.model.NUID;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.webservices.api.ApiResponseResult;
import com.lorvilor.ihackernews.webservices.api.HNServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HNContextManager {
	private static HNContextManager _sharedMySingleton;
	
	private HashMap<HNContentType,HNContentProvider> contentProvider;
	
	public static final String TAG = "ash_context"; 
	
	public static boolean isStaticInstanceExist()
	{
		return _sharedMySingleton != null;
	}
	
	/**
	 * The first call creates the instance and its empty map together.
	 */
	public static HNContextManager context()
	{
		if(_sharedMySingleton == null)
		{
			_sharedMySingleton = new HNContextManager();
			_sharedMySingleton.contentProvider = new HashMap<HNContentType, HNContentProvider>();
		}
		return _sharedMySingleton;
	}

	/**
	 * Creates an empty provider with no listener the first time a type is asked for, so later
	 * calls for that type share it.
	 */
	public synchronized HNContentProvider getContentProvider(HNContentType contentType){
		HNContentProvider provider = contentProvider.get(contentType);
		if(provider == null){
			provider = new HNContentProvider(null);
			contentProvider.put(contentType, provider);
		}
		return provider;
	}
	
	/**
	 * Empties the map and drops the instance; the next context() call builds a fresh one with no
	 * providers.
	 */
	public static synchronized void reset()
	{
		if(_sharedMySingleton != null)
		{
			_sharedMySingleton.clearContents();
			System.gc();
			_sharedMySingleton = null;
		}
	}
	
	
	private void clearContents()
	{
		Iterator<Map.Entry<HNContentType, HNContentProvider>> iterator = contentProvider.entrySet().iterator();
		while(iterator.hasNext()){
			iterator.next();
			iterator.remove();
		}
	}
	

	public void loadJobsInBackground(final Context context, final HNContentType contentType, final PagingManager pagingInfo, final HNServices.HNServicesListener listener){
		(new Thread(new Runnable(){
			@Override
			public void run() {
				loadJobs(context, contentType, pagingInfo, listener);
			}
		})).start();
	}

	/**
	 * A null listener means nothing runs. With no missing ids, onProcessFinished is called at
	 * once; otherwise finish and failure come from the detail fetch.
	 */
	public void loadJobs(final Context context, final HNContentType contentType, final PagingManager pagingInfo, final HNServices.HNServicesListener listener){
		if(listener == null)
			return;
		listener.onProcessStarted();
		getContentProvider(contentType).getPage(pagingInfo, new HNContentProvider.HNContentPagingListener() {
			
			@Override
			public void pageContentList(ArrayList<Item> availableContentList,
					ArrayList<NUID> notAvailableContentList) {
				// onSuccess is skipped for an empty list, so a page past the end only yields start
				// and finish.
				if(availableContentList.size()>0){
					listener.onSuccess(new ApiResponseResult(availableContentList));
				}
				if(notAvailableContentList.size()>0){
					HNServices service = new HNServices();
					service.getStoryDetail(context, notAvailableContentList, new HNServices.HNServicesListener() {
						
						@Override
						public void onSuccess(ApiResponseResult result) {
							getContentProvider(contentType).syncNews(result.getCollection());
						}
						
						@Override
						public void onProcessStarted() {
							
						}
						
						@Override
						public void onProcessFinished() {
							listener.onProcessFinished();
						}
						
						@Override
						public void onFailure(Exception failMesage) {
							listener.onFailure(failMesage);
						}
					});
				}else
					listener.onProcessFinished();
			}
		});
	}
}
