/*
 * A final class with no members; it cannot be subclassed and holds nothing.
 */
package app.landmarks;

public final class ResourceHolder {
}
