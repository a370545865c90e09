/*
 * Shows the settings screen built from an XML resource and sends clicks on its entries to one
 * shared click handler. onCreate registers this activity as the listener on four entries.
 * onPreferenceClick matches the clicked entry against the stored fields to open a view intent or
 * show a dialog. Back returns to the main screen.
 */
package net.cytalin.rpsp.Full.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import net.cytalin.rpsp.Full.BackgroundService;
import net.cytalin.rpsp.Full.MainActivity;
import net.cytalin.rpsp.Full.R;

/**
 * The activity is its own click listener, so each entry registered in onCreate ends up in
 * onPreferenceClick.
 */
public class Settings extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	private SharedPreferences prefs;
	private Preference aboutPreference;
	private Preference sitePreference;
	private Preference donatePreference;
	private CheckBoxPreference scheduleCheckBox;
	private Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		launchIntent = new Intent(this, BackgroundService.class);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		aboutPreference = findPreference("sobre");
		aboutPreference.setOnPreferenceClickListener(this);

		scheduleCheckBox = (CheckBoxPreference) findPreference("schudeleS");
		prefs.getInt("schudeleM", 0); // Minutos
		prefs.getInt("schudeleH", 0); // Horas

		sitePreference = findPreference("site");
		sitePreference.setOnPreferenceClickListener(this);

		donatePreference = findPreference("doar");
		donatePreference.setOnPreferenceClickListener(this);

		// This key is the same one cast to the checkbox field above, so checkbox clicks reach the
		// else branch of onPreferenceClick.
		findPreference("schudeleS").setOnPreferenceClickListener(this);
	}

	/* Para funcionar o botão para voltar */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the main activity and closes this one, and the key event is still passed on
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent it = null;
		// Comparing by reference works because the fields hold the same objects that
		// findPreference returned in onCreate.
		if (preference == sitePreference) {
			it = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.site.example/sobre"));
		} else if (preference == donatePreference) {
			it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri
					.parse("market://details?id=net.example.rpsp.Full.Donate"));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// Any entry not matched above, such as the about entry and the schedule checkbox, gets
			// this dialog, and true marks the click as handled.
			new AlertDialog.Builder(this)
					.setTitle(android.R.string.dialog_alert_title)
					.setMessage(R.string.wait_version)
					.setPositiveButton(android.R.string.ok, null).create()
					.show();
			return true;
		}
		startActivity(it);
		return true;
	}
}
