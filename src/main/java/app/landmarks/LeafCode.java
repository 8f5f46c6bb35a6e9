/*
 * A code-tree leaf that returns its stored code without reading any bits.
 */
package app.landmarks;

public class LeafCode implements CodeNode {
	private final byte value;

	public LeafCode(byte value) {
		this.value = value;
	}

	@Override
	public byte decode(BitReader bitReader) {
		return this.value;
	}
}
