/*
 * Metadata type for OziExplorer maps; it adds nothing to MapMetadata3 beyond being a distinct
 * class.
 */
package app.landmarks;

public class OziMapMetadata extends MapMetadata3 {}
