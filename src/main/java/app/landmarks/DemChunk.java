package app.landmarks;

/**
 * One cached 0.1-degree chunk of heights, keyed by its band indices. A null matrix marks a chunk
 * known to hold no data.
 */
public class DemChunk
{
	private final int segmentX;
	private final int segmentY;
	public final int[][] matrix;

	public DemChunk(int segmentX, int segmentY, int[][] matrix)
	{
		this.segmentX = segmentX;
		this.segmentY = segmentY;
		this.matrix = matrix;
	}

	public boolean matches(int segmentX, int segmentY)
	{
		return (this.segmentX == segmentX) && (this.segmentY == segmentY);
	}

	public boolean isEmpty()
	{
		return matrix == null;
	}
}
