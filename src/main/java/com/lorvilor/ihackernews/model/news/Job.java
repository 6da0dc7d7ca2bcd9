package com.lorvilor.ihackernews.model.news;

import org.json.JSONObject;

/**
 * A job posting: read like a story, but it takes no comments, so its count reads -1.
 */
public class Job extends Story {

	public Job(JSONObject map) {
		super(map);
	}

	@Override
	public int getCommentCount() {
		// -1 rather than 0, which would read as a story with no comments yet.
		return -1;
	}
}
