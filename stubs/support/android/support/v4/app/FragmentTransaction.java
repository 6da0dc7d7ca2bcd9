/*
 * Stand-in for the Android support library's FragmentTransaction: a list of add, replace and
 * remove steps that its FragmentManager runs on the main thread. Not the real library.
 */
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    enum Command { ADD, REPLACE, REMOVE }

    static class Op {
        final Command command;
        final Fragment fragment;
        final int containerId;
        final String tag;

        Op(Command command, Fragment fragment, int containerId, String tag) {
            this.command = command;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    private final FragmentManager manager;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    FragmentTransaction add(int containerViewId, Fragment fragment) {
        ops.add(new Op(Command.ADD, fragment, containerViewId, null));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(Command.REPLACE, fragment, containerViewId, tag));
        return this;
    }

    FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(Command.REMOVE, fragment, fragment.containerId, null));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    /** Runs on the main thread's next turn, as the real one does. */
    public int commit() {
        manager.enqueue(this);
        // Always 0; the library gives the back stack entry's id, or a negative number without one.
        return 0;
    }

    void commitNow() {
        manager.execute(this);
    }
}
