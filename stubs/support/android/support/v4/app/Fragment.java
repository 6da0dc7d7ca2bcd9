/*
 * Stand-in for the Android support library's Fragment, which no registry reachable here serves:
 * only the members this app calls, with the lifecycle its FragmentManager drives. Not the real
 * library.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Calls only onCreate, onCreateView, onViewCreated, onResume, onPause and onDestroyView, always
 * with a null Bundle, and setUserVisibleHint does nothing. The library's Fragment also calls
 * onAttach, onActivityCreated, onStart, onStop, onDestroy and onDetach, and restores saved state.
 */
public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, RESUMED = 3;

    int state = INITIALIZING;
    int containerId;
    String tag;
    FragmentManager fragmentManager;
    private FragmentManager childFragmentManager;
    private FragmentActivity activity;
    private ViewGroup container;
    private View view;
    private Bundle arguments;
    private boolean retainInstance;

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Resources getResources() {
        return activity.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return view;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(activity, this);
        }
        return childFragmentManager;
    }

    public void setRetainInstance(boolean retain) {
        retainInstance = retain;
    }

    public final boolean getRetainInstance() {
        return retainInstance;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public final boolean isResumed() {
        return state == RESUMED;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    /** Steps this fragment up or down to the given state, its children following it. */
    void moveTo(int target) {
        if (state == INITIALIZING && target > INITIALIZING) {
            activity = fragmentManager.activity;
            state = CREATED;
            onCreate(null);
        }
        if (state == CREATED && target > CREATED) {
            container = fragmentManager.findContainer(containerId);
            view = onCreateView(LayoutInflater.from(activity), container, null);
            if (view != null) {
                container.addView(view);
                onViewCreated(view, null);
            }
            state = VIEW_CREATED;
        }
        if (state == VIEW_CREATED && target == RESUMED) {
            state = RESUMED;
            onResume();
        }
        if (childFragmentManager != null) {
            childFragmentManager.dispatch(Math.min(target, state));
        }
        if (state == RESUMED && target < RESUMED) {
            state = VIEW_CREATED;
            onPause();
        }
        if (state == VIEW_CREATED && target < VIEW_CREATED) {
            state = CREATED;
            onDestroyView();
            if (view != null) {
                container.removeView(view);
            }
            view = null;
        }
        if (state == CREATED && target == INITIALIZING) {
            state = INITIALIZING;
            activity = null;
        }
    }
}
