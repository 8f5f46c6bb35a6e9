/*
 * Queues an entry with its holder and style type (0 icon, 1 line, 2 area) until the style can be
 * resolved.
 */
package app.landmarks;

public class PendingStyle {

	public PendingStyle(BaseEntry entry, PlacemarkHolder placemarkHolder, int nStyleType)
		{
		file = entry;
		holder = placemarkHolder;
		styleIndex = nStyleType;
		}

	public final BaseEntry        file;
	public final PlacemarkHolder  holder;
	public final int            styleIndex;
	}

/* eof */
