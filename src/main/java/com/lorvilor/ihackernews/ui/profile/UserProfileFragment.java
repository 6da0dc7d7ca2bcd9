/*
 * Shows a user's profile as swipeable tabs after fetching it through UserServices. The host must
 * call setUserId before the fragment is shown. When the view is created, the fragment fetches the
 * profile, or it builds the tabs at once if a retained user object survives. Fetch callbacks start
 * and stop the pull-to-refresh spinner. On success they store the user and install a
 * UserProfileAdapter, and on failure they stop the spinner and show an alert. View updates from
 * callbacks are posted to the UI thread and skipped when the fragment has no activity.
 */
package com.lorvilor.ihackernews.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.model.user.AUser;
import com.lorvilor.ihackernews.utility.Utils;
import com.lorvilor.ihackernews.webservices.api.UserServices;

/**
 * Fragment for showing user's profile.
 */
public class UserProfileFragment extends Fragment {

    private TabLayout profileTabLayout;
    private ViewPager profilePager;
    private SwipeRefreshLayout profileRefreshView;
    /**
     * Id sent with the profile request; the host sets it before display, and it lasts across
     * re-creation because the instance is retained.
     */
    private String userId;
    /**
     * Null until a fetch succeeds; whether it is set decides if onViewCreated fetches again.
     */
    private AUser user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps userId and user through configuration changes, so rotation
        // rebuilds the tabs without a new request.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        profileTabLayout = (TabLayout) view.findViewById(R.id.profile_tab_layout);
        profilePager = (ViewPager) view.findViewById(R.id.profile_view_pager);
        profileRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.profile_refresh_view);

        setupUIComponents();
        setupListeners();

        if(user == null) {
            loadProfile();
        }else
            setupTabs();
    }

    private void setupUIComponents() {
        //Setting colors of the refresh indicator
        profileRefreshView.setColorSchemeColors(
                getResources().getColor(R.color.success_action_color),
                getResources().getColor(R.color.info_action_color),
                getResources().getColor(R.color.warning_action_color),
                getResources().getColor(R.color.danger_action_color));

        // The tabs stay hidden until setupTabs has a user to show.
        profileTabLayout.setVisibility(View.GONE);
    }


    private void setupListeners() {
        //Setting the refresh listener
        profileRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request and replaces the stored user on
                // success.
                loadProfile();
            }
        });
    }

    /**
     * Setting the username for the profile to be loaded
     * @param userId id of the user whose profile is loaded
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void startRefreshing() {
        // Service callbacks may run off the main thread, so the spinner change is posted to the UI
        // thread; it is skipped when the fragment is detached and getActivity returns null.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    profileRefreshView.setRefreshing(true);
                }
            });
        }
    }

    private void stopRefreshing() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    profileRefreshView.setRefreshing(false);
                }
            });
        }
    }

    private void loadProfile() {
        UserServices userServices =  new UserServices();
        userServices.getUserProfile(getContext(), R.string.user_profile_api, userId, new UserServices.UserServicesListener() {
            @Override
            public void onProcessStarted() {
                startRefreshing();
            }

            @Override
            public void onProcessFinished() {
                stopRefreshing();
            }

            @Override
            public void onSuccess(AUser user) {
                // The user is stored before setupTabs reads it on the UI thread, and stopping the
                // spinner is left to onProcessFinished.
                UserProfileFragment.this.user = user;
                setupTabs();
            }

            @Override
            public void onFailure(Exception e) {
                // The spinner is stopped here too, then the exception's message is shown in an
                // alert.
                stopRefreshing();
                Utils.showAlertOnMainThread(getActivity(), e.getMessage());
            }
        });
    }

    private void setupTabs() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new adapter replaces any earlier pages, so a refresh shows the new user;
                    // it uses the activity's fragment manager, not this fragment's child manager.
                    profilePager.setAdapter(new UserProfileAdapter(getActivity().getSupportFragmentManager(), user));
                    profileTabLayout.setupWithViewPager(profilePager);
                    profileTabLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
