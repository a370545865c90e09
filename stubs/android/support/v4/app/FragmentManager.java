/*
 * Stand-in for the support library's FragmentManager: it wraps the platform's.
 */
package android.support.v4.app;

/**
 * Wraps the platform manager but offers none of the support manager's public methods.
 */
public class FragmentManager {

    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
