/*
 * The empty starting place, identified by a fixed key string.
 */
package app.landmarks;

public class RootPlace extends AbstractEmptyPlace
{
    @Override
    public CharSequence getKey()
    {
        return "/empty";
    }
}
