/*
 * Issues Hacker News API requests and reports progress to an HNServicesListener: onProcessStarted,
 * then onSuccess or onFailure, then onProcessFinished. Single requests for the story list or one
 * item go through WebService.callService. Detail and comment fetches instead submit one item
 * request per NUID to a five-thread pool, with a synchronized countdown listener that gathers the
 * items. That listener sends one ordered result when the last request finishes. startProcess sets
 * isProcessing, and finishProcess clears it, or the request's own onDone for non-pooled item
 * requests.
 */
package com.lorvilor.ihackernews.webservices.api;

import android.content.Context;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.crypto.AJSONObject;
import com.lorvilor.ihackernews.model.NUID;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.utility.Log;
import com.lorvilor.ihackernews.utility.Utils;
import com.lorvilor.ihackernews.webservices.WebService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HNServices {

  /**
   * These hold the countdown and pool of the current pooled batch. Each call to getStoryDetail or
   * getComments overwrites both, and finishProcess shuts the pool down.
   */
  private int poolCount;
  private ExecutorService threadService;
  private boolean isProcessing;
  /**
   * Passed to every WebService.callService call made here.
   */
  private boolean showNetworkAlert = true;

  public static interface HNServicesListener {
    public void onProcessStarted();

    public void onProcessFinished();

    public void onSuccess(ApiResponseResult result);

    public void onFailure(Exception error);
  }

  public HNServices() {
  }

  public HNServices(boolean showNetworkAlert) {
    this.showNetworkAlert = showNetworkAlert;
  }

  /**
   * apiRes is a string resource id holding the API path. The flag and onProcessStarted follow the
   * status that callService returns, so a false status leaves isProcessing false and sends no
   * start event.
   */
  public boolean getStoriesList(Context context, int apiRes, final HNServicesListener listener) {
    ApiServiceBase service = new ApiServiceBase(context, context.getString(apiRes), null, null, null, null, WebService.ServerReuqestMethod.GET) {

      @Override
      protected boolean onResponseReceived(String response, JSONObject JSON, JSONArray JSONArr) throws JSONException {
        boolean status = super.onResponseReceived(response, JSON, JSONArr);
        // Long.class turns each array element into a Long id through its String constructor, and
        // elements that fail are dropped.
        ApiResponseResult result = new ApiResponseResult(JSONArr, Long.class);
        if (listener != null) {
          listener.onSuccess(result);
        }
        // Both the success and error paths end in onDone, so finishProcess and the listener's
        // onProcessFinished run once per response.
        onDone(null);
        return status;
      }

      @Override
      protected void onError(Exception e) {
        super.onError(e);
        if (listener != null) {
          listener.onFailure(e);
        }
        onDone(null);
      }

      @Override
      protected void onDone(Object obj) {
        super.onDone(obj);
        finishProcess(listener);
      }
    };
    boolean status = WebService.callService(context, service, showNetworkAlert);
    startProcess(status, listener);
    return status;
  }

  public void getStoryDetail(Context context, final ArrayList<NUID> list, final HNServicesListener listener) {
    // An empty list or a missing listener returns without any callback.
    if (list.size() == 0 || listener == null) {
      return;
    }
    startProcess(true, listener);
    final ArrayList<Item> downloadedList = new ArrayList<Item>();
    // Counts down once per item as each request finishes, whether it succeeded or failed; the last
    // one delivers the combined result. E.g. 3 ids give 3, 2, 1, 0, and the result is sent at 0.
    // The pool's threads call back at once, so the callbacks are synchronized.
    poolCount = list.size();
    // A fixed pool of five allows at most five item requests in flight at once. Each
    // ApiServiceBase is a Runnable, so its run performs the request on a pool thread.
    threadService = Executors.newFixedThreadPool(5);
    Log.d("Pool Count Initially : " + poolCount);
    HNServicesListener itemListener = new HNServicesListener() {

      @Override
      public void onProcessStarted() {
      }

      @Override
      public synchronized void onProcessFinished() {
        Log.d("Pool Count: " + poolCount);
        // This is also reached after failed requests, since onDone runs on both paths, so a failed
        // id is simply absent from the result.
        poolCount--;
        if (poolCount == 0) {
          // Puts the downloaded items in the order of list and skips ids that were never
          // downloaded.
          ApiResponseResult result = new ApiResponseResult(downloadedList, list);
          Log.d("Result Created: " + result + " With Listener: " + listener);
          listener.onSuccess(result);
          Log.d("onSuccess Called!!");
          finishProcess(listener);
        }
      }

      @Override
      public synchronized void onSuccess(ApiResponseResult result) {
        downloadedList.add((Item) result.getItem());
      }

      @Override
      public void onFailure(Exception error) {
        // Only logs the error, and the count for this item still drops in onProcessFinished.
        Log.e(error.getMessage() + " At getStoryDetail(...) of HNServices");
      }
    };
    for (int i = 0; i < list.size(); i++) {
      // true marks the request as pooled, so its onDone leaves isProcessing set until
      // finishProcess runs at count zero.
      threadService.submit(getItemInfoServiceInstance(context, list.get(i).id, true, itemListener));
    }
  }

  public void getComments(final Context context, final ArrayList<NUID> commentIDs, final HNServicesListener listener) {
    // Unlike getStoryDetail, this checks the network first, and with no connection nothing starts
    // and no callback fires.
    if (commentIDs.size() == 0 || listener == null || !Utils.isNetworkConnected(context, true)) {
      return;
    }
    startProcess(true, listener);
    // Setup and submission run on a new thread, so the caller returns at once.
    new Thread(new Runnable() {

      @Override
      public void run() {
        Log.i("ash_api", "Kids : " + commentIDs.size());
        poolCount = commentIDs.size();
        threadService = Executors.newFixedThreadPool(5);
        final ArrayList<Item> downloadList = new ArrayList<Item>();
        HNServicesListener commentListener = new HNServicesListener() {

          @Override
          public void onProcessStarted() {

          }

          @Override
          public synchronized void onProcessFinished() {
            poolCount--;
            if (poolCount == 0) {
              ApiResponseResult listResult = new ApiResponseResult(downloadList, commentIDs);
              listener.onSuccess(listResult);
              finishProcess(listener);
            }
          }

          @Override
          public synchronized void onSuccess(ApiResponseResult result) {
            downloadList.add((Item) result.getItem());
          }

          // Failed comments are dropped without notice, and the countdown still advances through
          // onDone.
          @Override
          public void onFailure(Exception error) {
          }
        };

        // Bound is the list's size: the callbacks decrement poolCount while this loop still runs.
        for (int i = 0; i < commentIDs.size(); i++) {
          threadService.submit(getItemInfoServiceInstance(context, commentIDs.get(i).id, true, commentListener));
        }
      }
    }).start();
  }

  /**
   * Runs once per batch or single request. It clears the flag, tells the caller, then calls
   * shutdown, which refuses new tasks but lets those already submitted finish.
   */
  private void finishProcess(HNServicesListener listener) {
    Log.d("Finishing Process");
    setProcessing(false);
    if (listener != null) {
      listener.onProcessFinished();
    }
    if (threadService != null && !threadService.isShutdown()) {
      threadService.shutdown();
    }
    Log.d("Process Finished");
  }

  private void startProcess(boolean status, HNServicesListener listener) {
    setProcessing(status);
    if (status && listener != null) {
      listener.onProcessStarted();
    }
  }

  public boolean isProcessing() {
    return isProcessing;
  }

  private void setProcessing(boolean processing) {
    isProcessing = processing;
  }

  /**
   * This request is not pooled, so its own onDone clears isProcessing before calling the
   * listener's onProcessFinished.
   */
  public boolean getStoryInfo(Context context, long id, HNServicesListener listener) {
    ApiServiceBase service = getItemInfoServiceInstance(context, id, false, listener);
    boolean status = WebService.callService(context, service, showNetworkAlert);
    startProcess(status, listener);
    return status;
  }

  private boolean getItemInfoService(Context context, long id, boolean isPoolReq, HNServicesListener listener) {
    ApiServiceBase service = getItemInfoServiceInstance(context, id, false, listener);
    boolean status = WebService.callService(context, service, showNetworkAlert);
    startProcess(status, listener);
    return status;
  }

  private ApiServiceBase getItemInfoServiceInstance(Context context, long id, final boolean isPoolReq, final HNServicesListener listener) {
    ApiServiceBase service = new ApiServiceBase(context, context.getString(R.string.item_info_api, id), null, null, null, null, WebService.ServerReuqestMethod.GET) {

      @Override
      protected boolean onResponseReceived(String response, JSONObject JSON, JSONArray JSONArr) throws JSONException {
        boolean status = super.onResponseReceived(response, JSON, JSONArr);
        // Item.getClass picks the model class from the JSON "type" field, with an empty string if
        // the field is absent, and the instance is built through its JSONObject constructor.
        ApiResponseResult result = new ApiResponseResult(JSON, Item.getClass(AJSONObject.optString(JSON, "type", "")));
        if (listener != null) {
          listener.onSuccess(result);
        }
        onDone(null);
        return status;
      }

      @Override
      protected void onError(Exception e) {
        super.onError(e);
        Log.e(e.getMessage() + " At getItemInfoServiceInstance(...) of HNServices");
        if (listener != null) {
          listener.onFailure(e);
        }
        onDone(null);
      }

      // In pooled use this onProcessFinished call is the countdown step, so it must run exactly
      // once per request; a single request ends its processing here, a pool in finishProcess.
      @Override
      protected void onDone(Object obj) {
        super.onDone(obj);
        if (!isPoolReq) {
          setProcessing(false);
        }
        if (listener != null) {
          listener.onProcessFinished();
        }
      }
    };
    return service;
  }
}
