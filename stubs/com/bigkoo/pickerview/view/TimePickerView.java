// Stands in for Android-PickerView's TimePickerView (not served here): a dialog with a year and a
// month wheel; the submit button hands the first day of the chosen month to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder mOptions;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final AlertDialog mDialog;

    public TimePickerView(final TimePickerBuilder options) {
        mOptions = options;
        Context context = options.context;
        // Both range dates must be set here, or this line throws; the library falls back to a
        // default year range when they are absent.
        mYear = wheel(context, options.startDate.get(Calendar.YEAR), options.endDate.get(Calendar.YEAR), options.labelYear);
        mMonth = wheel(context, 1, 12, options.labelMonth);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        if (options.type[0]) {
            wheels.addView(mYear);
        }
        if (options.type[1]) {
            wheels.addView(mMonth);
        }
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setTextSize(options.titleSize);
        title.setTextColor(options.titleColor);
        title.setBackgroundColor(options.titleBgColor);
        title.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        mDialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(wheels)
                .setNegativeButton(options.cancelText, null)
                .setPositiveButton(options.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar date = Calendar.getInstance();
                        date.clear();
                        date.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                        // The dialog's positive button is passed as the view, whereas the library
                        // passes the view given to show(View), or null after show().
                        options.listener.onTimeSelect(date.getTime(), mDialog.getButton(which));
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
    }

    private NumberPicker wheel(Context context, int min, int max, String label) {
        NumberPicker picker = new NumberPicker(context);
        String[] values = new String[max - min + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (min + i) + label;
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(mOptions.cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    public void setDate(Calendar date) {
        mYear.setValue(date.get(Calendar.YEAR));
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
    }

    public void show() {
        mDialog.show();
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mOptions.submitColor);
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mOptions.cancelColor);
    }
}
