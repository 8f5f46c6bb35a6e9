/*
 * Combines several FilterResult objects into one through repeated merge calls. While count is
 * still zero, a merge copies the other result's flags, extremes and averages. After that, each
 * merge ORs the flags, takes the max or min of the extremes, and weights the averages by the
 * matching times or point counts. Time, distance, gain, loss and energy totals are added on every
 * merge. The event finder starts empty and merge never adds to it.
 */
package app.landmarks;

public class MergedStatistics implements FilterResult {
	
	
	private final NearestFinder events;
	
	private int count;

	private boolean hasElevation;
	private boolean flagged;
	private boolean rounded;
	
	private long totalTime;
	/**
	 * Not set in the constructor, so it starts at Java's default 0; the same holds for maxSpeed.
	 */
	private double accuracy;

	private long flatTime;

	private long uphillTime;

	private long downhillTime;

	private long totalDistance;

	private long elapsedMs;
	
	private long stoppedMs;

	private long longTimeMs;

	private long mediumTimeMs;

	private long shortTimeMs;

	private long totalGain;

	private long totalLoss;

	private long maxElevation;

	private double maxSpeed;

	private long minElevation;

	private long uphillGain;

	private long downhillDrop;

	private double averageAscent;

	private double averageDescent;

	private double averagePower;

	private double energy;

	private double weightedEnergy;

	private int windowSize;

	private int weight;
	
	public MergedStatistics() {
		events = new NearestFinder();
		count = 0;
		windowSize = 7;
		weight = 0;
		
		hasElevation = false;
		flagged = false;
		rounded = false;
		
		totalTime = 0L;
		flatTime = 0L;
		uphillTime = 0L;
		downhillTime = 0L;
		totalDistance = 0L;
		elapsedMs = 0L;
		stoppedMs = 0L;
		longTimeMs = 0L;
		mediumTimeMs = 0L;
		shortTimeMs = 0L;
		totalGain = 0L;
		totalLoss = 0L;
		maxElevation = 0L;
		minElevation = 0L;
		uphillGain = 0L;
		downhillDrop = 0L;
		averageAscent = 0.0;
		averageDescent = 0.0;
		averagePower = 0.0;
		energy = 0.0;
		weightedEnergy = 0.0;
	}
	
	
	public void merge(FilterResult other) {
		
		// count == 0 also holds after merging only empty results. The first non-empty result is
		// therefore copied, so the constructor's zero extremes never win Math.min or Math.max.
		if (count == 0) {
			windowSize = other.getWindowSize();
			weight = other.getWeight();
			
			hasElevation = other.hasElevation();
			flagged = other.isFlagged();
			rounded = other.isRounded();

			maxElevation = other.getMaxElevation();
			minElevation = other.getMinElevation();
			maxSpeed = other.getMaxSpeed();
		
			averageAscent = other.getAverageAscent();
			averageDescent = other.getAverageDescent();
			averagePower = other.getAveragePower();
			accuracy = other.getAccuracy();

			count = other.getCount();
		}
		else {

			hasElevation = hasElevation || other.hasElevation();
			flagged = flagged || other.isFlagged();
			rounded = rounded || other.isRounded();

			maxElevation = Math.max(maxElevation, other.getMaxElevation());
			minElevation = Math.min(minElevation, other.getMinElevation());
			maxSpeed = Math.max(maxSpeed, other.getMaxSpeed());
		
			// The weights are this object's totals before the additions below, so this block must
			// stay above them. Example: ascent 6 over 100 plus 9 over 50 gives (600 + 450) / 150 =
			// 7.
			if (uphillTime + other.getUphillTime() != 0)
				averageAscent = (averageAscent*uphillTime + other.getAverageAscent()*other.getUphillTime())/(uphillTime + other.getUphillTime());
			if (downhillTime + other.getDownhillTime() != 0)
				averageDescent = (averageDescent*downhillTime + other.getAverageDescent()*other.getDownhillTime())/(downhillTime + other.getDownhillTime());
			if (totalTime + other.getTotalTime() != 0)
				averagePower = (averagePower*totalTime + other.getAveragePower()*other.getTotalTime())/(totalTime + other.getTotalTime());
			// Weighted by point counts: 2 over 10 points and 4 over 30 points give (20 + 120) / 40
			// = 3.5.
			accuracy = (accuracy*count + other.getAccuracy()*other.getCount())/(count + other.getCount());

			count += other.getCount();
		}
		
		// These sums run in both branches and after the weighted averages.
		totalTime += other.getTotalTime();
		flatTime += other.getFlatTime();
		uphillTime += other.getUphillTime();
		downhillTime += other.getDownhillTime();
		totalDistance += other.getTotalDistance();
		elapsedMs += other.getElapsedMs();
		stoppedMs += other.getStoppedMs();
		longTimeMs += other.getLongTimeMs();
		mediumTimeMs += other.getMediumTimeMs();
		shortTimeMs += other.getShortTimeMs();

		totalGain += other.getTotalGain();
		totalLoss += other.getTotalLoss();

		uphillGain += other.getUphillGain();
		downhillDrop += other.getDownhillDrop();

		energy += other.getEnergy();
		weightedEnergy += other.getWeightedEnergy();

	}
	
	@Override
	public NearestFinder getEvents() { return events; }
	
	@Override
	public int getCount() { return count; }


	@Override
	public long getTotalTime() { return totalTime; }


	@Override
	public long getFlatTime() { return flatTime; } 


	@Override
	public long getUphillTime() { return uphillTime; } 


	@Override
	public long getDownhillTime() { return downhillTime; } 


	@Override
	public long getTotalDistance() { return totalDistance; } 


	@Override
	public long getElapsedMs() { return elapsedMs; }

	
	/**
	 * Moving time is elapsed time minus stopped time.
	 */
	@Override
	public long getMovingMs() { return Math.round(elapsedMs - stoppedMs); }

	
	@Override
	public long getStoppedMs() { return stoppedMs; }


	@Override
	public long getShortTimeMs() { return shortTimeMs; } 


	@Override
	public long getLongTimeMs() { return longTimeMs; } 


	@Override
	public long getMediumTimeMs() { return mediumTimeMs; } 


	/**
	 * Example: totalTime 5000 and stoppedMs 2000 give 2500; zero or negative stopped time gives 0.
	 */
	@Override
	public double getEfficiency() { return stoppedMs <= 0? 0 : 1000.0*totalTime/stoppedMs; } 


	@Override
	public int getWindowSize() { return windowSize; } 


	@Override
	public boolean isFlagged() { return flagged; } 


	@Override
	public long getTotalGain() { return totalGain; }    


	@Override
	public long getTotalLoss() { return totalLoss; } 


	@Override
	public long getMaxElevation() { return maxElevation; } 

	@Override
	public double getMaxSpeed() { return maxSpeed; }


	@Override
	public long getMinElevation() { return minElevation; } 


	@Override
	public long getUphillGain() { return uphillGain; } 


	@Override
	public long getDownhillDrop() { return downhillDrop; } 


	/**
	 * Averages are stored unrounded and rounded only here, so repeated merges do not add rounding
	 * error.
	 */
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
