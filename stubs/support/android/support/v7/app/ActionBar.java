/*
 * Stand-in for the Android support library's ActionBar: passes the calls this app makes to the
 * platform action bar over the activity's Toolbar. Not the real library.
 */
package android.support.v7.app;

/**
 * Concrete here, unlike the support library's abstract ActionBar.
 */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public CharSequence getTitle() {
        return actionBar.getTitle();
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setTitle(int resId) {
        actionBar.setTitle(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
