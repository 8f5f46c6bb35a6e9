/*
 * A branch of the code tree. decode reads one bit and continues into the one subtree when it is
 * true or the zero subtree when it is false, until a leaf returns its code.
 */
package app.landmarks;

import java.io.IOException;

public class TreeNode2 implements CodeNode {
	private final CodeNode zero;
	private final CodeNode one;

	public TreeNode2(CodeNode zero, CodeNode one) {
		this.zero = zero;
		this.one = one;
	}

	@Override
	public byte decode(BitReader bitReader) throws IOException {
		return bitReader.readBit()? this.one.decode(bitReader) : this.zero.decode(bitReader);
	}
}
