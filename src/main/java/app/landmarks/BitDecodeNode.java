/*
 * Decoding-tree node that reads bits from a BitReader and yields an int array.
 */
package app.landmarks;

import java.io.IOException;

public interface BitDecodeNode {

    int[] decode(BitReader input) throws IOException;

}
