package com.d.rrshuttle.common;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The time picker the break and event screens open. It hands its listener the real hour (0-23) and
 * minute (0-59) that were picked, which the callers format themselves.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

	public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
		super(context, listener, hourOfDay, minute, is24HourView);
	}
}
