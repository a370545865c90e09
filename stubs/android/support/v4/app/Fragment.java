/*
 * Stand-in for the support library's Fragment: the platform's android.app.Fragment, whose
 * lifecycle callbacks and helpers go by the same names.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
