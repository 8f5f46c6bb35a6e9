/*
 * Inner node of the bit decoding tree: each decode reads one bit and continues in child1 on a 1
 * and child0 on a 0, so a walk ends at a leaf such as IntPairNode.
 */
package app.landmarks;

import java.io.IOException;

public class BranchNode implements BitDecodeNode {

    private BitDecodeNode child0 = null;
    private BitDecodeNode child1 = null;

    public BranchNode() {
    }

    public BranchNode(BitDecodeNode child0, BitDecodeNode child1) {
        this.child0 = child0;
        this.child1 = child1;
    }

    @Override
    public int[] decode(BitReader input) throws IOException {
        boolean bit = input.readBit();
        return bit ? child1.decode(input) : child0.decode(input);
    }

}
