/*
 * Comment item with a parent id and text.
 */
package com.lorvilor.ihackernews.model.news;

import com.lorvilor.ihackernews.crypto.AJSONObject;

import org.json.JSONObject;

public class Comment extends CSItem {
	public long parentId;
	public String text;
	
	public Comment(JSONObject map) {
		super(map);
		
		if (!isEmpty) {
			parentId = AJSONObject.optLong(map, "parent", 0L);
			text = AJSONObject.optString(map, "text", "");
		}
	}
	
	@Override
	public boolean isInvalid() {
		// super.isInvalid() is true for an empty map, so the || stops before reading text, which
		// is set only otherwise.
		return super.isInvalid() || text.isEmpty();
	}
}
