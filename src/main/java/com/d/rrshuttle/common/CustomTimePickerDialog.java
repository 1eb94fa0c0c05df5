package com.d.rrshuttle.common;
import android.app.TimePickerDialog;
import android.content.Context;
// Skeleton (issue 4): compile-only stand-in until that issue writes the real class.
public class CustomTimePickerDialog extends TimePickerDialog {
	public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) { super(context, listener, hourOfDay, minute, is24HourView); }
}
