package app.landmarks;

public class ShadeTable {
	private final byte[][] table;

	public ShadeTable(byte[][] table) {
		this.table = table;
	}

	/**
	 * The palette index of a colour index under a shade.
	 */
	public byte get(int color, int shade) {
		return table[color][shade];
	}
}
