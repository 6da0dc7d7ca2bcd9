/*
 * Holds a news title and its content type, built directly or from a JSON map, and written back
 * under the same news_title and content_type keys the map constructor reads.
 */
package com.lorvilor.ihackernews.model;

import com.lorvilor.ihackernews.context.HNContentType;
import com.lorvilor.ihackernews.crypto.AJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsMetaData extends JsonObj {
	private String newsTitle;
	private HNContentType contentType;
	
	public NewsMetaData(String newsTitle, HNContentType contentType) {
		this.contentType = contentType;
		this.newsTitle = newsTitle;
	}
	
	public NewsMetaData(JSONObject map) {
		super(map);
		
		if (!isEmpty) {
			newsTitle = AJSONObject.optString(map, "news_title");
			// The stored content_type string must match an HNContentType constant name exactly,
			// since valueOf resolves it by name.
			contentType = HNContentType.valueOf(AJSONObject.optString(map, "content_type"));
		}
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		
		try {
			json.putOpt("news_title", newsTitle);
			// putOpt skips null values, so an unset title or type leaves its key out of the JSON.
			json.putOpt("content_type", contentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	public String getNewsTitle() {
		return newsTitle;
	}
	
	public HNContentType getContentType() {
		return contentType;
	}
}
