/*
 * Item that can have child comments: kids holds the child ids read from JSON, and comments holds
 * the Comment objects fetched so far. getNonExistComments reports which kids are still missing,
 * each with its position. The fetched results are then passed to addComments, which merges them
 * back in that order.
 */
package com.lorvilor.ihackernews.model.news;

import com.lorvilor.ihackernews.crypto.AJSONObject;
import com.lorvilor.ihackernews.model.NUID;
import com.lorvilor.ihackernews.model.news.wrapper.ItemWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSItem extends Item {
	public JSONArray kids;
	
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	
	public CSItem(JSONObject map) {
		super(map);
		
		if (!isEmpty) {
			kids = AJSONObject.optJSONArray(map, "kids", new JSONArray());
		}
	}
	
	public boolean haveComments() {
		return kids.length() > 0;
	}
	
	public ArrayList<NUID> getNonExistComments() {
		ArrayList<NUID> notFound = new ArrayList<NUID>();
		
		for (int i = 0; i < kids.length(); i++) {
			Long commentID = kids.optLong(i);
			Comment comment = getComment(commentID);
			
			if (comment == null) {
				// The recorded index is the position in kids, which addComments later uses to
				// place the fetched comment.
				notFound.add(new NUID(commentID, i));
			}
		}
		
		return notFound;
	}
	
	private Comment getComment(long id) {
		Comment obj = null;
		
		for (Comment comment : comments) {
			if (comment.id == id) {
				obj = comment;
				break;
			}
		}
		
		return obj;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}
	
	public void addComments(ArrayList<ItemWrapper> commentList) {
		for (ItemWrapper itemWrapper : commentList) {
			int index = itemWrapper.uid.index;
			Comment comment = (Comment) itemWrapper.item;
			
			if (comment.isInvalid()) continue;
			
			// An index at or past the current size appends; otherwise the comment is inserted
			// there. For example, index 5 with 3 held comments appends as the fourth.
			if (index >= comments.size()) {
				comments.add(comment);
			} else {
				comments.add(index, comment);
			}
		}
	}
}
