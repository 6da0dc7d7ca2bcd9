/*
 * One poll option with a parent id, text and score. pollOpts collects PollOpt items, placed by the
 * index each ItemWrapper's uid carries, the same way CSItem places comments.
 */
package com.lorvilor.ihackernews.model.news;

import com.lorvilor.ihackernews.crypto.AJSONObject;
import com.lorvilor.ihackernews.model.news.wrapper.ItemWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class PollOpt extends Item {
	public long parentId;
	public String text;
	public int score;
	public ArrayList<PollOpt> pollOpts = new ArrayList<PollOpt>();
	
	public PollOpt(JSONObject map) {
		super(map);
		
		if (!isEmpty) {
			parentId = AJSONObject.optLong(map, "parent", 0L);
			text = AJSONObject.optString(map, "text");
			score = AJSONObject.optInt(map, "score", 0);
		}
	}
	
	public ArrayList<PollOpt> getPollOpts() {
		return pollOpts;
	}
	
	public void addPollOpts(ArrayList<ItemWrapper> pollOptList) {
		for (ItemWrapper itemWrapper : pollOptList) {
			int index = itemWrapper.uid.index;
			PollOpt pollOpt = (PollOpt) itemWrapper.item;
			
			// Invalid options are skipped; an index at or past the current size appends, otherwise
			// the option is inserted there and later ones shift right.
			if (pollOpt.isInvalid()) {
				continue;
			}
			
			if (index >= pollOpts.size()) {
				pollOpts.add(pollOpt);
			} else {
				pollOpts.add(index, pollOpt);
			}
		}
	}
}
