/*
 * Declares a node holding numbered children: it counts, fetches and adds group children and
 * leaves, and looks up content by index or uid. DocumentStore walks these nodes through getGroup
 * and getContentByUid when resolving a path.
 */
package app.landmarks;

import java.io.IOException;

public interface GroupNode extends Node2
{

   int getChildCount() throws IOException;

   GroupNode getChild(int i) throws IOException;

   GroupNode addChild(int pos, int groupNodeTypeId, PrefStore data) throws IOException;

   GroupNode addChild(int pos, PrefStore data) throws IOException;

   LeafNode addLeaf(int pos, int type, int dataType, PrefStore data) throws IOException;

   int getLastIndex() throws IOException;

   GroupNode getGroup(int idx) throws IOException;

   Content getContent() throws IOException;

   LeafNode getLeaf(int idx) throws IOException;

   Content getContentAt(int idx) throws IOException;

   Content getContentByUid(int uid) throws IOException;

   Content getContentAtIndex(int index) throws IOException;

   /** Removes this node and its contents from its parent. */
   void delete() throws IOException;

}
