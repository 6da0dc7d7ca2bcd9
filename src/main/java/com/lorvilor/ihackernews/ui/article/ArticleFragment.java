/*
 * Displays one article's title, body, author, time, score and comment count in a fragment layout.
 * setArticle must be called before the view is created, because onCreateView binds the views
 * straight away and reads the article directly. Title and body are HTML, rendered with
 * Html.fromHtml and stripped of trailing whitespace.
 */
package com.lorvilor.ihackernews.ui.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.custom.TextViewX;
import com.lorvilor.ihackernews.model.news.Article;
import com.lorvilor.ihackernews.utility.Utils;

public class ArticleFragment extends Fragment {

    private TextViewX titleTxt, detailTxt;
    private TextView authorTxt,
            timeTxt,
            pointTxt,
            commentTxt;

    private Article article;

    /**
     * Stores the reference only; views already created are not refreshed if this is called after
     * onCreateView.
     */
    public void setArticle(Article article) {
        this.article = article;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        titleTxt = (TextViewX) view.findViewById(R.id.title_text);
        detailTxt = (TextViewX) view.findViewById(R.id.detail_text);
        authorTxt = (TextView) view.findViewById(R.id.author);
        timeTxt = (TextView) view.findViewById(R.id.time);
        pointTxt = (TextView) view.findViewById(R.id.points);
        commentTxt = (TextView) view.findViewById(R.id.comments);

        setupUIComponents();
        setupListeners();

        return view;
    }

    private void setupUIComponents() {
        titleTxt.setText(Utils.trimTrailingWhitespace(Html.fromHtml(article.getTitle())));
        detailTxt.setText(Utils.trimTrailingWhitespace(Html.fromHtml(article.getText())));
        authorTxt.setText(article.getUserId());
        timeTxt.setText(article.getTime());
        pointTxt.setText(String.valueOf(article.getScore()));

        // A count of -1 hides the comment view entirely; any other value, including 0, is shown as
        // a number.
        if (article.getCommentCount() == -1) {
            commentTxt.setVisibility(View.GONE);
        } else {
            commentTxt.setText(String.valueOf(article.getCommentCount()));
        }
    }

    private void setupListeners() {
    }
}
