/*
 * Tests the TermPreferences settings screen under Robolectric by building it, reading its
 * preference tree and default shared preferences, and acting on rows as a user would. The tests
 * open the screen, tap a row, act in the dialog it shows, then drain the main looper so queued
 * drawing and storing run before anything is checked. Every open() builds a new activity, but all
 * of them read the same default shared preferences, so a value stored by one is seen by the next.
 */
package iperf.sid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TermPreferencesTest {

	/**
	 * setup() runs the activity through create, start and resume, so the preference screen and its
	 * stored defaults exist when this returns.
	 */
	private static TermPreferences open() {
		return Robolectric.buildActivity(TermPreferences.class).setup().get();
	}

	/** Runs what the main thread has queued: drawing a shown dialog, storing a closed one's value. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the settings screen's row that shows the given setting, as a user would; returns its dialog. */
	private static AlertDialog tapRow(TermPreferences screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				// The index i counts every adapter row, category headers included, so the view,
				// position and id passed here stay matched to the preference that was found.
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				// Showing the dialog is queued on the main looper; without this idle the latest
				// dialog could be missing or not yet drawn.
				idle();
				return (AlertDialog) ShadowDialog.getLatestDialog();
			}
		}
		// Reached when no row carries the key, such as a misspelled key.
		throw new AssertionError("no row for " + key);
	}

	@Test
	public void opensWithFourCategoriesNineSettingsAndStoredDefaults() {
		TermPreferences screen = open();
		List<String> shown = new ArrayList<>();
		PreferenceGroup root = screen.getPreferenceScreen();
		for (int i = 0; i < root.getPreferenceCount(); i++) {
			// The cast expects every top-level child to be a category; a plain setting placed at
			// the root would throw ClassCastException here.
			PreferenceGroup category = (PreferenceGroup) root.getPreference(i);
			shown.add("[" + category.getTitle() + "]");
			for (int j = 0; j < category.getPreferenceCount(); j++) {
				Preference preference = category.getPreference(j);
				shown.add(preference.getKey() + ": " + preference.getTitle());
			}
		}
		// The expected order is the screen's order: four categories holding nine settings in all.
		assertEquals(List.of("[Screen]", "statusbar: Status bar", "cursorstyle: Cursor style",
				"cursorblink: Cursor blink", "[Text]", "fontsize: Font size", "color: Colors",
				"[Keyboard]", "controlkey: Control key", "ime: Input method",
				"[Shell]", "shell: Command line", "initialcommand: Initial command"), shown);

		SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(screen);
		assertEquals("0", stored.getString("statusbar", null));
		assertEquals("0", stored.getString("cursorstyle", null));
		assertEquals("0", stored.getString("cursorblink", null));
		assertEquals("10", stored.getString("fontsize", null));
		assertEquals("1", stored.getString("color", null));
		assertEquals("0", stored.getString("controlkey", null));
		assertEquals("0", stored.getString("ime", null));
		assertEquals("/system/bin/sh -", stored.getString("shell", null));
	}

	@Test
	public void pickedEntryAndTypedShellAreStoredAndShownAgain() {
		TermPreferences screen = open();

		AlertDialog fontDialog = tapRow(screen, "fontsize");
		assertEquals("Font size", shadowOf(fontDialog).getTitle().toString());
		ListView entries = fontDialog.getListView();
		// Position 3 is the fourth entry, which the later checks expect to store "16" and show as
		// "16 pt".
		entries.performItemClick(entries.getAdapter().getView(3, null, entries), 3, 3);

		AlertDialog shellDialog = tapRow(screen, "shell");
		((EditTextPreference) screen.findPreference("shell")).getEditText().setText("/system/bin/sh -l");
		shellDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Storing the text happens on the looper after the dialog closes, so the stored value is
		// only read after this idle.
		idle();

		SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(screen);
		assertEquals("16", stored.getString("fontsize", null));
		assertEquals("/system/bin/sh -l", stored.getString("shell", null));

		// A fresh activity shows only what was stored, not what the first screen holds in memory.
		TermPreferences reopened = open();
		assertEquals("16 pt", ((ListPreference) reopened.findPreference("fontsize")).getEntry());
		assertEquals("/system/bin/sh -l", ((EditTextPreference) reopened.findPreference("shell")).getText());
	}
}
