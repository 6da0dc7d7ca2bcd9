/*
 * Shows a user's mixed submissions in a RecyclerView, choosing a row layout for each item's type
 * and reusing the story, job, comment and footer view holders of the top-stories and top-comments
 * adapters. getItemViewType maps each item's type string to a view-type constant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item at that
 * position to the matching model class. The list and PagingManager are held by reference, so
 * changes the caller makes show up once it calls notifyDataSetChanged. Listeners must be set
 * before holders are created, because each holder keeps the listener it was built with.
 */
package com.lorvilor.ihackernews.ui.profile.submissions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.context.PagingManager;
import com.lorvilor.ihackernews.model.news.Comment;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.model.news.Job;
import com.lorvilor.ihackernews.model.news.Poll;
import com.lorvilor.ihackernews.model.news.Story;
import com.lorvilor.ihackernews.ui.comments.CommentEventListener;
import com.lorvilor.ihackernews.ui.comments.TopCommentsAdapter;
import com.lorvilor.ihackernews.ui.stories.StoryEventListener;
import com.lorvilor.ihackernews.ui.stories.TopStoriesAdapter;

import java.util.ArrayList;

public class UserSubmissionsAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Item> submissions;
    private PagingManager pagingManager;
    private StoryEventListener storyEventListener;
    private CommentEventListener commentEventListener;

    private static final int STORY_ITEM = 1;
    private static final int JOB_ITEM = 2;
    private static final int POLL_ITEM = 3;
    private static final int COMMENT_ITEM = 4;
    /**
     * Unlike the other constants this one is an instance field, but it still works as a switch
     * label because a final int with a constant initializer is a compile-time constant.
     */
    private final int FOOTER_VIEW_ITEM = 5;

    /**
     * Keeps the caller's list and paging object without copying them; the footer reads
     * pagingManager on every bind.
     */
    public UserSubmissionsAdapter(Context context, PagingManager pagingManager, ArrayList<Item> submissions) {
        this.context = context;
        this.submissions = submissions;
        this.pagingManager = pagingManager;
    }

    public void setStoryEventListener(StoryEventListener storyEventListener) {
        this.storyEventListener = storyEventListener;
    }

    public void setCommentEventListener(CommentEventListener commentEventListener) {
        this.commentEventListener = commentEventListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType below, so each case here must match one of its
        // return values.
        switch (viewType) {

            case STORY_ITEM:
                // The holder captures whatever storyEventListener is set at this moment; setting a
                // listener later does not reach holders already created.
                viewHolder = new TopStoriesAdapter.StoryViewHolder(LayoutInflater.from(context).inflate(R.layout.story_row_view, parent, false),
                        context, storyEventListener);
                break;

            case JOB_ITEM:
                viewHolder = new TopStoriesAdapter.JobViewHolder(LayoutInflater.from(context).inflate(R.layout.job_row_view, parent, false),
                        context, storyEventListener);
                break;

            case POLL_ITEM:
                viewHolder = new PollViewHolder(LayoutInflater.from(context).inflate(R.layout.poll_row_view, parent, false),
                        context, storyEventListener);
                break;

            case COMMENT_ITEM:
                viewHolder = new TopCommentsAdapter.CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_layout, parent, false),
                        commentEventListener);
                break;

            case FOOTER_VIEW_ITEM:
                viewHolder = new TopStoriesAdapter.FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_story_footer, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's view type keeps binding in step with creation; the footer case
        // never indexes submissions because its position equals submissions.size().
        switch (holder.getItemViewType()) {
            case STORY_ITEM:
                ((TopStoriesAdapter.StoryViewHolder) holder).bindContent((Story) submissions.get(position), context);
                break;

            case JOB_ITEM:
                ((TopStoriesAdapter.JobViewHolder) holder).bindContent((Job) submissions.get(position));
                break;

            case POLL_ITEM:
                ((PollViewHolder) holder).bindContent(context, (Poll) submissions.get(position));
                break;

            case COMMENT_ITEM:
                ((TopCommentsAdapter.CommentViewHolder) holder).bindContent(context, (Comment) submissions.get(position));
                break;

            case FOOTER_VIEW_ITEM:
                ((TopStoriesAdapter.FooterViewHolder) holder).showContent(!pagingManager.isCurrentPageFirst() && pagingManager.isLoadingMore);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // The last position is always the footer: with 3 submissions getItemCount() is 4, position
        // 3 returns FOOTER_VIEW_ITEM and positions 0 to 2 read the list; with an empty list
        // position 0 is the footer.
        if (getItemCount() == position + 1) {
            return FOOTER_VIEW_ITEM;
        }

        Item item = submissions.get(position);
        // Ask items share the story row layout and holder.
        if (item.type.equals(Item.ItemType.story.toString()) ||
                item.type.equals(Item.ItemType.ask.toString())) {
            viewType = STORY_ITEM;
        } else if (item.type.equals(Item.ItemType.job.toString())) {
            viewType = JOB_ITEM;
        } else if (item.type.equals(Item.ItemType.poll.toString())) {
            viewType = POLL_ITEM;
        } else if (item.type.equals(Item.ItemType.comment.toString())) {
            viewType = COMMENT_ITEM;
        } else {
            // Any other type string falls back to the default view type from RecyclerView.Adapter,
            // which is 0.
            viewType = super.getItemViewType(position);
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, present even when there are no submissions.
        return submissions.size() + 1;
    }

    /**
     * Holds one poll row; its two click listeners are built once in the constructor and reused on
     * every bind, so per-row data travels through the view's tag and text instead of the listener.
     */
    private static class PollViewHolder extends RecyclerView.ViewHolder {
        TextView title, author, time, commentCnt, commentTitle, points;
        LinearLayout commentLayout;

        View.OnClickListener rowListener;
        View.OnClickListener authorListener;

        public PollViewHolder(View itemView, Context context, final StoryEventListener storyEventListener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            author = (TextView) itemView.findViewById(R.id.author);
            time = (TextView) itemView.findViewById(R.id.time);
            commentCnt = (TextView) itemView.findViewById(R.id.comment_count);
            commentTitle = (TextView) itemView.findViewById(R.id.comment_title);
            points = (TextView) itemView.findViewById(R.id.points);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_content);
            setupListeners(context, storyEventListener);
        }

        private void setupListeners(Context context, final StoryEventListener storyEventListener) {

            // Reading the poll from the tag lets this single listener serve whichever poll was
            // most recently bound to the recycled row.
            rowListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set in bindContent is a Poll; any other tag is ignored.
                    if (v.getTag() instanceof Poll) {
                        if (storyEventListener != null) {
                            Poll poll = (Poll) v.getTag();
                            storyEventListener.onNewsClick(poll.title, poll);
                        }
                    }
                }
            };
            authorListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the displayed author text, which bindContent sets to the poll's
                    // userId.
                    if (v instanceof TextView) {
                        if (storyEventListener != null) {
                            storyEventListener.onAuthorClick(((TextView) v).getText().toString());
                        }
                    }
                }
            };
        }

        public void bindContent(Context context, Poll news) {
            title.setText(news.title);
            author.setText(news.userId);
            points.setText(String.valueOf(news.score));
            commentCnt.setText(String.valueOf(news.commentCnt));
            // A count of 2 or more picks num_comments; a count of 1 or 0 picks num_comment.
            commentTitle.setText(context.getString(news.commentCnt > 1 ? R.string.num_comments : R.string.num_comment));
            // The score is passed as the format argument: score 1 gives num_point, score 5 gives
            // num_points, and 0 also uses the singular string.
            points.setText(context.getString(news.score > 1 ? R.string.num_points : R.string.num_point, news.score));
            time.setText(news.getTimeInDiffFormat());

            // The tag is set on every bind because recycled holders otherwise keep the previous
            // poll.
            commentLayout.setTag(news);
            commentLayout.setOnClickListener(rowListener);
            author.setOnClickListener(authorListener);
        }
    }

}
