/*
 * Follows the About path from start to finish. The main menu's About item starts AboutActivity,
 * which shows its title and version. Its license button starts BrowserActivity on the bundled
 * Licenses.html, that page must name each listed library and license, and the home button must
 * finish the screen.
 */
package com.lorvilor.ihackernews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvilor.ihackernews.ui.about.AboutActivity;
import com.lorvilor.ihackernews.ui.common.BrowserActivity;
import com.lorvilor.ihackernews.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AboutTest extends OnStandIn {

    /** Starts the activity the given one asked for, checking it is of the expected class. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes the next intent the activity asked to start, as Robolectric recorded it. Nothing
        // actually runs until buildActivity creates and sets up the activity here from that same
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndTheLicensesPage() throws Exception {
        MainActivity main = startMain();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_about));
        AboutActivity about = started(main, AboutActivity.class);
        assertEquals("About", about.getActionBar().getTitle());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.app_version_txt)).getText().toString());

        about.findViewById(R.id.license_btn).performClick();
        BrowserActivity browser = started(about, BrowserActivity.class);
        WebView page = browser.findViewById(R.id.forget_webview);
        assertEquals("file:///android_asset/Licenses.html", shadowOf(page).getLastLoadedUrl());
        // The WebView only records the loaded URL, so the asset is opened and searched directly
        // for each expected name.
        try (InputStream in = browser.getAssets().open("Licenses.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String named : new String[] {"Android Support Library", "Apache License", "Firebase", "Terms of Service",
                    "Jackson", "Lesser General Public License", "Tubesock", "MIT License"}) {
                // The searched name is the failure message, so a missing entry is reported by its
                // name.
                assertTrue(named, html.contains(named));
            }
        }

        // android.R.id.home is the action bar's up button, and handling it must finish the About
        // screen.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
