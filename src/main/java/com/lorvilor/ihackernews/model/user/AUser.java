/*
 * Builds a user record from a JSON object and lets it travel between Android components as a
 * Parcelable. The JSON constructor fills the fields only when the parent reports the map as
 * non-empty, then derives a display date from the creation timestamp. The parcel constructor and
 * writeToParcel read and write the same five values in the same order, so submissions are not
 * carried across a parcel.
 */
package com.lorvilor.ihackernews.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvilor.ihackernews.crypto.AJSONObject;
import com.lorvilor.ihackernews.model.JsonObj;
import com.lorvilor.ihackernews.utility.Utils;
import com.lorvilor.ihackernews.webservices.api.ApiResponseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AUser extends JsonObj implements Parcelable {
    public String id;
    public String about;
    public long karma;
    public ArrayList submissions;
    private long created;
    public String creationTime;

    public AUser(JSONObject map) {
        super(map);

        // When isEmpty is set, every field keeps its default: null strings, zero numbers, null
        // submissions and a null creationTime.
        if (!isEmpty) {
            id = AJSONObject.optString(map, "id");
            about = AJSONObject.optString(map, "about", "");
            created = AJSONObject.optLong(map, "created");
            karma = AJSONObject.optLong(map, "karma");

            JSONArray submitted = AJSONObject.optJSONArray(map, "submitted");
            // Converts the submitted array into a collection with Long as the element type.
            submissions = (new ApiResponseResult(submitted, Long.class)).getCollection();

            setupCreationTime();
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, about, created, karma,
     * creationTime; reordering either side shifts the values into the wrong fields.
     */
    protected AUser(Parcel in) {
        id = in.readString();
        about = in.readString();
        created = in.readLong();
        karma = in.readLong();
        creationTime = in.readString();
    }

    private void setupCreationTime() {
        Date creation = Calendar.getInstance().getTime();
        // created is in seconds, so it is multiplied by 1000 to get milliseconds; for example
        // 1200000000 becomes 1200000000000. The current time from Calendar is overwritten
        // entirely.
        creation.setTime(created * 1000L);

        creationTime = Utils.formattedDateStringWithoutTime(creation);
    }

    public static final Creator<AUser> CREATOR = new Creator<AUser>() {
        @Override
        public AUser createFromParcel(Parcel in) {
            return new AUser(in);
        }

        @Override
        public AUser[] newArray(int size) {
            return new AUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(about);
        dest.writeLong(created);
        dest.writeLong(karma);
        dest.writeString(creationTime);
    }
}
