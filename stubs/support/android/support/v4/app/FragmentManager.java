/*
 * Stand-in for the Android support library's FragmentManager: adds, replaces and removes fragments
 * in container views, keeps them in step with their host and pops a back stack. Not the real
 * library.
 */
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Saves no state. It also has no check against adding a fragment that is already added, which the
 * support library's FragmentManager rejects with an IllegalStateException.
 */
public class FragmentManager {
    final FragmentActivity activity;
    private final Fragment parent;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<Fragment[][]> backStack = new ArrayList<>();
    private int hostState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : added) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    public boolean popBackStackImmediate() {
        if (backStack.isEmpty()) {
            return false;
        }
        Fragment[][] entry = backStack.remove(backStack.size() - 1);
        for (Fragment fragment : entry[1]) {
            added.remove(fragment);
            fragment.moveTo(Fragment.INITIALIZING);
        }
        for (Fragment fragment : entry[0]) {
            added.add(fragment);
            fragment.moveTo(hostState);
        }
        return true;
    }

    void dispatch(int state) {
        hostState = state;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.moveTo(state);
        }
    }

    ViewGroup findContainer(int id) {
        ViewGroup container = (ViewGroup) (parent == null ? activity.findViewById(id) : parent.getView().findViewById(id));
        if (container == null) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id));
        }
        return container;
    }

    void enqueue(final FragmentTransaction transaction) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute(transaction);
            }
        });
    }

    void execute(FragmentTransaction transaction) {
        ArrayList<Fragment> removed = new ArrayList<>();
        ArrayList<Fragment> shown = new ArrayList<>();
        for (FragmentTransaction.Op op : transaction.ops) {
            if (op.command != FragmentTransaction.Command.ADD) {
                for (Fragment old : new ArrayList<>(added)) {
                    if (old == op.fragment || (op.command == FragmentTransaction.Command.REPLACE && old.containerId == op.containerId)) {
                        added.remove(old);
                        removed.add(old);
                    }
                }
            }
            if (op.command != FragmentTransaction.Command.REMOVE) {
                op.fragment.fragmentManager = this;
                op.fragment.containerId = op.containerId;
                op.fragment.tag = op.tag;
                added.add(op.fragment);
                shown.add(op.fragment);
            }
        }
        // Fragments kept on the back stack only lose their views; the others go for good.
        for (Fragment fragment : removed) {
            fragment.moveTo(transaction.addToBackStack ? Fragment.CREATED : Fragment.INITIALIZING);
        }
        for (Fragment fragment : shown) {
            fragment.moveTo(hostState);
        }
        if (transaction.addToBackStack) {
            backStack.add(new Fragment[][]{removed.toArray(new Fragment[0]), shown.toArray(new Fragment[0])});
        }
    }
}
