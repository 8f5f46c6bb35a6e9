/*
 * Leaf of the bit decoding tree: reads no bits and returns the same stored two-element array each
 * time.
 */
package app.landmarks;

public class IntPairNode implements BitDecodeNode {

    private final int[] pair = new int[2];

    public IntPairNode(int p0, int p1) {
        pair[0] = p0;
        pair[1] = p1;
    }

    @Override
    public int[] decode(BitReader input) {
        return pair;
    }

}
