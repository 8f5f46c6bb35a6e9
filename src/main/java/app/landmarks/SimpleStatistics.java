/*
 * Computes summary statistics for one FilteredTrack in the constructor and exposes them through
 * FilterResult. The constructor zeroes the fields and takes the weight from settings or a
 * parseable weight tag in ext. It then runs computeStats once. computeStats walks the rows from
 * the second one on, comparing each row's elevation column with the previous row's. It splits time
 * into uphill, downhill and flat by grade, builds the energy totals and records first and last
 * timestamps, pauses and extremes in the NearestFinder. An exception inside computeStats is logged
 * and leaves the fields as far as they were filled. Most getters round the stored doubles, and
 * several scale seconds to milliseconds.
 */
package app.landmarks;

public class SimpleStatistics implements FilterResult {

	private final NearestFinder events;
	
	private int count;

	private boolean hasElevation;
	private boolean flagged;
	private boolean rounded;
	
	private double cumulativeDistance;
	private double accuracy;

	private double flatTime;

	private double uphillTime;

	private double downhillTime;

	private double totalDistance;
	
	private double elapsedSeconds;

	private double stoppedSeconds;

	private double uphillLongTime;
	
	private double downhillLongTime;
	
	private double flatLongTime;

	private double totalGain;   

	private double totalLoss;

	private double maxElevation;

	private double maxSpeed;

	private double minElevation;

	private double uphillGain;

	private double downhillDrop;

	private double averageAscent;

	private double averageDescent;

	private double averagePower;

	private double energy;

	private double weightedEnergy;

	private int windowSize;

	private int weight;

	
	/**
	 * 21 entries; powerCoefficient indexes them by rounded scaled speed, clamps below 0 and from
	 * 20 on, and interpolates between neighbours.
	 */
	private final double[] powerCurve = new double[] {
			0.00080,
			0.00084,
			0.00088,
			0.00092,
			0.00096,
			0.00100,
			0.00103,
			0.00106,
			0.00108,
			0.00107,
			0.00106,
			0.00104,
			0.00101,
			0.00099,
			0.00098,
			0.00097,
			0.00097,
			0.00098,
			0.00099,
			0.00100,
			0.00100
	};
	
	private final FilterSettings settings;

	
	public SimpleStatistics(FilteredTrack track, FilterSettings settings, Extensions ext) {

		events = new NearestFinder();
		
		count = 0;
		windowSize = 7;
		weight = 0;
		
		hasElevation = false;
		flagged = false;
		rounded = false;
		
		cumulativeDistance = 0.0;
		flatTime = 0.0;
		uphillTime = 0.0;
		downhillTime = 0.0;
		totalDistance = 0.0;
		elapsedSeconds = 0.0;
		stoppedSeconds = 0.0;
		uphillLongTime = 0.0;
		downhillLongTime = 0.0;
		flatLongTime = 0.0;
		totalGain = 0.0;
		totalLoss = 0.0;
		maxElevation = 0.0;
		minElevation = 0.0;
		uphillGain = 0.0;
		downhillDrop = 0.0;
		averageAscent = 0.0;
		averageDescent = 0.0;
		averagePower = 0.0;
		energy = 0.0;
		weightedEnergy = 0.0;
		
		this.settings = settings;
		// A weight tag in ext overrides the settings weight. "72.6" becomes 73, and a parse
		// failure keeps the settings value and only logs.
		weight = this.settings.getUserWeight();

		if (ext != null) {
			String sWeight = ext.getTagString("weight");
			if (sWeight != null) {
				try {
					weight = (int) Math.round(Double.parseDouble(sWeight));
				}
				catch (Throwable xe) {
					AppLog.logSilentConcern(this, "psySimpleStatistics", "failed to parse user weight '" + sWeight + "'");
				}
			}
		}
		
		computeStats(track);
	}
	
	
	@Override
	public NearestFinder getEvents() { return events; }
	 
	      
	private void computeStats(FilteredTrack track) {
		try {
			// An empty track leaves every statistic at zero and adds no events.
			if (track.rowCount() < 1) {
				return;
			}
			
			// event type 6: first timestamp of the track
			if (track.getTrack().getFirst().getTimestamp() > 0L) {
				addEvent(new Measurement(0, 6, track.getTrack().getFirst().getTimestamp()));
			}

			// event type 7: last timestamp of the track
			if (track.getTrack().getLast().getTimestamp() > 0L) {
				addEvent(new Measurement(track.rowCount() - 1, 7, track.getTrack().getLast().getTimestamp()));
			}
			
			float movingThreshold = settings.getMovingThresholdMs();
			
			float slopeThreshold = settings.getFlatThreshold();
			
			count = track.rowCount();
			
			hasElevation = track.hasGeoidElevations();
			flagged = track.hasGeoidElevations();
			rounded = track.hasBaroElevations();

			totalDistance = track.getScale();
			
			// Columns 3 and 5 are the cumulative columns built by the series processor.
			cumulativeDistance = track.maxValue(3);
			
			elapsedSeconds = track.maxValue(5);
			
			// column 11 holds each point's accuracy
			if (track.hasData(11)) {
				int accuracyCount = 0;
				for (int i = 0; i < count; i++) {
					float value = track.valueAt(11, i);
					if (!Float.isNaN(value)) {
						accuracy += value;
						accuracyCount++;
					}
				}
				// NaN accuracies are skipped, so the mean covers only valid rows; with none the
				// result is 0. The field starts at 0 and doubles as the running sum.
				accuracy = accuracyCount > 0 ? accuracy / accuracyCount : 0.0;
			}

			double powerSum = 0.0;

			double position;
			// windowSize is passed to getColumnDelta as the elevation column: 12 when barometric
			// elevation is preferred and present, else 7. Row 0 seeds position and both extremes.
			if (settings.isUseBaroEle() && track.hasBaroElevations()) {
				windowSize = 12;
				position = track.getColumnDelta(windowSize, 0);
				minElevation = track.getColumnDelta(windowSize, 0);
				maxElevation = track.getColumnDelta(windowSize, 0);
			}
			else {
				windowSize = 7;
				position = track.getColumnDelta(windowSize, 0);
				minElevation = track.getColumnDelta(windowSize, 0);
				maxElevation = track.getColumnDelta(windowSize, 0);
			}

			double elevation;
			double timePassed;
			double speed;
			double slope;
			double delta;
			
			double sumUphillSlopes = 0.0;
			double sumDownhillSlopes = 0.0;

			
			double elevationTime = 0.0;
			int idleStretchStartIndex = -1;
			int lastMoving;
			int minElevationIndex = -1, maxElevationIndex = -1, maxSpeedIndex = -1;
			maxSpeed = 0.0;

			energy = 0.0;
			weightedEnergy = 0.0;
			
			for (int i = 1; i < track.rowCount(); i++) {
				// The locals take the values of the row accessors they are read from, and the rest
				// of the loop uses them under these names.
				elevationTime = track.getAltitude(i);
				elevation = track.getColumnDelta(windowSize, i);
				timePassed = track.getElevation(i);
				speed = track.getTemperature(i);
				slope = track.getGrade(i);
				delta = elevation - position;
				
				// A row counts as moving when speed reaches the threshold.
				lastMoving = speed >= movingThreshold? 1 : 0;
				
				// The extremes are seeded from row 0, so an index stays -1 when no later row beats
				// them, and then no event is added.
				if (elevation < minElevation) {
					minElevation = elevation;
					minElevationIndex = i;
				}
				else if (elevation > maxElevation) {
					maxElevation = elevation;
					maxElevationIndex = i;
				}

				if (speed > maxSpeed) {
					maxSpeed = speed;
					maxSpeedIndex = i;
				}
				
				if (rounded) {
					powerSum += elevationTime * track.getBaroElevation(i);
				}

				// Flat rows get a factor of 1, so they add the same amount to energy and
				// weightedEnergy.
				double p = powerCoefficient(speed);
				double f = slopeFactor(slope);
				weightedEnergy += elevationTime*p;
				energy += elevationTime*p*f;


				if (delta > 0) {
					totalGain += delta;
				}
				else if (delta < 0) {
					// Losses are added as negative deltas, so totalLoss is zero or below.
					totalLoss += delta;
				}
				
				// With a threshold of 2, slope 3 is uphill, -2 is downhill and 1.5 is flat.
				// uphillGain and downhillDrop add the raw delta, whatever its sign.
				if (slope >= slopeThreshold) {
					uphillTime += elevationTime;
					uphillGain += delta;
					
					sumUphillSlopes += slope*elevationTime;
					
					if (lastMoving == 1) {
						uphillLongTime += timePassed;
					}
				}
				else if (slope <= -slopeThreshold) {
					downhillTime += elevationTime;
					downhillDrop += delta;
					
					sumDownhillSlopes += slope * elevationTime;

					if (lastMoving == 1) {
						downhillLongTime += timePassed;
					}
				}
				else {
					flatTime += elevationTime;
					
					if (lastMoving == 1) {
						flatLongTime += timePassed;
					}
				}

				// A stretch of non-moving rows starts at the row before the first of them. It is
				// closed at the row before movement resumes and passed to addPauseEvent.
				if (lastMoving == 1) {
					if (idleStretchStartIndex != -1) {
						addPauseEvent(track, idleStretchStartIndex, i - 1);
						idleStretchStartIndex = -1;
					}

					stoppedSeconds += timePassed;
				}
				else if (idleStretchStartIndex == -1) {
					idleStretchStartIndex = i - 1;
				}

				position = elevation;
			}

			averageAscent = sumUphillSlopes/uphillTime;
			averageDescent = sumDownhillSlopes/downhillTime;
			averagePower = powerSum/cumulativeDistance;
			
			// Weight scales both energy totals once, after the loop.
			weightedEnergy *= weight;
			energy *= weight;
			
			// A stretch still open at the end is closed at the last row.
			if (idleStretchStartIndex != -1) {
				addPauseEvent(track, idleStretchStartIndex, track.rowCount() - 1);
			}

			// event types 2, 3 and 4: maximum speed, maximum and minimum elevation
			if (maxSpeedIndex != -1) {
				addEvent(new Measurement(maxSpeedIndex, 2, maxSpeed));
			}

			if (maxElevationIndex != -1) {
				addEvent(new Measurement(maxElevationIndex, 3, maxElevation));
			}

			if (minElevationIndex != -1) {
				addEvent(new Measurement(minElevationIndex, 4, minElevation));
			}
		}
		catch (Throwable xe) {
			AppLog.logSilentException(this, xe, "_compute");
		}
	}
	
	
	private final void addPauseEvent(FilteredTrack track, int startIndex, int endIndex) {
		float pauseDuration = track.getCadence(endIndex) - track.getCadence(startIndex);
		
		// event type 1: pause
		if (pauseDuration >= settings.getBreaksThreshold()*60) {
			addEvent(new Measurement(startIndex, 1, Math.round(pauseDuration*1000.0)));
		}
	}
	
	
	private void addEvent(Measurement m) {
		events.add(m);
	}

	
	/**
	 * Example: gradient 0 gives atan 0 and factor 2.5 / 2.5 = 1. A NaN gradient also gives 1, and
	 * atan is clamped to [-0.5, 0.6] before the polynomial.
	 */
	private double slopeFactor(double gradient) {
		
		double atan = Math.atan(gradient/100.0);
		
		double factor;
		
		if (Double.isNaN(atan)) {
			factor = 1;
		}
		else {
			if (atan < -0.5) atan = -0.5;
			if (atan > 0.6) atan = 0.6;
			factor = (atan*19.6 + (-58.7*Math.pow(atan, 4) - 76.8*Math.pow(atan, 3) + 51.9*Math.pow(atan, 2)) + 2.5)/2.5;			
		}
		
		return factor;
	}
	
	
	/**
	 * Example: a scaled value v of 7.3 rounds to 7 and takes neighbour 8, giving curve[7] + 0.3 *
	 * (curve[8] - curve[7]); 6.7 also rounds to 7 but takes neighbour 6.
	 */
	private double powerCoefficient(double speed) {
		
		double v = speed*60.0*60.0/1000.0;
		int vf = (int) Math.round(v);
		
		if (vf >= 20) return powerCurve[20];
		if (vf <= 0) {
			return powerCurve[0];
		}
		
		int vsf = v >= vf ? vf + 1 : vf - 1;
		
		return powerCurve[vf] + (v - vf)*(powerCurve[vsf] - powerCurve[vf])/(vsf - vf);
		
	}

	
	@Override
	public int getCount() { return count; }


	// cumulativeDistance sums the row lengths; the track's time is its elapsed time.
	@Override
	public long getTotalTime() { return getElapsedMs(); }


	@Override
	public long getFlatTime() { return Math.round(flatTime); } 


	@Override
	public long getUphillTime() { return Math.round(uphillTime); } 


	@Override
	public long getDownhillTime() { return Math.round(downhillTime); } 


	@Override
	public long getTotalDistance() { return Math.round(cumulativeDistance); } 


	@Override
	public long getElapsedMs() { return Math.round(elapsedSeconds*1000); }
	
	
	@Override
	public long getMovingMs() { return Math.round((elapsedSeconds - stoppedSeconds)*1000); }
	
	
	@Override
	public long getStoppedMs() { return Math.round(stoppedSeconds*1000); } 


	/**
	 * Uphill, downhill and flat moving seconds are returned as long, medium and short times,
	 * scaled to milliseconds.
	 */
	@Override
	public long getLongTimeMs() { return Math.round(uphillLongTime*1000); } 


	@Override
	public long getMediumTimeMs() { return Math.round(downhillLongTime*1000); } 


	@Override
	public long getShortTimeMs() { return Math.round(flatLongTime*1000); } 


	/**
	 * Divides the summed row lengths by stoppedSeconds; zero or negative stopped time gives 0.
	 */
	@Override
	public double getEfficiency() { return stoppedSeconds <= 0.0? 0 : cumulativeDistance/stoppedSeconds; } 


	@Override
	public int getWindowSize() { return windowSize; } 


	@Override
	public boolean isFlagged() { return flagged; } 


	@Override
	public long getTotalGain() { return Math.round(totalGain); }    


	@Override
	public long getTotalLoss() { return Math.round(totalLoss); } 


	@Override
	public long getMaxElevation() { return Math.round(maxElevation); } 

	@Override
	public double getMaxSpeed() { return maxSpeed; }


    @Override
    public long getMinElevation() { return Math.round(minElevation); } 


    @Override
    public long getUphillGain() { return Math.round(uphillGain); } 


    @Override
    public long getDownhillDrop() { return Math.round(downhillDrop); }
    
    
    @Override
    public long getAverageAscent() { return Math.round(averageAscent); } 


    @Override
    public long getAverageDescent() { return Math.round(averageDescent); } 


    @Override
    public double getEnergy() { return energy; } 


    @Override
    public double getWeightedEnergy() { return weightedEnergy; }


	@Override
	public int getWeight() { return weight; }
    
    
    @Override
    public boolean isRounded() { return rounded; }
    
    
    @Override
    public double getAveragePower() { return averagePower; }


	@Override
	public boolean hasElevation() { return hasElevation; }

	@Override
	public double getAccuracy() { return accuracy; }
}
