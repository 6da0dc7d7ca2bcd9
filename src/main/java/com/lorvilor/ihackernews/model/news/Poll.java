/*
 * Poll item whose parts array lists the ids of its poll options. Title, text, score and the
 * descendants comment count come from the map, and comment children are handled by CSItem.
 */
package com.lorvilor.ihackernews.model.news;

import com.lorvilor.ihackernews.crypto.AJSONObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class Poll extends CSItem {
	public String title;
	public String text;
	public int score;
	public int commentCnt;
	public JSONArray parts; // an array of poll options

	public Poll(JSONObject map) {
		super(map);
		
		if (!isEmpty) {
			title = AJSONObject.optString(map, "title", "");
			text = AJSONObject.optString(map, "text");
			score = AJSONObject.optInt(map, "score", 0);
			commentCnt = AJSONObject.optInt(map, "descendants", 0);
			parts = AJSONObject.optJSONArray(map, "parts", new JSONArray());
		}
	}
}
