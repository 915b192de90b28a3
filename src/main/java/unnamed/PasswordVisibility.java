/*
 * Switches an EditText between masked and plain text and swaps the eye icon to match. The three
 * extra methods do nothing but call setPasswordVisible.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdaro.sns.R;

/**
 * Shows or masks a password field, switches its eye icon and keeps the cursor at the end.
 */
public class PasswordVisibility {

    public static void setPasswordVisible(ImageView eye, EditText editText, boolean visible) {
        // HideReturnsTransformationMethod shows the characters as typed, and
        // PasswordTransformationMethod masks them.
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        eye.setImageResource(visible ? R.drawable.pwd_shown : R.drawable.pwd_hidden);
        // Puts the cursor after the last character, so the user keeps typing at the end after a
        // switch.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Identical to setPasswordVisible, as are update and apply below.
     */
    public static void setVisibility(ImageView eye, EditText editText, boolean visible) {
        setPasswordVisible(eye, editText, visible);
    }

    public static void update(ImageView eye, EditText editText, boolean visible) {
        setPasswordVisible(eye, editText, visible);
    }

    public static void apply(ImageView eye, EditText editText, boolean visible) {
        setPasswordVisible(eye, editText, visible);
    }
}
