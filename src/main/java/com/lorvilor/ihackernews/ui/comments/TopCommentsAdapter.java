/*
 * Feeds a RecyclerView with one header row at position 0 followed by a row per comment, so every
 * comment index is the adapter position minus one. The header shows either a story (title, score,
 * comment count, optional text) or a parent comment (text and reply count), plus a progress bar
 * driven by requestProgress. Both holder types build their click listeners once in the constructor
 * and attach them on every bind, passing taps to one shared CommentEventListener.
 */
package com.lorvilor.ihackernews.ui.comments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.custom.TextViewX;
import com.lorvilor.ihackernews.model.news.Comment;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.model.news.Story;
import com.lorvilor.ihackernews.utility.Log;
import com.lorvilor.ihackernews.utility.Utils;

import java.util.ArrayList;

public class TopCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The base adapter returns 0 as the view type, so 1 marks the header apart from comment rows.
     */
    private final int HEADER_VIEW_ITEM_TYPE = 1;

    private Context context;
    /**
     * Read by the header row on each bind and changed only through requestProgress.
     */
    private boolean showProgress;
    /**
     * The list passed in is kept, not copied, so comments added to it elsewhere appear after a
     * notify call.
     */
    private ArrayList<Comment> commentsArr;
    private Item header;

    private CommentEventListener eventListener;

    public TopCommentsAdapter(Context context,
                              Item header,
                              ArrayList<Comment> comments,
                              CommentEventListener listener) {
        this.context = context;
        this.header = header;
        commentsArr = comments;
        eventListener = listener;
        showProgress = false;
    }

    /**
     * Updates the flag and rebinds only position 0, the header. The notify is posted to the UI
     * thread so this can be called from a background callback; when the context is not an
     * Activity, the flag changes but nothing is redrawn until the next bind.
     */
    public void requestProgress(boolean show) {
        showProgress = show;

        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(0);
                }
            });
        }
    }

    private boolean isStory() {
        return ((header != null) && (header instanceof Story));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Header rows inflate view_comment_header and every other type inflates comment_layout;
        // both holders get the same listener.
        if (viewType == HEADER_VIEW_ITEM_TYPE) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.view_comment_header, parent, false);
            viewHolder = new HeaderViewHolder(rootView, eventListener);
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.comment_layout, parent, false);
            viewHolder = new CommentViewHolder(rootView, eventListener);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // For three comments, positions 0 to 3 yield types 1, 0, 0, 0.
        return (position == 0) ? HEADER_VIEW_ITEM_TYPE : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class; a comment row at position 3 binds commentsArr.get(2) because
        // the header takes position 0.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bindContent(context, commentsArr.get(position - 1));
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindContent(context, header, showProgress);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the comment count for the header, so an empty list still shows the header
        // row.
        return commentsArr.size() + 1;
    }

    private static String getRepliesText(Context context, int num) {
        // Uses the plural string only for counts above 1, so 0 and 1 both use the singular
        // resource; the count is passed as the format argument.
        return context.getString((num > 1) ? R.string.num_replies : R.string.num_reply, num);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextViewX text;
        TextView author, replies, time;

        View.OnClickListener rowListener;
        View.OnClickListener authorListener;

        public CommentViewHolder(View rootView, final CommentEventListener listener) {
            super(rootView);
            text = (TextViewX) rootView.findViewById(R.id.text);
            author = (TextView) rootView.findViewById(R.id.author);
            replies = (TextView) rootView.findViewById(R.id.replies);
            time = (TextView) rootView.findViewById(R.id.time);

            setupListeners(listener);
        }

        private void setupListeners(final CommentEventListener listener) {
            rowListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment comes from the row's tag set in bindContent, so a recycled row
                    // reports the comment it currently shows.
                    Object object = v.getTag();
                    if (object instanceof Comment) {
                        if (listener != null) {
                            listener.onCommentClick((Comment) object);
                        } else {
                            Log.e("Invalid Object Expected: Comment Actual: " + object.toString());
                        }
                    }
                }
            };

            authorListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author name is read back from the TextView's text, so the callback
                    // receives whatever userId was bound.
                    if (v instanceof TextView) {
                        if (listener != null) {
                            listener.onAuthorClick(((TextView) v).getText().toString());
                        }
                    } else {
                        Log.e("Invalid Object Expected: TextView Actual: " + v.toString());
                    }
                }
            };
        }

        public void bindContent(Context context, Comment comment) {
            text.setText(Utils.trimTrailingWhitespace(Html.fromHtml(comment.text)));
            author.setText(comment.userId);
            // The reply count is the length of kids; for example 2 picks the plural reply string.
            replies.setText(getRepliesText(context, comment.kids.length()));
            time.setText(comment.getTimeInDiffFormat());

            // Tag and listeners are set again on every bind because holders are reused for
            // different comments.
            itemView.setTag(comment);
            itemView.setOnClickListener(rowListener);
            author.setOnClickListener(authorListener);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextViewX headerText, detailText;
        TextView author, time, points, comments;
        View rootView;
        ProgressBar progressBar;
        View.OnClickListener authorListener;

        public HeaderViewHolder(View itemView, final CommentEventListener listener) {
            super(itemView);
            this.rootView = itemView;
            headerText = (TextViewX) itemView.findViewById(R.id.header_text);
            detailText = (TextViewX) itemView.findViewById(R.id.detail_text);
            author = (TextView) itemView.findViewById(R.id.author);
            time = (TextView) itemView.findViewById(R.id.time);
            points = (TextView) itemView.findViewById(R.id.points);
            comments = (TextView) itemView.findViewById(R.id.comments);
            progressBar = (ProgressBar) itemView.findViewById(R.id.header_progress);

            setupListeners(listener);
        }

        private void setupListeners(final CommentEventListener listener) {
            authorListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView) {
                        if (listener != null) {
                            listener.onAuthorClick(((TextView) v).getText().toString());
                        }
                    } else {
                        Log.e("Invalid Object Expected: TextView Actual: " + v.toString());
                    }
                }
            };
        }

        /**
         * Detail and comment-count views are hidden first and shown again only for a story, so a
         * reused header does not keep them from an earlier item.
         */
        public void bindContent(Context context, Item obj, boolean showProgress) {
            author.setText(obj.userId);
            time.setText(obj.getTimeInDiffFormat());
            detailText.setVisibility(View.GONE);
            comments.setVisibility(View.GONE);

            if (obj instanceof Story) {
                Story story = (Story) obj;
                headerText.setText(Utils.trimTrailingWhitespace(Html.fromHtml(story.title)));
                points.setText(String.valueOf(story.score));
                comments.setText(String.valueOf(story.commentCnt));
                points.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ic_star_black), null, null, null);

                // Story text is optional; null or empty keeps the detail view hidden.
                if ((story.text != null) && (!story.text.isEmpty())) {
                    detailText.setText(Utils.trimTrailingWhitespace(Html.fromHtml(story.text)));
                    detailText.setVisibility(View.VISIBLE);
                }

                comments.setVisibility(View.VISIBLE);
            } else if (obj instanceof Comment) {
                Comment comment = (Comment) obj;
                headerText.setText(Utils.trimTrailingWhitespace(Html.fromHtml(comment.text)));
                // For a comment header the points view shows the reply count with a reply icon
                // instead of a star and score.
                points.setText(getRepliesText(context, comment.kids.length()));
                points.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.ic_reply_black), null, null, null);
            }

            if (showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the bar's space in the layout, unlike GONE, so the header height
                // stays the same.
                progressBar.setVisibility(View.INVISIBLE);
            }

            author.setOnClickListener(authorListener);
        }
    }
}
