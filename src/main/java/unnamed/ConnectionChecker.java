/*
 * Declares a single yes-or-no check for whether a connection is enabled.
 */
package unnamed;

public interface ConnectionChecker {
    boolean isEnabled();
}
