/*
 * Style scope backed by an archive node, either a node it is given at top level or a new child
 * under its parent container's node. Placemarks are queued with addPending while importing, and
 * finish writes them once styles can be resolved, then writes whatever the registry still has
 * pending.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class StyleContainer extends StyleScope {

	public StyleContainer(ArchiveWriter archive, StyleContainer container)
		throws IOException
		{
		super (container);

		_archive = archive;
		store = container.getStore().addChild (100, new Extensions());
		}

	public StyleContainer(ArchiveWriter archive, ArchiveNode node)
		{
		super (null); // since we're creating a top-level container
		_archive = archive;
		store = node;
		}

	@Override
	public PrefStore getMetadata()
		{
		return store.getMetadata();
		}

	public ArchiveNode getStore()
		{
		return store;
		}

	public StyleContainer getParent()
		{
		return parent;
		}

	public void addPending(PlacemarkHolder holder, Feature placemark)
		{
		if (_pending == null)
			_pending = new ArrayList();
		_pending.add (new PendingPlacemark (holder, placemark));
		}

	/**
	 * Finishes importing this container by flushing all its styles,
	 * pending placemarks, etc.
	 */
	public void finish()
		throws IOException
		{
		// Pending placemarks are handled before the registry flush because _applyPending queues
		// unstyled ones in that registry, which then writes them or defers them to the parent.
		store.flush();
		if (_pending != null)
			_applyPending (_pending);
		if (styles != null)
			flushTo (styles);
		}

	private void flushTo(StyleRegistry registry)
		{
		registry.applyPending (_archive);
		}

	private void _applyPending(ArrayList list)
		{
		PolygonData poly = null;
		boolean bExtractFailed = false;
		Iterator iter = list.iterator();
		while (iter.hasNext())
			{
			PendingPlacemark pending = (PendingPlacemark)iter.next();
			// Placemarks whose icon style applies are gathered; others become waypoint entries
			// queued for a later style retry.
			if (pending.holder.applyStyle (pending.placemark.getMetadata(), 0))
				{
				if (poly == null)
					poly = new PolygonData (new Extensions());
				poly.add (pending.placemark);
				}
			else
				{
				WptEntry wpt = new WptEntry (EntryHandle.of(getStore(), (byte)101), pending.placemark);
				getStyles().addPendingStyle (wpt, pending.holder, 0);
				bExtractFailed = true;
				}
			}
		if (poly != null)
			{
			// E.g. 12 styled placemarks go out as one list; 12 with one queued, or only 5 styled,
			// are written one by one.
			if (!bExtractFailed && (poly.size() >= 10))
				{
				poly.getMetadata().putString ("name", getMetadata().getString ("name")); // copy the container name to the polygon
				poly.getMetadata().putString ("desc", getMetadata().getString ("desc"));
				_archive.writeWaypointList (EntryHandle.of(getStore(), (byte)102), poly);
				}
			else // too few placemarks or some styles still pending - write separate waypoints
				{
				for (Feature feature : (Iterable<Feature>)poly.getFeatures())
					{
					WptEntry wpt = new WptEntry (EntryHandle.of(getStore(), (byte)101), feature);
					_archive.writeWaypoint (wpt);
					}
				}
			list.clear();
			}
		}

	protected ArrayList _pending = null;

	protected final ArchiveNode  store;
	protected final ArchiveWriter _archive;
	}

/* eof */
