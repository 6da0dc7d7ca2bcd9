/*
 * Stand-in for the Android support library's FragmentActivity: hosts a support FragmentManager,
 * moves its fragments with the activity's lifecycle and pops its back stack on back. Not the real
 * library.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are made here, not in onStart as in the library.
        fragments.dispatch(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatch(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.dispatch(Fragment.VIEW_CREATED);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatch(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!fragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
