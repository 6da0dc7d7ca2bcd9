package com.lorvilor.ihackernews.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.firebase.client.Firebase;
import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.ui.about.AboutActivity;
import com.lorvilor.ihackernews.ui.dashboard.DashboardFragment;

/**
 * The start screen: hosts the dashboard and, above it, the screens opened from it in R.id.container.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sockets opened anywhere in the app need the Firebase client to know the app first.
        Firebase.setAndroidContext(this);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Replace, not add: a recreated activity then ends with one dashboard in the container,
        // not a restored one plus a new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new DashboardFragment())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // About opens as its own activity, not in R.id.container.
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A custom tab for the url when some app can show it; null otherwise, so the caller falls back
     * to its own handling.
     */
    public CustomTabsIntent getCustomTabsIntent(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Only the check depends on url; the returned intent carries no url, so the caller must
        // launch it with one.
        return view.resolveActivity(getPackageManager()) == null ? null : new CustomTabsIntent.Builder().build();
    }
}
