/*
 * Shows one user's profile information as a vertical list. The user must be set through setUser
 * before the view is created, because onCreateView hands the stored user to a new UserInfoAdapter
 * at that point.
 */
package com.lorvilor.ihackernews.ui.profile.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.model.user.AUser;

/**
 * Fragment listing a user's profile information.
 */
public class UserInfoFragment extends Fragment {

    private AUser user;

    public void setUser(AUser user) {
        this.user = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager adds it to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
        RecyclerView infoList = (RecyclerView) rootView.findViewById(R.id.user_info_list);
        infoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the user held right now, and it has no link back to this fragment,
        // so a later setUser call does not reach it.
        infoList.setAdapter(new UserInfoAdapter(getActivity(), user));
        return rootView;
    }
}
