/*
 * Walks a folder tree depth-first with a TreeVisitor: beginNode, then each non-null file, then
 * each subfolder when recursive, then endNode. isCancelled is polled before each file and each
 * subfolder. walk returns false once cancellation is seen in this folder or in a walked subfolder.
 */
package app.landmarks;

import java.io.IOException;

public class TreeWalker {

	private final TreeVisitor visitor;

	public TreeWalker(TreeVisitor visitor) {
		this.visitor = visitor;
	}

	public boolean walk(StorageFolder node, boolean recursive) throws IOException {
		boolean result = false;

		visitor.beginNode(node);

		StorageFile[] items = node.listFiles();

		boolean traverseNodes = true;

		for (StorageFile item : items) {
			if (visitor.isCancelled()) { traverseNodes = false; break; };
			if (item != null) visitor.visitItem(item);
		}

		if (recursive && traverseNodes) {
			StorageFolder[] children = node.listFolders();

			for (StorageFolder child : children) {
				// cancelled while descending: close the node and report failure
				if (visitor.isCancelled()) {
					visitor.endNode(node);
					return result;
				}

				if (child != null) {
					// A child walk that returned false stops descent into the remaining siblings,
					// and the false is passed up to the caller.
					if (traverseNodes) {
						if (walk(child, true)) {
							traverseNodes = true;
						} else {
							traverseNodes = false;
						}
					}
				}
			}
		}

		result = traverseNodes;

		visitor.endNode(node);

		return result;
	}

}
