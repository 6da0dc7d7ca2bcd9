/*
 * Fetches one user profile. The api string resource is formatted with userId to form the path, the
 * JSON response becomes an AUser for onSuccess, and errors go to onFailure. Start events and call
 * failures arrive through the WebServiceListener given to callService, while onProcessFinished
 * comes only from the request's onDone.
 */
package com.lorvilor.ihackernews.webservices.api;

import android.content.Context;

import com.lorvilor.ihackernews.model.JResponseError;
import com.lorvilor.ihackernews.model.user.AUser;
import com.lorvilor.ihackernews.webservices.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserServices {

  public static interface UserServicesListener {
    public void onProcessStarted();

    public void onProcessFinished();

    public void onSuccess(AUser user);

    public void onFailure(Exception error);
  }

  public void getUserProfile(final Context context, final int api, final String userId, final UserServicesListener listener) {

    ApiServiceBase serviceBase = new ApiServiceBase(context, context.getString(api, userId), null, null, null, null, WebService.ServerReuqestMethod.GET) {

      @Override
      protected boolean onResponseReceived(String response, JSONObject JSON, JSONArray JSONArr) throws JSONException {
        boolean status = super.onResponseReceived(response, JSON, JSONArr);
        if (listener != null) {
          listener.onSuccess(new AUser(JSON));
        }
        // Success and error both end in onDone, which sends onProcessFinished once.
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
        if (listener != null) {
          listener.onProcessFinished();
        }
      }
    };

    WebService.callService(context, serviceBase, new WebService.WebServiceListener() {
      @Override
      public void processingRequest() {
        if (listener != null) {
          listener.onProcessStarted();
        }
      }

      @Override
      public void failure(JResponseError error) {
        if (listener != null) {
          listener.onFailure(error);
        }
      }
    });
  }

}
