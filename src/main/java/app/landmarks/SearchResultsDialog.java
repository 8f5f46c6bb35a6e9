package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A dialog displaying results after a search action by name or symbol
 * ("airspace T3", for example).
 */
public class SearchResultsDialog implements DialogInterface.OnCancelListener, ClickListener,
        ItemSelectListener {
	/** The parser that initiated the search. */
	private final LocationParser dispatcher;

	/** The callback results will be sent to. */
	private final SearchCallback callback;
	
	/** The location used for distance measurement. */
	private final GeoPoint location;
	
    /** The query that initiated the search. */
    private final String query;
    
    /** The list of main search results (one result per feature provider). */
    private final ArrayList mainResults;

    /** The list of other search results. */
    private final ArrayList otherResults;

    /** The app's context. */
    private final Context context;
    
    /**
     * Creates a dialog.
     * 
     * @param context [non-null] the app's context
     * @param dispatcher the parser that initiated the search
     * @param callback the callback results will be sent to
     */
	public SearchResultsDialog(Context context, LocationParser dispatcher, SearchCallback callback,
	        GeoPoint location, String query, ArrayList mainResults, ArrayList otherResults) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.location = location;
        this.query = query;
        this.mainResults = mainResults;
        this.otherResults = otherResults;
    }

    /**
	 * Displays this dialog.
	 */
    public void show() {
        ActionDialog dlg = new ListMenuDialog(context);
        dlg.setClearSelection();
        dlg.setOnCancelListener(this);
        dlg.setCancelButton();
        dlg.setNeutralButton(StringResources.core_button_display,
                ResourceStrings.getAllOf(StringResources.core_button_display),
                this);

    	// Main results get section order 0 and other results get 50.
    	addResultSection(dlg, mainResults, ResourceStrings.getString(
    	        StringResources.search_dialog_main_results), 0);
    	addResultSection(dlg, otherResults, ResourceStrings.getString(
    	                StringResources.search_dialog_other_results), 50); 

        dlg.show(this, query);
    }

	/**
	 * Adds result items to the specified global result section.
	 * 
	 * @param dlg the dialog to add items to
	 * @param results results to add (can be empty)
	 * @param title the title of the section
	 * @param order the order of the section
	 */
    private void addResultSection(ActionDialog dlg, ArrayList results, String title, int order) {
        MenuItems section = new MenuItems(title, order);
        for (NamedEntry entry : (ArrayList<NamedEntry>) results) {
            // The distance shown is measured from the search location to each entry's reference
            // point.
            double distance = location.distanceTo(entry.reference);
            String distStr = "\u2192\u202f" + AppEnvironment.session.getMeasure().formatTwoDecimals(distance);
            String name = entry.name;
            String sourceCitation = entry.label;
            // The message lines are the alternate name (only when non-null), then the distance,
            // then the name.
            String message =
                    (entry.alternate == null ? "" :
                        entry.alternate + "\n") + distStr + "\n" + name;
            TitledItem item = new TitledItem(0, sourceCitation, message, null, null);
            item.setValue(entry);
            section.add(item);
        }
        // Empty sections are not added to the dialog.
        if (section.size() > 0) dlg.addItems(section);
    }

    @Override
	public void onCancel(DialogInterface dialog) {
		try { // notify the listener so that it knows the query has been cancelled
			// Every cancel sends CANCELLED, so the caller always gets a final callback. A failure
			// in the callback is only logged.
			callback.onError(dispatcher, query, "CANCELLED");
		} catch (Throwable e) {
			AppLog.logSilentException(this, e, "onCancel");
		}
	}

	@Override
	public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int index) {
	    // Items whose value is not a NamedEntry are ignored. The citeable flag comes from
	    // entry.reversed.
	    if (item.getValue() instanceof NamedEntry) {
	        NamedEntry entry = (NamedEntry) item.getValue();
		    Feature feature = new Feature(entry.reference, new Extensions(entry.label));
		    callback.onResult(dispatcher, query, feature, entry.reversed);
	    }
	}

	@Override
	public void onClick_UIT(Object tag, int index) {
		// The display button sends every result as one PolygonData, main results first, always
		// marked citeable.
		if (index == StringResources.core_button_display) {
			PolygonData result = new PolygonData(null, new Extensions(query));
			for (NamedEntry entry : (ArrayList<NamedEntry>) mainResults) {
				result.add(new Feature(entry.reference, new Extensions(entry.label)));
			}
			for (NamedEntry entry : (ArrayList<NamedEntry>) otherResults) {
				result.add(new Feature(entry.reference, new Extensions(entry.label)));
			}
			callback.onResult(dispatcher, query, result, true);
		}
	}
	
}
