/*
 * Opens a date picker whose start date comes from the activity's birthday field and writes the
 * chosen date back into that field. Both callbacks look the field up on the host activity, so that
 * activity's layout must contain it.
 */
package com.pelsara.pixo.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.S;

import java.util.Calendar;

public class BirthdayPicker extends DialogFragment implements  DatePickerDialog.OnDateSetListener{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Use the current date as the default date
        EditText birthdayText = (EditText) getActivity().findViewById(R.id.field_birthday);
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // An empty field leaves today's date as the default.
        if (!birthdayText.getText().toString().isEmpty()) {
            String[] dates = birthdayText.getText().toString().split("/");
            // The text is read as month/day/year with a one-based month, but DatePickerDialog uses
            // zero-based months. So "03/15/1990" opens on month 2, day 15, year 1990.
            month = Integer.valueOf(dates[0]) - 1;
            day = Integer.valueOf(dates[1]);
            year = Integer.valueOf(dates[2]);
        }

        return new DatePickerDialog(getActivity(), R.style.DialogTheme, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        EditText birthdayText = (EditText) getActivity().findViewById(R.id.field_birthday);
        // Adds 1 back to the zero-based month before formatting.
        birthdayText.setText(S.get(R.string.date, month + 1, day, year));
    }
}
