/*
 * Declares a node whose entries are further leaves, added at a position with a uid, type and data.
 */
package app.landmarks;

import java.io.IOException;

public interface LeafNode extends Node2
{

   LeafNode getLeafAt(int idx) throws IOException;

   LeafNode addLeaf(int pos, int uid, int type, Extensions data) throws IOException;

   Content getContentAt(int idx) throws IOException;

   Content getContentByUid(int uid) throws IOException;

}
