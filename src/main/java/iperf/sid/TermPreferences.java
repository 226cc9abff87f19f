/*
 * Shows a settings screen whose entries are inflated from the preferences_term XML resource.
 */
package iperf.sid;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * User-friendly UI for changing app settings.
 */
public class TermPreferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the activity is set up before the preference list is
		// built.
		addPreferencesFromResource(R.xml.preferences_term);
	}
   
}
