/*
 * A placeholder place with no payload, title, path or parent. It reports itself as terminal,
 * navigable, not dirty and not refreshing, so hasParent from the base class is false and upward
 * navigation stops here.
 */
package app.landmarks;

public abstract class AbstractEmptyPlace extends BasePlace
{
    public AbstractEmptyPlace()
    {
        super(null);
    }

    @Override
    public CharSequence getTitle()
    {
        return null;
    }

    @Override
    public CharSequence getPath()
    {
        return null;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public boolean isNavigable()
    {
        return true;
    }

    @Override
    public boolean isDirty()
    {
        return false;
    }

    @Override
    public boolean isRefreshing()
    {
        return false;
    }

    @Override
    public Place getParent()
    {
        return null;
    }
}
