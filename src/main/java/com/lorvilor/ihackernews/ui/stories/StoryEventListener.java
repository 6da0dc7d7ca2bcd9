/*
 * Callbacks a story list row uses to pass link, author, comment-thread and article clicks to its
 * host.
 */
package com.lorvilor.ihackernews.ui.stories;

import com.lorvilor.ihackernews.model.news.Article;
import com.lorvilor.ihackernews.model.news.CSItem;

public interface StoryEventListener {
    void onUrlClick(String url);
    void onAuthorClick(String userId);
    void onNewsClick(String title, CSItem item);
    void onNewsArticleClick(Article article);
}
