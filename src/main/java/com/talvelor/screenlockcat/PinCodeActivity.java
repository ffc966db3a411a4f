package com.talvelor.screenlockcat;

import android.os.Bundle;
import android.widget.Toast;

/**
 * Changes the PIN: the current PIN first, then the new one twice. A wrong current PIN is refused.
 */
public class PinCodeActivity extends FirstPinCodeActivity {

    boolean verified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinPad.ask("Enter current PIN");
    }

    @Override
    public void onPin(String pin) {
        if (verified) {
            super.onPin(pin);
        } else if (pin.equals(PreferenceData.getPin(this))) {
            verified = true;
            pinPad.ask("Enter new PIN");
        } else {
            Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    void savePin(String pin) {
        PreferenceData.setPin(this, pin);
        Toast.makeText(this, "PIN changed", Toast.LENGTH_SHORT).show();
    }
}
