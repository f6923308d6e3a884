/*
 * Runs one matcher request from MatcherActivityHelper as a screen of nine numbered buttons. Each
 * tap appends its digit once and disables the button, and OK passes the digit string to submit.
 * Registration stores a Base64 SHA-256 of the string in private preferences under appID|username,
 * with a failure counter stored under that key plus "|failed". Verification compares the hashes
 * and then either clears or raises the counter. Each outcome goes through finishWith, which
 * answers the helper before the activity closes.
 */
package com.ixdario.asm.gesture.authui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrotro.android.client.asm.core.MatcherActivityHelper;
import com.dorrotro.android.client.asm.core.MatcherInParams;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Pattern on a 3x3 grid of dots. Registration keeps a hash of the pattern per appID and user;
 * verification compares with it and locks after MAX_ATTEMPTS wrong patterns in a row.
 */
public class GestureActivity extends Activity {

    /**
     * Shorter patterns are rejected in submit without touching the failure counter; for example,
     * "123" only shows the hint and waits.
     */
    public static final int MIN_DOTS = 4;
    /**
     * Reaching this many wrong patterns in a row returns USER_LOCKOUT, both on the failing submit
     * and on each later verification start, until a registration resets the counter.
     */
    public static final int MAX_ATTEMPTS = 5;

    private MatcherActivityHelper helper;
    private final StringBuilder pattern = new StringBuilder();
    private TextView message;
    private SharedPreferences store;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new MatcherActivityHelper(this);
        MatcherInParams in = helper.getInParams();
        store = getSharedPreferences("gesture_matcher", Context.MODE_PRIVATE);
        // With no input params the key is empty, so all such requests share one stored hash and
        // counter.
        key = in == null ? "" : in.appID + "|" + in.username;
        // Lockout is checked before enrollment, so a locked user gets USER_LOCKOUT even while a
        // hash is stored.
        if (!helper.isRegister() && store.getInt(key + "|failed", 0) >= MAX_ATTEMPTS) {
            finishWith(IMatcher.RESULT.USER_LOCKOUT);
            return;
        }
        // Verification needs a stored hash. Registration skips both checks and may overwrite an
        // existing one.
        if (!helper.isRegister() && !store.contains(key)) {
            finishWith(IMatcher.RESULT.NOT_ENROLLED);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        message.setText(in != null && in.transactionText != null ? in.transactionText : "Draw your pattern");
        root.addView(message);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        for (int i = 1; i <= 9; i++) {
            final int dot = i;
            Button button = new Button(this);
            button.setText(String.valueOf(dot));
            button.setOnClickListener(v -> {
                // Each digit can appear once, so a pattern has at most nine dots, and tap order is
                // kept: 1-2-3-4 and 4-3-2-1 hash differently.
                if (pattern.indexOf(String.valueOf(dot)) < 0) {
                    pattern.append(dot);
                    v.setEnabled(false);
                }
            });
            grid.addView(button);
        }
        root.addView(grid);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> submit(pattern.toString()));
        root.addView(ok);
        setContentView(root);
    }

    /**
     * Checks or records the pattern; public so a caller that draws the pattern by other means can
     * hand it in.
     */
    public void submit(String dots) {
        if (dots.length() < MIN_DOTS) {
            message.setText("Connect at least " + MIN_DOTS + " dots");
            return;
        }
        String hash = hash(dots);
        if (helper.isRegister()) {
            store.edit().putString(key, hash).putInt(key + "|failed", 0).apply();
            finishWith(IMatcher.RESULT.SUCCESS);
        } else if (hash.equals(store.getString(key, null))) {
            store.edit().putInt(key + "|failed", 0).apply();
            finishWith(IMatcher.RESULT.SUCCESS);
        } else {
            // For example, with 4 failures stored, this failure makes 5, which returns
            // USER_LOCKOUT instead of ERRORAUTH.
            int failed = store.getInt(key + "|failed", 0) + 1;
            store.edit().putInt(key + "|failed", failed).apply();
            finishWith(failed >= MAX_ATTEMPTS ? IMatcher.RESULT.USER_LOCKOUT : IMatcher.RESULT.ERRORAUTH);
        }
    }

    private static String hash(String dots) {
        try {
            // NO_WRAP keeps the Base64 text on one line, so the equals check in submit compares
            // exactly the same form that registration stored.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(dots.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // SHA-256 and UTF-8 are standard on the platform, so a failure here surfaces as an
            // unchecked exception rather than a result.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every outcome path ends here, so the result is answered before the activity closes.
     */
    private void finishWith(IMatcher.RESULT result) {
        helper.answer(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(IMatcher.RESULT.CANCEL);
    }

    @Override
    protected void onDestroy() {
        // Answers CANCEL when the activity is destroyed, which also covers exits that did not go
        // through finishWith.
        helper.answer(IMatcher.RESULT.CANCEL);
        super.onDestroy();
    }
}
