/*
 * Callbacks for taps on a comment row and on an author name.
 */
package com.lorvilor.ihackernews.ui.comments;

import com.lorvilor.ihackernews.model.news.Comment;

public interface CommentEventListener {
    void onCommentClick(Comment comment);

    void onAuthorClick(String userId);
}
