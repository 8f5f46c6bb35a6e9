package app.landmarks;

/**
 * Locks the screen against touches; a module registers it in the session store when it offers
 * the lock.
 */
public interface ScreenLocker
{
	void lock();
}
