/*
 * A place that carries a fixed payload object. adaptTo returns that payload whatever target class
 * is asked for, and hasParent is derived from getParent.
 */
package app.landmarks;

public abstract class BasePlace implements Place
{
    protected final Object payload;

    public BasePlace(Object payload)
    {
        this.payload = payload;
    }

    @Override
    public Object adaptTo(Class target)
    {
        return payload;
    }

    @Override
    public Object getPayload()
    {
        return payload;
    }

    @Override
    public boolean isVirtual()
    {
        return false;
    }

    @Override
    public boolean hasParent()
    {
        return getParent() != null;
    }
}
