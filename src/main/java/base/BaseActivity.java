package base;

import android.app.Activity;

/**
 * Base of the app's game screen. MainActivity needs nothing beyond the framework's Activity.
 */
public class BaseActivity extends Activity {
}
