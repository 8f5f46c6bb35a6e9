/*
 * Orders favorites by name regardless of case and puts unnamed items after all named ones; two
 * unnamed items compare equal.
 */
package app.landmarks;

import java.util.Comparator;

class FavoriteNameComparator implements Comparator {
    final FavoriteListView owner;

    FavoriteNameComparator(FavoriteListView owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareNames((FavoriteItem) first, (FavoriteItem) second);
    }

    /**
     * Compares names ignoring case; unnamed items are sorted last.
     */
    public int compareNames(FavoriteItem first, FavoriteItem second) {
        // Example: "alpha" sorts before "Beta", and an item with a null name sorts after both.
        return first.getName() == null && second.getName() == null ? 0
                : first.getName() == null ? 1
                : second.getName() == null ? -1 : first.getName().compareToIgnoreCase(second.getName());
    }
}
