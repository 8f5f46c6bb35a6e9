package app.landmarks;

public class ShadeTable {
	private final byte[][] table;

	public ShadeTable(byte[][] table) {
		this.table = table;
	}
}
