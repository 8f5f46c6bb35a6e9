/*
 * Forwarding layer that also keeps its filter as a HighlightableList. Item titles are fetched at
 * the filtered position and passed through the filter's highlight.
 */
package app.landmarks;

public class FilteredLabelArray extends ForwardingLayer {
	protected final HighlightableList filter2;

	public FilteredLabelArray(ExplorerDataSource overlay, HighlightableList filter) {
		super(overlay, filter);
		filter2 = filter;
	}

	@Override
	public CharSequence getItemTitle(int position) {
		return filter2.highlight(delegate.getItemTitle(filter2.get(position)));
	}

}
