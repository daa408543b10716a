package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * The date picker the profile screen shows below Lollipop; it reports the picked date (month
 * zero-based) to its listener.
 */
public class DateSelectDialog extends DatePickerDialog {

    public DateSelectDialog(Context context, final OnDateSelectedListener listener, int year, int month, int day) {
        super(context, (view, y, m, d) -> listener.onDateSelected(view, y, m, d), year, month, day);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(DatePicker view, int year, int month, int day);
    }
}
