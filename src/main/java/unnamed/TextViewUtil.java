/*
 * Helpers for TextView text, drawables, size and watchers. setTextIfChanged calls setText only
 * when the content really differs, which avoids firing watchers and resetting the cursor for no
 * reason. addTextWatcher keeps at most one combined watcher per view by storing it in a view tag.
 * Each new call replaces the watcher from the previous call.
 */
package unnamed;

import android.databinding.InverseBindingListener;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

import valtalio.mobile.R;

public class TextViewUtil {
    public static void setTextIfChanged(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        // The same reference, or null against empty text, counts as no change.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            // Spanned text is compared with equals so that span differences count as a change.
            // Plain text is compared char by char.
            if (text.equals(oldText)) {
                return; // No change in the spans, so don't set anything.
            }
        } else if (!isTextDifferent(text, oldText)) {
            return; // Nothing to calculate for empty or non-spans strings, and no change
        }
        view.setText(text);
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    public static final int INTEGER = 1;

    /**
     * Evaluates to 3 (1 | 2).
     */
    public static final int SIGNED = INTEGER | 0x2;

    public static final int DECIMAL = 5;
    /**
     * Compound drawables draw with their current bounds, so the intrinsic size is set first. A
     * null drawable is skipped.
     */
    private static void applyBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public static void setStartDrawable(TextView view, Drawable img) {
        applyBounds(img);
        // Slots are start, top, end, bottom. Slot 0 (start) is replaced and the others are kept.
        Drawable[] previousDrawables = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(img, previousDrawables[1], previousDrawables[2],
                previousDrawables[3]);
    }

    /**
     * The size is in raw pixels, not sp, so it ignores the user's font scale.
     */
    public static void setTextSizePx(TextView view, float textSize) {
        //noinspection ResourceType
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Returns true when exactly one side is null, when the lengths differ, or at the first char
     * that differs.
     */
    private static boolean isTextDifferent(CharSequence s1, CharSequence s2) {
        if (s1 == s2) {
            return false;
        }
        if (s1 == null || s2 == null) {
            return true;
        }
        final int length = s1.length();
        if (length != s2.length()) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (s1.charAt(i) != s2.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public interface BeforeTextListener {
        void onBeforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface AfterTextListener {
        void onAfterTextChanged(Editable s);
    }

    public interface OnTextChangedListener {
        void onTextChanged2(CharSequence s, int start, int before, int count);
    }
    /**
     * A combined watcher is built only when at least one listener is non-null. Each TextWatcher
     * callback forwards to its matching listener, and every text change also calls the
     * InverseBindingListener's onChange.
     */
    public static void addTextWatcher(TextView view,
                                      BeforeTextListener beforeTextListener,
                                      OnTextChangedListener textChangedListener,
                                      AfterTextListener afterTextListener,
                                      InverseBindingListener textAttributeListener) {
        TextWatcher newValue = null;
        if (beforeTextListener != null ||
                afterTextListener != null ||
                textChangedListener != null ||
                textAttributeListener != null) {
            newValue = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (beforeTextListener != null) {
                        beforeTextListener.onBeforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (textChangedListener != null) {
                        textChangedListener.onTextChanged2(s, start, before, count);
                    }
                    if (textAttributeListener != null) {
                        textAttributeListener.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (afterTextListener != null) {
                        afterTextListener.onAfterTextChanged(s);
                    }
                }
            };
        }
        // The watcher is kept under the R.id.textWatcher tag, and whatever watcher swapTag returns
        // is removed before the new one is added, so repeated calls never stack watchers. Passing
        // four nulls only removes the existing one.
        final TextWatcher oldValue = ViewTagCompat.swapTag(view, newValue, R.id.textWatcher);
        if (oldValue != null) {
            view.removeTextChangedListener(oldValue);
        }
        if (newValue != null) {
            view.addTextChangedListener(newValue);
        }
    }
}
