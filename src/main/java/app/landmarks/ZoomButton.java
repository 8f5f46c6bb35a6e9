/*
 * Holds the image resource of one zoom button and a priority-sorted list of listeners. Only the
 * first listener is handed out to act on presses and steps, and add, remove and get all
 * synchronize on the button itself.
 */
package app.landmarks;

public class ZoomButton
{
    private final PriorityList listeners;
    private final Object lock;
    private final int imageResId;

    public ZoomButton(int imageResId)
    {
        this.listeners = new PriorityList();
        this.lock = this;

        this.imageResId = imageResId;
    }

    public int getImageResId()
    {
        return imageResId;
    }

    public void addListener(ZoomButtonListener listener)
    {
        synchronized (lock)
        {
            listeners.insertSorted(listener);
        }
    }

    public void removeListener(ZoomButtonListener listener)
    {
        synchronized (lock)
        {
            listeners.remove(listener);
        }
    }

    public ZoomButtonListener getListener()
    {
        synchronized (lock)
        {
            // Returns null when no listener is registered, and callers treat that as a disabled
            // button.
            return (listeners.size() == 0)? null: (ZoomButtonListener)listeners.get(0);
        }
    }

    public boolean hasListeners()
    {
        return (listeners.size() != 0);
    }
}
