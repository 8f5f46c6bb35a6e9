package app.landmarks;

import java.util.ArrayList;

/**
 * Plain holder with package-private fields and no behaviour.
 */
final class TreeNode {
	TreeNode left;
	TreeNode right;
	int level;
	HostCallbacks item;
	int minX, minY, maxX, maxY;
	ArrayList children;
}
