// Stand-in for androidx FragmentActivity: nothing beyond android.app.Activity is used.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
