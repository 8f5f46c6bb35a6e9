/*
 * List of custom menu items for one workspace, built on PriorityList.
 */
package app.landmarks;

public class UserMenuItemList extends PriorityList<UserMenuItem>
{
}
