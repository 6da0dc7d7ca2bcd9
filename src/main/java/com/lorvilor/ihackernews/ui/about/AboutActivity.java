/*
 * Shows an about screen with the app's version name and a button that opens BrowserActivity, using
 * a toolbar as the action bar whose up arrow acts like back. onCreate inflates the layout and
 * looks up the views before anything else, because setUIComponents and setupListeners use those
 * fields and the support action bar that setSupportActionBar installs.
 */
package com.lorvilor.ihackernews.ui.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.ui.common.BrowserActivity;
import com.lorvilor.ihackernews.utility.Utils;

public class AboutActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView versionName;
    private Button licenseBtn;

    private CharSequence cacheTitle, cacheSubTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = (Toolbar) findViewById(R.id.about_toolbar);
        versionName = (TextView) findViewById(R.id.app_version_txt);
        licenseBtn = (Button) findViewById(R.id.license_btn);

        setSupportActionBar(toolbar);

        setUIComponents();
        setupListeners();
    }

    private void setUIComponents() {
        getSupportActionBar().setTitle(R.string.about);
        // Fills the version_name string resource with the version name returned by
        // Utils.getAppVersionName.
        versionName.setText(getString(R.string.version_name, Utils.getAppVersionName(this)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        switch (item.getItemId()) {
            // The home id is the up arrow enabled in setUIComponents; it is handled as a back
            // press and reported as consumed.
            case android.R.id.home:
                onBackPressed();
                status = true;
                break;

            default:
                status = super.onOptionsItemSelected(item);
        }

        return status;
    }

    private void setupListeners() {
        licenseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras.
                Intent i = new Intent(AboutActivity.this, BrowserActivity.class);
                startActivity(i);
            }
        });
    }
}
