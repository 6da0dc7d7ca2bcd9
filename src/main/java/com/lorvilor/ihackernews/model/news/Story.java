/*
 * Story or ask item (Item.getClass maps both here) that exposes its fields through Article.
 * getTime turns the timestamp into an age string such as "1d 2h 4m", and the domain is taken from
 * url.
 */
package com.lorvilor.ihackernews.model.news;

import com.lorvilor.ihackernews.crypto.AJSONObject;

import org.json.JSONObject;

public class Story extends CSItem implements Article {
	public String title;
	public String url;
	public String text;
	public int score;
	public int commentCnt;

	public Story(JSONObject map) {
		super(map);
		
		if (!isEmpty) {
			title = AJSONObject.optString(map, "title", "");
			text = AJSONObject.optString(map, "text");
			score = AJSONObject.optInt(map, "score", 0);
			commentCnt = AJSONObject.optInt(map, "descendants", 0);
			url = AJSONObject.optString(map, "url", "");
		}
	}
	
	/**
	 * url defaults to "" when the key is absent, so this is true for a story without a link.
	 */
	public boolean invalidUrl() {
		return url.isEmpty();
	}
	
	public String getDomainName() {
		return Item.getDomainName(url);
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public String getText() {
		return text;
	}

	@Override
	public String getUserId() {
		return userId;
	}
	
	@Override
	public String getTime() {
		return getTimeInDiffFormat();
	}
	
	@Override
	public int getScore() {
		return score;
	}
	
	@Override
	public int getCommentCount() {
		return commentCnt;
	}
}
