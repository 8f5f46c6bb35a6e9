/*
 * Implementation of DemTag that adds no members of its own.
 */
package app.landmarks;

class FallbackImpl implements DemTag {
}
