/*
 * Pairs an item id with its position in the parent's kids array.
 */
package com.lorvilor.ihackernews.model;

public class NUID {
	public long id;
	public int index;
	
	public NUID(long id, int index) {
		this.id = id;
		this.index = index;
	}
}
