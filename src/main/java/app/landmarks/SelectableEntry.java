/*
 * Adds no members to Prioritized.
 */
package app.landmarks;

public interface SelectableEntry extends Prioritized
{
}
