/*
 * Lists a user's profile as title and value rows in a RecyclerView. setupViewItems turns the
 * current user into an ordered list of row-type codes. That list sets the item count and view
 * types and decides which field each row binds. updateProfile swaps the user, rebuilds the list
 * and tells the view to redraw. Every row uses one layout, and the inner view holder fills its two
 * text views.
 */
package com.lorvilor.ihackernews.ui.profile.info;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.custom.TextViewX;
import com.lorvilor.ihackernews.model.user.AUser;
import com.lorvilor.ihackernews.utility.Utils;

import java.util.ArrayList;

/**
 * Adapter class containing User's profile information.
 */
public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.UserProfileItemVH> {
    /**
     * Row-type codes stored in viewItems and returned as view types; they also choose the field
     * shown in onBindViewHolder.
     */
    private final int USER_NAME_VIEW_ITEM = 0x00;
    private final int CREATED_AT_VIEW_ITEM = 0x01;
    private final int KARMA_VIEW_ITEM = 0x02;
    private final int ABOUT_VIEW_ITEM = 0x03;

    /**
     * Rows to show in display order; empty when the user is null, so nothing is listed.
     */
    private ArrayList<Integer> viewItems;
    private Context context;
    private AUser user;

    public UserInfoAdapter(Context context, AUser user) {
        this.context = context;
        this.user = user;
        setupViewItems();
    }

    /**
     * Updating User's profile information
     *
     * This allows the Adapter to inform the bound {@link android.support.v7.widget.RecyclerView}
     * layout with information regarding the User's profile.
     *
     * @param user a {@link AUser} that contains User's profile information
     */
    public void updateProfile(AUser user) {
        this.user = user;
        setupViewItems();
        notifyDataSetChanged();
    }

    private void setupViewItems() {
        viewItems = new ArrayList<>();
        if (user != null) {
            viewItems.add(USER_NAME_VIEW_ITEM);
            viewItems.add(CREATED_AT_VIEW_ITEM);
            viewItems.add(KARMA_VIEW_ITEM);
            // The About row is added only for a non-empty about text, so a user with an empty
            // about gets three rows and any other user gets four; about must be non-null here.
            if(!user.about.isEmpty()) {
                viewItems.add(ABOUT_VIEW_ITEM);
            }
        }
    }

    @Override
    public UserProfileItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, since every row inflates the same title-value layout.
        return new UserProfileItemVH(LayoutInflater.from(context).
                inflate(R.layout.view_title_value, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return viewItems.get(position);
    }

    @Override
    public void onBindViewHolder(UserProfileItemVH holder, int position) {
        switch (viewItems.get(position)) {
            case USER_NAME_VIEW_ITEM:
                holder.bindContent("Username", user.id);
                break;
            case CREATED_AT_VIEW_ITEM:
                holder.bindContent("Creation Time", user.creationTime);
                break;
            case KARMA_VIEW_ITEM:
                holder.bindContent("Karma", String.valueOf(user.karma));
                break;
            case ABOUT_VIEW_ITEM:
                // About is stored as HTML, so it is rendered to styled text, and trailing
                // whitespace, such as the newlines that closing paragraph tags leave, is trimmed.
                holder.bindContent("About", Utils.trimTrailingWhitespace(Html.fromHtml(user.about)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return viewItems.size();
    }

    static class UserProfileItemVH extends RecyclerView.ViewHolder {

        private TextView title;
        private TextViewX value;

        public UserProfileItemVH(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            value = (TextViewX) itemView.findViewById(R.id.value);
        }

        /**
         * Both texts are set on every bind, so a recycled holder never keeps an earlier row's
         * content.
         */
        public void bindContent(String titleTxt, CharSequence valueTxt) {
            title.setText(titleTxt);
            value.setText(valueTxt);
        }
    }
}
