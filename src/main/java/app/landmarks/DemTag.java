/*
 * Package-private marker interface that declares no methods.
 */
package app.landmarks;

interface DemTag {
}
