package iperf.sid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does what a phone's launcher does (asks for the app's launch intent and starts the
 * activity it names), then prints the settings screen that it shows. Run with
 * {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("iperf.sid");
		Class<? extends Activity> activityClass =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		PreferenceActivity screen =
				(PreferenceActivity) Robolectric.buildActivity(activityClass, intent).setup().get();
		print(screen.getPreferenceScreen(), "", PreferenceManager.getDefaultSharedPreferences(screen).getAll());
	}

	private static void print(PreferenceGroup group, String indent, Map<String, ?> stored) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			if (preference instanceof PreferenceGroup) {
				System.out.println(indent + "[" + preference.getTitle() + "]");
				print((PreferenceGroup) preference, indent + "  ", stored);
			} else {
				System.out.println(indent + preference.getTitle() + " - " + preference.getSummary()
						+ " = " + stored.get(preference.getKey()));
			}
		}
	}
}
