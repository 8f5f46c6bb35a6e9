package app.landmarks;

/**
 * A position in a QCT file that MapFileParser follows: type 0 is a text value stored under key, 1
 * the outline points, 2 the extra header and 3 the datum shift.
 */
public class Pointer {
	public final int type;
	public final String key;
	public final long address;

	public Pointer(int type, String key, long address) {
		this.type = type;
		this.key = key;
		this.address = address;
	}

	public Pointer(int type, long address) {
		this(type, null, address);
	}
}
