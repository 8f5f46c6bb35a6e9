/*
 * Marker view source type that adds no members to ViewSource.
 */
package app.landmarks;

public interface SimpleViewSource extends ViewSource
{
}
