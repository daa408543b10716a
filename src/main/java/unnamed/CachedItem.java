package unnamed;

/**
 * The type of the values CacheManager keeps between runs; SplashRepository drops them all after a
 * version change.
 */
public class CachedItem {
}
