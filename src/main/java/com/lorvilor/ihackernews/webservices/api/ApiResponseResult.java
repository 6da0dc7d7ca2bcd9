/*
 * Turns an API response into either a list or a single model object. The array constructors fill
 * the collection with raw elements or, given a class, build one instance per element by
 * reflection. The JSONObject constructor builds one item the same way. The NUID constructor
 * reorders downloaded items to match an id list and wraps each item with its uid. Callers use
 * isCollectionValid or isItemValid to tell which form they got, because the field a constructor
 * does not set stays null.
 */
package com.lorvilor.ihackernews.webservices.api;

import com.lorvilor.ihackernews.context.HNContentProvider;
import com.lorvilor.ihackernews.model.NUID;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.model.news.wrapper.ItemWrapper;
import com.lorvilor.ihackernews.utility.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseResult {

	private ArrayList collection;
	private Object item;

	public ApiResponseResult(JSONArray jsonArr) {
		collection = jsonCollection(jsonArr, null);
	}

	public ApiResponseResult(JSONArray jsonArr, Class<?> mapClass) {
		collection = jsonCollection(jsonArr, mapClass);
	}

	public ApiResponseResult(ArrayList collection) {
		this.collection = collection;
	}

	/**
	 * The output order follows uids, not collection. An id for which getNewsDetail returns null is
	 * skipped, so the result can be shorter than uids.
	 */
	public ApiResponseResult(ArrayList<? extends Item> collection, ArrayList<NUID> uids) {
		this.collection = new ArrayList<ItemWrapper>();
		for (NUID uid : uids) {
			Item obj = HNContentProvider.getNewsDetail(collection, uid.id);
			if(obj != null) {
				this.collection.add(new ItemWrapper(obj, uid));
			}
		}
	}

	public ApiResponseResult(JSONObject map, Class<?> mapClass) {
		if (map != null) {
			item = getInstance(map, mapClass);
		}
	}

	/**
	 * Elements that fail to convert are dropped, so the size can fall below jsonArr.length(), and
	 * the log line compares the two. A null array yields an empty list, not null.
	 */
	private ArrayList jsonCollection(JSONArray jsonArr, Class<?> mapClass) {
		ArrayList collection = new ArrayList();
		if (jsonArr != null) {
			if (mapClass == null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					collection.add(jsonArr.opt(i));
				}
			} else {
				for (int i = 0; i < jsonArr.length(); i++) {
					// optString hands each element over as a String, so mapClass needs a public
					// String constructor. With Long.class, the element 8863 becomes new
					// Long("8863").
					Object objInstance = getInstance(jsonArr.optString(i),
							mapClass);
					if (objInstance != null) {
						collection.add(objInstance);
					}
				}
			}
		}
		Log.d("Json Array Size : " + (jsonArr != null ? jsonArr.length() : 0) + " collection Size : "
				+ collection.size());
		return collection;
	}

	private Object getInstance(Object obj, Class<?> mapClass) {
		Object instance = null;
		try {
			// The lookup matches the exact runtime class of obj, so a JSONObject argument needs a
			// constructor taking JSONObject. Any failure, including a null mapClass, is logged and
			// gives null.
			Constructor constructor = mapClass.getConstructor(obj.getClass());
			instance = constructor.newInstance(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " at JQueryResults Constructor!!");
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " at JQueryResults Constructor!!");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " at JQueryResults Constructor!!");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " at JQueryResults Constructor!!");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " at JQueryResults Constructor!!");
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " at JQueryResults Constructor!!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " at JQueryResults Constructor!!");
		}
		return instance;
	}

	public ArrayList getCollection() {
		return collection;
	}

	public Object getItem() {
		return item;
	}

	public boolean isCollectionValid() {
		return collection != null;
	}

	public boolean isItemValid() {
		return item != null;
	}

}
