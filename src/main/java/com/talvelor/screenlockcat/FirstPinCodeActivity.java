package com.talvelor.screenlockcat;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the first PIN, asked for twice. When both agree it stores the PIN, turns the lock on in
 * "SettingPreference" ("LockScreen" true, "finishActivity" 2) and finishes, so that the settings
 * screen starts LockScreenService. A PIN that is not confirmed stores nothing.
 */
public class FirstPinCodeActivity extends AppCompatActivity implements PinPad.OnPinListener {

    PinPad pinPad;
    String newPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        pinPad = new PinPad(findViewById(android.R.id.content), this);
        pinPad.ask("Enter new PIN");
    }

    @Override
    public void onPin(String pin) {
        if (newPin == null) {
            newPin = pin;
            pinPad.ask("Confirm PIN");
        } else if (newPin.equals(pin)) {
            savePin(pin);
            finish();
        } else {
            newPin = null;
            Toast.makeText(this, "PINs do not match", Toast.LENGTH_SHORT).show();
            pinPad.ask("Enter new PIN");
        }
    }

    void savePin(String pin) {
        PreferenceData.setPin(this, pin);
        getSharedPreferences("SettingPreference", MODE_PRIVATE).edit()
                .putBoolean("LockScreen", true)
                .putInt("finishActivity", 2)
                .apply();
    }
}
