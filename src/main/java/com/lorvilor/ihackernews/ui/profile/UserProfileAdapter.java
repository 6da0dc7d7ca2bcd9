/*
 * Supplies the two pages of a user's profile pager. Position 0 is an info fragment and position 1
 * a submissions fragment, and both get the user object given to the constructor. Tab titles follow
 * the same positions, and the submissions title shows a count.
 */
package com.lorvilor.ihackernews.ui.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvilor.ihackernews.model.user.AUser;
import com.lorvilor.ihackernews.ui.profile.info.UserInfoFragment;
import com.lorvilor.ihackernews.ui.profile.submissions.UserSubmissionsFragment;

/**
 * Adapter that shows different type of information for a User
 */
public class UserProfileAdapter extends FragmentStatePagerAdapter {
    private AUser user;

    public UserProfileAdapter(FragmentManager fm, AUser user) {
        super(fm);
        this.user = user;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null, and getCount keeps the pager inside that
        // range.
        Fragment retFragment = null;
        //Return different type of view here
        switch (position) {
            case 0:
                UserInfoFragment infoFragment = new UserInfoFragment();
                infoFragment.setUser(user);
                retFragment = infoFragment;
                break;
            case 1:
                UserSubmissionsFragment submissionsFragment = new UserSubmissionsFragment();
                submissionsFragment.setUser(user);
                retFragment = submissionsFragment;
                break;
        }
        return retFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence sequence;
        switch (position) {
            case 0:
                sequence = "INFO";
                break;
            case 1:
                // The title counts the user's submissions; for example, a user with 12 gives
                // "SUBMISSIONS (12)". The user and its submissions list must be non-null here.
                sequence = "SUBMISSIONS (" + user.submissions.size() + ")";
                break;
            default:
                sequence = super.getPageTitle(position);
                break;
        }
        return sequence;
    }
}
