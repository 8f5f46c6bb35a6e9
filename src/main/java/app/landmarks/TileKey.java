/*
 * Value key for tile lookups; two keys are equal only when x, y and z all match.
 */
package app.landmarks;

public class TileKey {
	public final int x, y, z;
	
	public TileKey(final Tile tile) {
		this.x = tile.getX(); this.y = tile.getY(); this.z = tile.getZ();
	}
	
	public TileKey(final int x, final int y, final int z) {
		this.x = x; this.y = y; this.z = z;
	}
	
	@Override
	public int hashCode() {
		// z is not hashed, and e.g. (2, 3) and (3, 2) both give 6; equals still tells such keys
		// apart.
		return this.x * this.y;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (other instanceof TileKey) {
			final TileKey otherK = (TileKey)other;
			return this.x == otherK.x && this.y == otherK.y && this.z == otherK.z;
		}
		return false;
	}
}
