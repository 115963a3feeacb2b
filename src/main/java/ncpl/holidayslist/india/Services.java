/*
 * Shows the home layout with no title bar and has no other behaviour.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/** The screen that the dashboard's home control opens; it names the app. */
public class Services extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
	}
}
