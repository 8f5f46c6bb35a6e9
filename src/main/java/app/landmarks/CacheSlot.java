package app.landmarks;

/**
 * An object held in an entry block's cache that remembers its position in the archive file.
 * invalidate drops the position, which is read again on the next use.
 */
public interface CacheSlot
{
    void invalidate();
}
