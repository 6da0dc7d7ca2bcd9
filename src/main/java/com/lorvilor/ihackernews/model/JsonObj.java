package com.lorvilor.ihackernews.model;

import org.json.JSONObject;

/**
 * Base of the models read from JSON; isEmpty is set when there was no JSON to read.
 */
public class JsonObj {
	protected boolean isEmpty;

	public JsonObj() {
	}

	public JsonObj(JSONObject map) {
		// Both a null map and {} count as empty.
		isEmpty = map == null || map.length() == 0;
	}

	public JSONObject toJson() {
		return new JSONObject();
	}
}
