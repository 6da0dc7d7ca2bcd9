/*
 * Base news item read from a JSON map (id, type, by, time). It also has static helpers that map a
 * type string to the subclass that should parse it and pull a host name out of a URL.
 * getTimeInDiffFormat renders the age of time as a short string.
 */
package com.lorvilor.ihackernews.model.news;

import com.lorvilor.ihackernews.crypto.AJSONObject;
import com.lorvilor.ihackernews.model.JsonObj;
import com.lorvilor.ihackernews.utility.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

import org.json.JSONObject;

public class Item extends JsonObj {
	public long id;
	public String type;
	public String userId;
	public long time;
	
	/**
	 * getClass never matches none, so it and unknown strings fall back to Item.
	 */
	public enum ItemType {
		none,	// Invalid Type
		story, 
		comment, 
		ask, 
		job,
		poll,
		pollopt,
	}
	
	public Item(JSONObject map) {
		super(map);
		
		if (!isEmpty) {
			id = AJSONObject.optLong(map, "id", 0L);
			type = AJSONObject.optString(map, "type");
			userId = AJSONObject.optString(map, "by", "");
			time = AJSONObject.optLong(map, "time", 0L);	
		}
	}
	
	/**
	 * Generate time difference in days, hours and minutes - For eg. 1d 2h 14m
	 * 
	 * @return returnTime
	 */
	public String getTimeInDiffFormat() {
		String returnTime = "";

		Calendar c = Calendar.getInstance();
		long currTime = c.getTimeInMillis() / 1000;
		// time is treated as epoch seconds and compared with the clock in seconds. For example,
		// diff 93840 gives 1 day, remainder 7440, so 2 hours and 4 minutes: "1d 2h 4m". Zero days
		// or hours are left out, but minutes always appear.
		long diff = currTime - time;

		long days = diff / 86400;
		diff = diff % 86400;
		long hours = diff / 3600;
		long minutes = diff % 3600 / 60;

		if (days > 0) {
			returnTime += days + "d ";
		}

		if (hours > 0) {
			returnTime += hours + "h ";
		}

		returnTime += minutes + "m";

		return returnTime;
	}
	
	public boolean isInvalid() {
		return isEmpty;
	}
	
	public static Class<?> getClass(String typeStr) {
		Class mapClass = Item.class;
		
		try {
			// Both story and ask map to Story. A null typeStr throws NullPointerException here,
			// which is caught, so the result stays Item.class.
			if (typeStr.equals(ItemType.story.toString()) || typeStr.equals(ItemType.ask.toString())) {
					mapClass = Story.class;
			} else if (typeStr.equals(ItemType.job.toString())) {
				mapClass = Job.class;
			} else if (typeStr.equals(ItemType.poll.toString())) {
				mapClass = Poll.class;
			} else if (typeStr.equals(ItemType.comment.toString())) {
				mapClass = Comment.class;
			} else if (typeStr.equals(ItemType.pollopt.toString())) {
				mapClass = PollOpt.class;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " At getClass(...) of ItemType");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " At getClass(...) of ItemType");
		}
		
		return mapClass;
	}
	
	public static String getDomainName(String url) {
		String domain = "";

		try {
			URI uri = new URI(url);
			// getHost returns null for URIs without a host; those keep the empty string.
			if (uri.getHost() != null) {
				domain = uri.getHost();
			}
			// if the host starts with www. then we take only the substring
			domain = domain.startsWith("www.") ? domain.substring(4) : domain;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			Log.e(e.getMessage() + " At getDomainName() of Story");
		} finally {
			// Returning from finally yields whatever domain holds, so an unparsable URL gives the
			// empty string.
			return domain;
		}
	}
}
