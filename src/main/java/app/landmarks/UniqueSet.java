package app.landmarks;

import java.util.HashSet;

/**
 * Subclass of HashSet
 * 
 */
public class UniqueSet extends HashSet {

	/**
	 * Raw HashSet, so elements are not type-checked at compile time.
	 */
	public UniqueSet() {
	}

}
