/*
 * Empty place used as the navigation root, identified by the fixed key "/root"; navigateToRoot
 * navigates to a new instance.
 */
package app.landmarks;

public class RootPlace2 extends AbstractEmptyPlace {
	
	@Override
	public CharSequence getKey() {
		return "/root";
	}

}
