package app.landmarks;

/**
 * The explorer's root place of the installed online maps. Its list is built by
 * ExplorerHeaderListener when it becomes current.
 */
public class OnlinePlace extends AbstractEmptyPlace
{
    @Override
    public CharSequence getKey()
    {
        return "/online";
    }
}
