package app.landmarks;

import android.graphics.Color;

/**
* {@link PointBuffer} that stores a value computed by subclasses for each
* drawn segment.
* */
public abstract class SegmentTrack extends PointBuffer {

	/**
	* Name returned by {@link #getName()}.
	* */
	protected final String name;

	/**
	* Track size seen at the last segment start.
	* */
	protected int lastKey = -1;

	/**
	* Index of the previous point, or -1 at the start of a segment.
	* */
	protected int pendingIndex = -1;


	public SegmentTrack(String name, Track2 track) {
		// The base buffer color is always black.
		super(Color.BLACK);
		this.name = name;
	}


	public String getName() {
		return name;
	}


	/**
	* Called at a segment start when the track size has changed.
	*
	* @param track source track.
	* */
	protected abstract void prepareRange(Track2 track);


	/**
	* Returns the value stored for the segment from {@code fromIndex} to {@code pointIndex}.
	*
	* @param track source track.
	* @return value stored in {@link #kinds} for the segment.
	* */
	protected abstract int computeBucket(Track2 track, int fromIndex, int pointIndex);


	/**
	* Resets the previous point and notifies {@link #prepareRange} when the track size has changed.
	*
	* @param track source track data.
	* */
	@Override
	public void onSegmentStart(Track2 track) {
		// The base handling runs first. The previous point is then cleared so no value spans two
		// segments.
		super.onSegmentStart(track);
		this.pendingIndex = -1;
		// lastKey starts at -1, so the first segment start with a non-negative size always calls
		// prepareRange.
		if(track.size()!=lastKey) {
			lastKey = track.size();
			prepareRange(track);
		}
	}


	@Override
	public void addPointWithDistance(Track2 track, int pointIndex, float x, float y, float distance) {
		super.addPointWithDistance(track,pointIndex,x,y,distance);
		// This only records the point as the previous one; no segment value is stored for it.
		this.pendingIndex = pointIndex;
	}


	@Override
	public void addPoint(Track2 track, int toPointIndex, float toX, float toY) {
		super.addPoint(track,toPointIndex,toX,toY);
		try {
			// A value needs a previous point in this segment and at least one buffered entry. The
			// value goes into the last entry.
			if(this.pendingIndex>=0 && this.size-1>=0) {
				int segmentValue = computeBucket(track,this.pendingIndex,toPointIndex);
				this.kinds[this.size-1] = segmentValue;
			}
		} catch(Throwable e) { AppLog.logSilentConcern(this,"lineTo",AppLog.describe(e)); }
		// The index advances even when segmentValue throws, so the next segment still starts from
		// this point.
		this.pendingIndex = toPointIndex;
	}

}
