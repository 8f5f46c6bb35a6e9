/*
 * Keeps a snapshot of satellite status from the legacy GpsStatus callbacks and passes it to
 * progress listeners. The location manager listener is added with the first listener and removed
 * with the last, so addListener and removeListener calls must be paired.
 */
package app.landmarks;

import android.annotation.SuppressLint;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;

/**
 * Satellite status before Android 7, from GpsStatus: one entry per satellite in view, done when
 * it is used in the fix, with its signal to noise ratio.
 */
@SuppressWarnings("deprecation")
public class LocationProviderLegacy implements GpsStatus.Listener, ProgressReporter, ProgressState
{
	private final LocationManager manager;
	private final ArrayList<ProgressListener2> listeners = new ArrayList<ProgressListener2>();
	private final ArrayList<ProgressEntry> entries = new ArrayList<ProgressEntry>();
	private int usedCount = 0;

	public LocationProviderLegacy(LocationManager manager)
	{
		this.manager = manager;
	}

	@SuppressLint("MissingPermission")
	@Override
	public void addListener(ProgressListener2 listener)
	{
		// Only the first listener registers this with the location manager; later ones just join
		// the list.
		if (listeners.isEmpty())
		{
			manager.addGpsStatusListener(this);
		}
		listeners.add(listener);
	}

	@Override
	public void removeListener(ProgressListener2 listener)
	{
		listeners.remove(listener);
		if (listeners.isEmpty())
		{
			manager.removeGpsStatusListener(this);
		}
	}

	@Override
	public String getLabelOr(String defaultLabel)
	{
		return entries.isEmpty() ? defaultLabel : usedCount + "/" + entries.size();
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onGpsStatusChanged(int event)
	{
		// Other GpsStatus events leave the snapshot and usedCount unchanged and notify no one.
		if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS)
		{
			return;
		}
		GpsStatus status = manager.getGpsStatus(null);
		// The snapshot is rebuilt from scratch, so satellites that left view drop out and
		// usedCount counts only the current ones.
		entries.clear();
		usedCount = 0;
		for (GpsSatellite satellite : status.getSatellites())
		{
			entries.add(new ProgressEntry(satellite.usedInFix(), satellite.getSnr()));
			if (satellite.usedInFix())
			{
				usedCount++;
			}
		}
		// Iterating a copy lets a listener remove itself during its callback without breaking the
		// loop.
		for (ProgressListener2 listener : new ArrayList<ProgressListener2>(listeners))
		{
			listener.onProgressChanged(this);
		}
	}

	@Override
	public int getPositiveCount()
	{
		return usedCount;
	}

	@Override
	public int getTotalCount()
	{
		return entries.size();
	}

	@Override
	public ProgressEntry getEntry(int index)
	{
		return entries.get(index);
	}
}
