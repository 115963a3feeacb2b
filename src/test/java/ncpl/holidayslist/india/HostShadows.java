/*
 * Each empty shadow replaces no method, so every call reaches the framework's own code. Extending
 * ShadowViewGroup and ShadowActivity keeps Robolectric's base handling of views and activities.
 */
package ncpl.holidayslist.india;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost, TabSpec and ActivityGroup shadows are fakes that start no tab
 * activity. These pass-through shadows let the real TabHost and LocalActivityManager run; they are
 * named in robolectric.properties, so the start and every test get them.
 */
public class HostShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/** On SDK 34+ the real child launch asks this; no intent here is for an SDK sandbox. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false, minSdk = 34)
	public static class NoSdkSandbox {
		/**
		 * Answering false for every intent sends each child launch down the ordinary activity
		 * path. The class is named as a string because it is outside the public SDK.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
