package app.landmarks;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Satellite status from Android 7 on: one entry per satellite in view, done when it is used in
 * the fix, with its signal strength. Listens to the location manager only while it has listeners.
 */
public class LocationProviderApi24 extends GnssStatus.Callback implements ProgressReporter, ProgressState
{
	private final LocationManager manager;
	private final ArrayList<ProgressListener2> listeners = new ArrayList<ProgressListener2>();
	private ProgressEntry[] entries = new ProgressEntry[0];
	private int usedCount = 0;

	public LocationProviderApi24(LocationManager manager)
	{
		this.manager = manager;
	}

	@SuppressLint("MissingPermission")
	@Override
	public void addListener(ProgressListener2 listener)
	{
		if (listeners.isEmpty())
		{
			manager.registerGnssStatusCallback(this, new Handler(Looper.getMainLooper()));
		}
		listeners.add(listener);
	}

	@Override
	public void removeListener(ProgressListener2 listener)
	{
		listeners.remove(listener);
		if (listeners.isEmpty())
		{
			manager.unregisterGnssStatusCallback(this);
		}
	}

	/**
	 * Satellites used in the fix and satellites in view, as "7/12".
	 */
	@Override
	public String getLabelOr(String defaultLabel)
	{
		return entries.length == 0 ? defaultLabel : usedCount + "/" + entries.length;
	}

	@Override
	public void onSatelliteStatusChanged(GnssStatus status)
	{
		ProgressEntry[] next = new ProgressEntry[status.getSatelliteCount()];
		int used = 0;
		for (int i = 0; i < next.length; i++)
		{
			next[i] = new ProgressEntry(status.usedInFix(i), status.getCn0DbHz(i));
			if (next[i].done)
			{
				used++;
			}
		}
		entries = next;
		usedCount = used;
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
		return entries.length;
	}

	@Override
	public ProgressEntry getEntry(int index)
	{
		return entries[index];
	}
}
