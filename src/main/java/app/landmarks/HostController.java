/*
 * Forwards host-side calls to a MapHost: fragment lifecycle, menu, state and view-creation calls
 * go to its manager, while pending actions, transactions, menu visibility, loaders and state dumps
 * go to the host itself. It keeps no state beyond the host reference and adds no checks, so which
 * calls are valid and in what order is left to the manager and host.
 */
package app.landmarks;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class HostController {

       /**
        * The only state; every method reads through it, so all calls act on the same host and
        * manager.
        */
       private final MapHost host;

    /**
     * The constructor is private, so instances come only from this factory, which creates a new
     * controller on each call.
     */
    public static final HostController create(MapHost host) {
        return new HostController(host);
    }

    private HostController(MapHost host) {
        this.host = host;
    }

    public HostState getState() { return host.getState(); }

    public int getFragmentCount() {
        // A manager without a fragment list counts as zero fragments rather than failing.
        List fragments = host.manager.fragments;
        return fragments == null ? 0 : fragments.size();
    }

    /*
     * Appends the manager's fragments to reuse (allocated when null) and
     * returns it; returns null when the manager has no fragment list.
     */
    public List collectFragments(List reuse) {
        if (host.manager.fragments == null) return null;
        // A new list is presized to the current fragment count; a passed list keeps its earlier
        // contents and gets the fragments after them.
        List copy = reuse == null ? new ArrayList<>(getFragmentCount()) : reuse;
        copy.addAll(host.manager.fragments);
        return copy;
    }

    public void attach(HostCallbacks context) {
        // The host is passed in both leading positions, together with the given callbacks.
        host.manager.attach(host, host, context);
    }

    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        return host.manager.createView(parent, name, context, attrs);
    }

    /**
     * This and the lifecycle dispatches below are plain forwards with no state tracking here; each
     * returns once the manager has handled the call.
     */
    public void dispatchStart() {
        host.manager.dispatchStart();
    }

    public Parcelable saveState() {
        return host.manager.saveState();
    }

    public void restoreState(Parcelable savedState, List retaining) {
        host.manager.restoreState(savedState, retaining);
    }

    public List getActiveFragments() {
        return host.manager.getActiveFragments();
    }

    public void dispatchPause() {
        host.manager.dispatchPause();
    }

    public void dispatchResume() {
        host.manager.dispatchResume();
    }

    public void dispatchStop() {
        host.manager.dispatchStop();
    }

    public void dispatchDestroyView() {
        host.manager.dispatchDestroyView();
    }

    public void dispatchDestroy() {
        host.manager.dispatchDestroy();
    }

    public void dispatchActivityCreated() {
        host.manager.dispatchActivityCreated();
    }

    public void dispatchCreate() {
        host.manager.dispatchCreate();
    }

    public void dispatchNewIntent() {
        host.manager.dispatchNewIntent();
    }

    public void dispatchConfigurationChanged(Configuration config) {
        host.manager.dispatchConfigurationChanged(config);
    }

    public void dispatchLowMemory() {
        host.manager.dispatchLowMemory();
    }

    /**
     * The menu dispatches return the manager's result unchanged.
     */
    public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        return host.manager.dispatchCreateOptionsMenu(menu, inflater);
    }

    public boolean dispatchPrepareOptionsMenu(Menu menu) {
        return host.manager.dispatchPrepareOptionsMenu(menu);
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        return host.manager.dispatchOptionsItemSelected(item);
    }

    public boolean dispatchContextItemSelected(MenuItem item) {
        return host.manager.dispatchContextItemSelected(item);
    }

    public void dispatchOptionsMenuClosed(Menu menu) {
        host.manager.dispatchOptionsMenuClosed(menu);
    }

    public boolean hasOptionsMenu() {
        return host.manager.hasOptionsMenu();
    }

    /**
     * Unlike the calls above, these go to the host itself rather than its manager.
     */
    public void execPendingActions() {
        host.execPendingActions();
    }

    public void setMenuVisible(boolean menuVisible) {
        host.setMenuVisible(menuVisible);
    }

    public void doPendingTransactions() {
        host.doPendingTransactions();
    }

    public void reportLoaderChange() {
        host.reportLoaderChange();
    }

    public LoaderStore getLoaderStore() {
        return host.getLoaderStore();
    }

    public void restoreLoaderStore(LoaderStore loaderStore) {
        host.restoreLoaderStore(loaderStore);
    }

    public void dumpState(String indent, FileDescriptor fd, PrintWriter writer, String[] args) {
        host.dumpState(indent, fd, writer, args);
    }

}
