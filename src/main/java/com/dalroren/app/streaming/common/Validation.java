package com.dalroren.app.streaming.common;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.dalroren.app.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Return meaning differs between methods. checkEmpty, checkShorterThan8 and checkImageEmpty return
 * true on failure. The others return true on success. Every failure shows a long toast.
 */
public class Validation {
    private Context _context;

    public Validation(Context context) {
        this._context = context;
    }

    /* To check for empty field */
    public boolean checkEmpty(EditText edittext, String msg) {
        String text = edittext.getText().toString();
        if (text.trim().length() == 0) {
            toastMsg(msg + " "
                    + _context.getString(R.string.should_not_be_empty).toString());
            return true;
        }
        return false;
    }

    /* To check for a field shorter than 8 characters */
    public boolean checkShorterThan8(EditText edittext, String msg) {
        String text = edittext.getText().toString();
        // The length is counted after trimming. For example, " abc1234 " counts 7 and fails.
        if (text.trim().length() < 8) {
            toastMsg(msg + " " + _context.getString(R.string.valid_passs).toString());
            return true;
        }
        return false;
    }

    /* To check for a password of at least 6 characters */
    public boolean checkpasswordCharacters(EditText edittext, String msg) {
        String text = edittext.getText().toString();
        // Uses the same message resource as checkShorterThan8, although the limit here is 6.
        if (text.trim().length() < 6) {
            toastMsg(msg + " " + _context.getString(R.string.valid_passs).toString());
            return false;
        }
        return true;
    }

    /* to check for an exact field length */
    public boolean checkEqualLength(EditText editText, int len, String msg) {
        String text = editText.getText().toString();
        // With len 10, the toast reads msg, should_be, "10", then digit, separated by spaces.
        if (text.trim().length() != len) {
            toastMsg(msg + " "
                    + _context.getString(R.string.should_be).toString() + " "
                    + len + " " + _context.getString(R.string.digit));
            return false;
        }
        return true;
    }

    /* to check email format */
    public boolean checkForEmail(EditText edittext, String msg) {
        String email = edittext.getText().toString();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // The text is not trimmed, so surrounding spaces fail the match.
        if (emailPattern.matcher(email).matches()) {
            return true;
        } else {
            toastMsg(msg + " "
                    + _context.getString(R.string.is_not_valid).toString());
            return false;
        }
    }

    public boolean checkImageEmpty(File file, String msg) {
        // Only null counts as empty. Whether the file exists is not checked.
        if (file == null) {
            toastMsg(msg + " "
                    + _context.getString(R.string.should_not_be_empty).toString());
            return true;
        }
        return false;
    }

    private void toastMsg(String msg) {
        Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
    }

    public boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public boolean isWhiteSpace(String text) {
        boolean isValid = false;

        String expression = "\\s+";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        // True only when the whole string is whitespace. An empty string gives false.
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
