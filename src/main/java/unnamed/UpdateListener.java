/*
 * A no-argument callback, run after current programme titles have been applied.
 */
package unnamed;

public interface UpdateListener {
    void update();
}
