/*
 * Declares paired initialize and destroy hooks for a player component.
 */
package app.player2;

public interface PlayerLifecycle {
    void initialize();

    void destroy();
}
