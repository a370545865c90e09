/*
 * Stand-in for the obfuscated support library's FragmentActivity: a platform Activity whose f()
 * hands out its fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class f extends Activity {

    public j f() {
        return new j(getFragmentManager());
    }
}
