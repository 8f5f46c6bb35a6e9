package app.landmarks;

import java.io.IOException;

/**
 * No-op base visitor; subclasses override the callbacks they need, and isCancelled to stop a walk.
 */
public class TreeVisitor {

	public void beginNode(StorageFolder node) throws IOException {
		// do nothing in base class
	}

	public void visitItem(StorageFile item) throws IOException {
		// do nothing in base class
	}

	public void endNode(StorageFolder node) throws IOException {
		// do nothing in base class
	}

	public boolean isCancelled() {
		return false;
	}

}
