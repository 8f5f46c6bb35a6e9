/*
 * A code-tree node that decodes one palette code, reading bits as it goes.
 */
package app.landmarks;

import java.io.IOException;

public interface CodeNode {
	byte decode(BitReader bitReader) throws IOException;
}
