/*
 * Maps style ids to selectors for one scope and keeps entries whose styles could not yet be
 * resolved. Lookups fall back to the parent registry, and applyPending either writes each queued
 * entry or hands it up to the parent's queue, so unresolved entries move outward until the top
 * level writes them without a style.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class StyleRegistry {

	public StyleRegistry(StyleRegistry parentRegistry)
		{
		parent = parentRegistry;
		}

	public void addStyle(StyleSelector selector)
		{
		// Selectors without an id are logged and dropped; a repeated id replaces the earlier
		// selector.
		if (selector.getId() != null)
			{
			if (styleMap == null)
				styleMap = new Hashtable();
			styleMap.put (selector.getId(), selector);
			}
		else
			AppLog.logSilentConcern (this, "addStyle", "cannot add KML style with no id!");
		}

	public StyleSet findStyle(String szStyle)
		{
		if (styleMap != null)
			{
			StyleSelector selector = (StyleSelector)styleMap.get (szStyle);
			if (selector != null)
				{
				if (selector instanceof StyleSet)
					return (StyleSet)selector;
				else if (selector instanceof StyleReference)
					{
					// A reference without a set is followed by id; resolving guards against
					// cycles, e.g. if a refers to b and b to a, the second lookup of a is refused,
					// so both fall through to the parent.
					StyleReference reference = (StyleReference)selector;
					if (reference.getStyle() != null)
						return reference.getStyle();
					else if ((reference.getRef() != null) && !StringUtils.equalsNullSafe (reference.getRef(), szStyle)
							&& resolving.add (szStyle))
						{
						StyleSet style;
						try
							{
							style = findStyle (reference.getRef());
							}
						finally
							{
							resolving.remove (szStyle);
							}
						if (style != null)
							return style;
						}
					}
				}
			}
		// Reached also when a local selector fails to resolve, so the parent is searched for the
		// same id.
		if (parent != null)
			return parent.findStyle (szStyle);
		return null;
		}

	public void addPendingStyle(BaseEntry entry, PlacemarkHolder placemarkHolder, int nStyleType)
		{
		addPendingStyle (new PendingStyle (entry, placemarkHolder, nStyleType));
		}

	public void addPendingStyle(PendingStyle pending)
		{
		if (pendingStyles == null)
			pendingStyles = new ArrayList();
		pendingStyles.add (pending);
		}

	public void applyPending(ArchiveWriter writer)
		{
		if (pendingStyles != null)
			{
			AppLog.logValue (this, "updating " + pendingStyles.size() + " style(s)...");
			boolean b;
			int nWarn = 0;
			for (PendingStyle pending : (ArrayList<PendingStyle>)pendingStyles)
				{
				PlacemarkHolder holder = pending.holder;
				BaseEntry rec = pending.file;
				// A failed retry moves the entry to the parent's queue unwritten; at the top level
				// it is counted and written without style.
				if (!(b = holder.applyStyle (rec.getMetadata(), pending.styleIndex)))
					{
					if (parent != null)
						{
						// defer updating of the styles, typically if they appear
						// after the actual placemark in the KML document data
						parent.addPendingStyle (pending);
						b = false;
						}
					else
						{
						nWarn++;
						b = true; // write the entry without its style
						}
					}
				if (b)
					{
					// Each entry is written with the writer method for its type; other types are
					// logged and skipped.
					if (rec instanceof WptEntry)
						writer.writeWaypoint ((WptEntry)rec);
					else if (rec instanceof TrackEntry)
						writer.writeTrack ((TrackEntry)rec);
					else if (rec instanceof RouteEntry)
						writer.writeRoute ((RouteEntry)rec);
					else if (rec instanceof WaypointEntry)
						writer.writeWaypointSet ((WaypointEntry)rec);
					else if (rec instanceof AreEntry)
						writer.writeAre ((AreEntry)rec);
					else
						AppLog.logSilentConcern (this, "applyMissingStyles", "unrecognized file type: '" + rec.getClass().getSimpleName() + "'!");
					}
				}
			pendingStyles.clear();
			if (nWarn > 0)
				AppLog.logSilentConcern (this, "applyMissingStyles", nWarn + " styles not found!");
			}
		}

	private Hashtable styleMap = null;
	private ArrayList pendingStyles = null;
	private final HashSet<String> resolving = new HashSet<String>();

	private final StyleRegistry parent;
	}

/* eof */
