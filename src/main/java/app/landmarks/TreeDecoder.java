/*
 * Decodes codes with a binary code tree stored ahead of the tile's bits. The constructor reads the
 * tree in prefix order, and each readCode walks it from the root, taking one bit per branch. A
 * tree that is a single leaf needs no bits, so no BitReader is created for it.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class TreeDecoder extends BlockDecoder {
	private final CodeNode root;
	private final BitReader bits;

	public TreeDecoder(int[] palette, BufferedInputStream in) throws IOException {
		super(palette);
		this.root = this.readNode(in);
		if(this.root instanceof LeafCode) {
			this.bits = null;
		} else {
			this.bits = new BitReader(in);
		}

	}

	/**
	 * Bytes below 128 are leaves that carry the code. Any other byte opens a branch whose zero
	 * subtree comes before its one subtree, and a byte of exactly 128 is followed by two bytes
	 * that are skipped. The recursion goes one level deeper for each level of the tree.
	 */
	private CodeNode readNode(InputStream in) throws IOException {
		int opcode = in.read();
		if(opcode < 0) {
			throw new EOFException("_readCodebook");
		} else {
			CodeNode node;
			if(opcode < 128) {
				node = new LeafCode((byte) opcode);
			} else if(opcode == 128) {
				in.read();
				in.read();
				CodeNode zeroBranch = this.readNode(in);
				CodeNode oneBranch = this.readNode(in);
				node = new TreeNode2(zeroBranch, oneBranch);
			} else {
				CodeNode zeroBranch = this.readNode(in);
				CodeNode oneBranch = this.readNode(in);
				node = new TreeNode2(zeroBranch, oneBranch);
			}

			return node;
		}
	}

	@Override
	protected byte readCode() throws IOException {
		return this.root.decode(this.bits);
	}
}
