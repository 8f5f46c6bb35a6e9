package app.landmarks;

/**
 * A map source whose tiles are kept in the tile cache, so "only use local storage" applies to it.
 */
public interface CacheableSource extends CacheConfig
{}
