/*
 * Preference row showing a titled slider with its numeric value, within a range read from XML
 * attributes. The constructor takes minValue, maxValue and defaultValue from the attributes but
 * prefers a value already stored under the key. The slider runs from 0 to max minus min, so each
 * conversion adds or subtracts minValue. The label follows the drag, but the value is persisted
 * only when the touch ends.
 */
package net.cytalin.rpsp.Full;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private int minValue;
	private int maxValue;
	private int value;
	private TextView valueView;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		minValue = attrs.getAttributeIntValue("http://preferences.example", "minValue", 0);
		maxValue = attrs.getAttributeIntValue("http://preferences.example", "maxValue", 20);
		// -1 stands for nothing stored and selects the XML default.
		value = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(this.getKey(), -1);
		if (value == -1) {
			value = attrs.getAttributeIntValue("http://preferences.example", "defaultValue", minValue);
		}

	}

	private void persistValue(int value) {
		persistInt(value);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.seekbar_preference, null);
		view.setPadding(15, 15, 15, 15);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getTitle());

		valueView = (TextView) view.findViewById(R.id.qnt_value);
		valueView.setText(String.valueOf(value));

		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBarPreference);
		// Example: min 5, max 20 and value 8 give a bar of 0 to 15 at position 3.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(value - minValue);
		seekBar.setOnSeekBarChangeListener(this);

		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
		valueView.setText(String.valueOf(progress + minValue));
		valueView.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		// Position 3 with min 5 stores 8.
		value = seek.getProgress() + minValue;
		persistValue(value);
		notifyChanged();
	}
}
