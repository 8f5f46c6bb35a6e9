/*
 * Node with two links, a level, a Fragment, bounds and children.
 */
package app.landmarks;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class TreeNode {
	TreeNode left;
	TreeNode right;
	int level;
	Fragment item;
	int minX, minY, maxX, maxY;
	ArrayList children;
}
