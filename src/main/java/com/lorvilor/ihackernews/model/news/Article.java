/*
 * Read-only view of a news entry's display fields, implemented by Story.
 */
package com.lorvilor.ihackernews.model.news;

public interface Article {

	public String getTitle();

	public String getText();

	public String getUserId();

	public String getTime();

	public int getScore();

	public int getCommentCount();
}
