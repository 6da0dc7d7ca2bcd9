/*
 * Stand-in for the Android support library's AppCompatActivity: a support action bar over the
 * Toolbar it is given. Not the real library.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        // Null until setSupportActionBar, unlike AppCompat's theme-given bar.
        return supportActionBar;
    }
}
