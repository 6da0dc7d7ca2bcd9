/*
 * Hosts a user's profile screen. It sets up a toolbar with an up arrow, then places a
 * UserProfileFragment in the content container with the user id from the launching intent's
 * USER_ID extra. Up navigation behaves like the back button.
 */
package com.lorvilor.ihackernews.ui.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorvilor.ihackernews.R;

/**
 * A class that represents UI displaying User's Profile
 */
public class UserProfileActivity extends AppCompatActivity {

    /**
     * Tag used to find an existing profile fragment, so re-creation after a configuration change
     * does not add a second one.
     */
    public static final String PROFILE_FRAGMENT_TAG = "profile_fragment_tag";
    public static final String USER_ID = "user_id";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        setUIComponents();
        setupListeners();
        openProfileFragment();
    }

    private void setUIComponents() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.user_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupListeners() {
    }

    private void openProfileFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        UserProfileFragment profileFragment = (UserProfileFragment) fragmentManager.
                findFragmentByTag(PROFILE_FRAGMENT_TAG);

        // The fragment manager restores a tagged fragment after re-creation, and that fragment
        // retains its instance, so a new fragment and its user id are supplied only on first
        // creation.
        if (profileFragment == null) {
            UserProfileFragment newFragment = new UserProfileFragment();
            newFragment.setUserId(getIntent().getStringExtra(USER_ID));
            fragmentManager.beginTransaction().
                    replace(R.id.profile_content, newFragment, PROFILE_FRAGMENT_TAG).
                    commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // The up arrow is handled as back navigation, which returns to the previous screen.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
