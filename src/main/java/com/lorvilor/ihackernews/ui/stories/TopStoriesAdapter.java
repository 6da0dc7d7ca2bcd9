/*
 * Turns a list of news items into RecyclerView rows, plus one extra footer row after the last
 * item. getItemViewType picks the row kind by position and by each item's type string,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder from the
 * item at that position. Each holder builds its click handlers once, in its constructor.
 * bindContent then stores the current item or URL in the row's view tag, so a handler reads the
 * tag at click time and passes it to the StoryEventListener. The item list and the paging object
 * are the caller's own objects, stored by reference, so the caller's changes show here once the
 * adapter is notified.
 */
package com.lorvilor.ihackernews.ui.stories;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.context.PagingManager;
import com.lorvilor.ihackernews.model.news.Article;
import com.lorvilor.ihackernews.model.news.Item;
import com.lorvilor.ihackernews.model.news.Job;
import com.lorvilor.ihackernews.model.news.Story;
import com.lorvilor.ihackernews.utility.Utils;

import java.util.ArrayList;

public class TopStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private PagingManager pagingInfo;
    /**
     * Not copied: items the caller adds, replaces or removes appear in the rows after a
     * notifyDataSetChanged call.
     */
    private ArrayList<Item> newsArr;
    /**
     * Row type codes. Both differ from 0, the base class default that getItemViewType falls back
     * to for story rows.
     */
    private final int FOOTER_VIEW_ITEM_TYPE = 1;
    private final int JOB_VIEW_ITEM_TYPE = 2;
    /**
     * May be null; every click handler below checks for null before calling it.
     */
    private StoryEventListener storyEventListener;

    public TopStoriesAdapter(Context context,
                             PagingManager pagingInfo,
                             ArrayList<Item> newsArr,
                             StoryEventListener storyEventListener) {
        this.context = context;
        this.pagingInfo = pagingInfo;
        this.newsArr = newsArr;
        this.storyEventListener = storyEventListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case FOOTER_VIEW_ITEM_TYPE:
                rootView = LayoutInflater.from(context).inflate(R.layout.view_story_footer, parent, false);
                viewHolder = new FooterViewHolder(rootView);
                break;
            case JOB_VIEW_ITEM_TYPE:
                rootView = LayoutInflater.from(context).inflate(R.layout.job_row_view, parent, false);
                viewHolder = new JobViewHolder(rootView, context, storyEventListener);
                break;
            default:
                rootView = LayoutInflater.from(context).inflate(R.layout.story_row_view, parent, false);
                viewHolder = new StoryViewHolder(rootView, context, storyEventListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case FOOTER_VIEW_ITEM_TYPE:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer shows only while a page after the first is loading. During the first
                // page's load, or when nothing is loading, it collapses.
                footerViewHolder.showContent(!pagingInfo.isCurrentPageFirst() && pagingInfo.isLoadingMore);
                break;
            case JOB_VIEW_ITEM_TYPE:
                JobViewHolder jobViewHolder = (JobViewHolder)holder;
                jobViewHolder.bindContent((Job)newsArr.get(position));
                break;
            default:
                StoryViewHolder storyViewHolder = (StoryViewHolder)holder;
                storyViewHolder.bindContent((Story)newsArr.get(position), context);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer
        return newsArr.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemCount() == position + 1 ? FOOTER_VIEW_ITEM_TYPE :
                newsArr.get(position).type.equals(Item.ItemType.job.toString()) ?
                        JOB_VIEW_ITEM_TYPE :
                        super.getItemViewType(position);
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
        public void showContent(boolean isNeeded){
            // GONE rather than INVISIBLE, so a hidden footer takes no space and leaves no blank
            // gap below the last item.
            itemView.setVisibility(isNeeded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Story row: title, domain, age, author, point count and comment count, with a separate
     * comment area that opens the thread.
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView domainName;
        TextView time;
        TextView author;
        TextView commentCnt;
        TextView commentTitle;
        TextView points;
        LinearLayout commentLayout;

        /**
         * Created once per holder and reused on every bind. They take their data from the clicked
         * view's tag, so a recycled holder reports whatever item was bound to it last.
         */
        View.OnClickListener browseListener;
        View.OnClickListener articleListener;
        View.OnClickListener rowListener;
        View.OnClickListener authorListener;
        
        public StoryViewHolder(View rootView, Context context, StoryEventListener storyEventListener) {
            super(rootView);
            title = (TextView) rootView.findViewById(R.id.title);
            author = (TextView) rootView.findViewById(R.id.author);
            time = (TextView) rootView.findViewById(R.id.time);
            commentCnt = (TextView) rootView.findViewById(R.id.comment_count);
            commentTitle = (TextView) rootView.findViewById(R.id.comment_title);
            points = (TextView) rootView.findViewById(R.id.points);
            domainName = (TextView) rootView.findViewById(R.id.domain_name);
            commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_content);
            setupListeners(context, storyEventListener);
        }

        private void setupListeners(final Context context, final StoryEventListener storyEventListener) {
            // Opens the comment thread only when the tag holds a Story; a URL tag left by the
            // other bind branch is ignored.
            rowListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() instanceof Story && storyEventListener != null){
                        Story news = (Story) v.getTag();
                        storyEventListener.onNewsClick(news.title, news);
                    }
                }
            };
            browseListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read back as text. An empty URL shows an alert instead of calling
                    // the listener.
                    String url = String.valueOf(v.getTag());
                    if(url.length() > 0) {
                        if (storyEventListener != null) {
                            storyEventListener.onUrlClick(url);
                        }
                    } else {
                        Utils.alert(context, "External link not found.");
                    }
                }
            };

            articleListener = new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Object data = view.getTag();
                    if(data instanceof Article && storyEventListener != null){
                        storyEventListener.onNewsArticleClick((Article)data);
                    }
                }
            };
            authorListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the author text shown on screen, which bindContent set to the item's
                    // userId.
                    if(v instanceof TextView && storyEventListener != null){
                        storyEventListener.onAuthorClick(((TextView) v).getText().toString());
                    }
                }
            };
        }

        /**
         * Every branch sets both the tag and the click listener. A recycled row can therefore
         * never keep a tag or listener from the item it showed before.
         */
        public void bindContent(Story news, Context context) {
            title.setText(news.title);
            author.setText(news.userId);
            points.setText(String.valueOf(news.score));
            commentCnt.setText(String.valueOf(news.commentCnt));
            // The plural string is chosen only above 1. A count of 5 gives num_comments, while 1
            // or 0 gives num_comment.
            commentTitle.setText(context.getString(news.commentCnt > 1 ? R.string.num_comments : R.string.num_comment));
            points.setText(context.getString(news.score > 1 ? R.string.num_points : R.string.num_point, news.score));
            time.setText(news.getTimeInDiffFormat());
            // With no usable URL, a tap on the row opens the comments and the domain label is
            // hidden. Otherwise a tap opens the link and the domain label shows the link's domain.
            if(news.invalidUrl()){
                itemView.setTag(news);
                itemView.setOnClickListener(rowListener);
                domainName.setVisibility(View.GONE);
            } else {
                itemView.setTag(news.url);
                itemView.setOnClickListener(browseListener);
                domainName.setVisibility(View.VISIBLE);
                domainName.setText(news.getDomainName());
            }
            // The comment area opens the thread whatever the URL, so a story with a link still
            // gives access to its comments.
            commentLayout.setTag(news);
            commentLayout.setOnClickListener(rowListener);
            author.setOnClickListener(authorListener);
        }
    }

    /**
     * Job row: title, author, age and domain only, with no points, no comment count and no comment
     * area.
     */
    public static class JobViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView domainName;
        TextView time;
        TextView author;

        View.OnClickListener browseListener;
        View.OnClickListener articleListener;
        View.OnClickListener authorListener;

        /**
         * Builds its click handlers once, as StoryViewHolder does; each handler takes its data
         * from the view tag at click time.
         */
        public JobViewHolder(View itemView, Context context, StoryEventListener storyEventListener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            author = (TextView) itemView.findViewById(R.id.author);
            time = (TextView) itemView.findViewById(R.id.time);
            domainName = (TextView)itemView.findViewById(R.id.domain_name);
            setupListeners(context, storyEventListener);
        }

        private void setupListeners(final Context context, final StoryEventListener storyEventListener) {
            browseListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = String.valueOf(v.getTag());
                    if(url.length() > 0) {
                        if (storyEventListener != null) {
                            storyEventListener.onUrlClick(url);
                        }
                    } else {
                        Utils.alert(context, "External link not found.");
                    }
                }
            };

            articleListener = new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Object data = view.getTag();
                    if(data instanceof Article && storyEventListener != null){
                        storyEventListener.onNewsArticleClick((Article)data);
                    }
                }
            };

            authorListener = new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(v instanceof TextView && storyEventListener != null){
                        storyEventListener.onAuthorClick(((TextView)v).getText().toString());
                    }
                }
            };
        }

        /**
         * Like the story bind, both branches reset the tag and listener for a recycled row.
         */
        public void bindContent(Job job) {
            title.setText(job.title);
            author.setText(job.userId);
            time.setText(job.getTimeInDiffFormat());
            // With no usable URL, the row is tagged with the Job and wired to articleListener,
            // which calls the listener only if the tag is an Article.
            if(job.invalidUrl()){
                domainName.setVisibility(View.GONE);
                itemView.setTag(job);
                itemView.setOnClickListener(articleListener);
            } else {
                itemView.setTag(job.url);
                itemView.setOnClickListener(browseListener);
                domainName.setVisibility(View.VISIBLE);
                domainName.setText(job.getDomainName());
            }
            author.setOnClickListener(authorListener);
        }
    }
}
