/*
 * Pairs an Item with an NUID in one holder with public mutable fields; the constructor stores both
 * references it receives.
 */
package com.lorvilor.ihackernews.model.news.wrapper;

import com.lorvilor.ihackernews.model.NUID;
import com.lorvilor.ihackernews.model.news.Item;

public class ItemWrapper {
    public Item item;

    public NUID uid;

    public ItemWrapper(Item item, NUID uid) {
        this.item = item;
        this.uid = uid;
    }
}
