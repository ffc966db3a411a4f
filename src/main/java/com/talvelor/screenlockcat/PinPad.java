/*
 * Builds ten digit buttons into the pin_keys group, collects taps in a buffer and shows one star
 * per digit in pin_dots. At the fourth digit it clears the buffer and the display and passes the
 * string to the OnPinListener. Callers then use ask to set the prompt for the next entry.
 */
package com.talvelor.screenlockcat;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * The keypad of layout activity_pin_code, shared by the PIN screens and the lock screen. It takes
 * four digits, then hands them on and starts again. With "sound" on, each key plays its tone.
 */
public class PinPad {

    public interface OnPinListener {
        void onPin(String pin);
    }

    private static final int PIN_LENGTH = 4;
    /**
     * Static, so it is created on the first key press with sound on and then shared by every
     * keypad in the process.
     */
    private static ToneGenerator toneGenerator;

    private final OnPinListener listener;
    /**
     * Read once in the constructor; a later change to "sound" affects only keypads built after it.
     */
    private final boolean sound;
    private final TextView title;
    private final TextView dots;
    private final StringBuilder pin = new StringBuilder();

    public PinPad(View root, OnPinListener listener) {
        Context context = root.getContext();
        this.listener = listener;
        sound = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getBoolean("sound", false);
        title = root.findViewById(R.id.pin_title);
        dots = root.findViewById(R.id.pin_dots);
        ViewGroup keys = root.findViewById(R.id.pin_keys);
        // i runs from 1 to 10 and digit is i % 10, so the keys read 1 to 9 and then 0 (for i =
        // 10).
        for (int i = 1; i <= 10; i++) {
            final int digit = i % 10;
            Button key = new Button(context);
            key.setText(String.valueOf(digit));
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    press(digit);
                }
            });
            keys.addView(key);
        }
    }

    /** Shows what to enter next, with an empty entry. */
    public void ask(String text) {
        title.setText(text);
        pin.setLength(0);
        dots.setText("");
    }

    private void press(int digit) {
        if (sound) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
            }
            // The DTMF tone constants for 0 to 9 are consecutive, so digit 7 plays TONE_DTMF_7,
            // for 100 ms.
            toneGenerator.startTone(ToneGenerator.TONE_DTMF_0 + digit, 100);
        }
        pin.append(digit);
        // The length is 1 to 4 here, so after two digits the display shows "**".
        dots.setText("****".substring(0, pin.length()));
        if (pin.length() == PIN_LENGTH) {
            // The buffer is cleared before the listener runs, so a listener that calls ask or
            // rejects the PIN starts from an empty entry.
            String entered = pin.toString();
            pin.setLength(0);
            dots.setText("");
            listener.onPin(entered);
        }
    }
}
