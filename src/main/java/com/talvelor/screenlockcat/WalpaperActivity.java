/*
 * Shows every entry of WALLPAPERS as a tappable image. A tap stores that entry's index under
 * "selecttheme" in "SettingPreference" and closes the screen. LockScreenService later looks the
 * drawable up again by that index.
 */
package com.talvelor.screenlockcat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The built-in wallpapers of the lock screen. Picking one stores its index in "selecttheme"
 * (10 there means the gallery photo instead).
 */
public class WalpaperActivity extends AppCompatActivity {

    /**
     * The order of this array defines the values "selecttheme" stores, 0 to 3 here, and
     * LockScreenService indexes the same array.
     */
    static final int[] WALLPAPERS = {R.drawable.wallpaper0, R.drawable.wallpaper1, R.drawable.wallpaper2,
            R.drawable.wallpaper3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walpaper);
        LinearLayout wallpapers = findViewById(R.id.wallpapers);
        for (int i = 0; i < WALLPAPERS.length; i++) {
            // A final copy of i for the click listener, which runs after the loop has finished.
            final int index = i;
            ImageView wallpaper = new ImageView(this);
            wallpaper.setImageResource(WALLPAPERS[i]);
            wallpaper.setAdjustViewBounds(true);
            wallpaper.setPadding(16, 16, 16, 16);
            wallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSharedPreferences("SettingPreference", MODE_PRIVATE).edit().putInt("selecttheme", index).apply();
                    Toast.makeText(WalpaperActivity.this, "Background Selected", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            // Full width with wrapped height; with adjustViewBounds the image keeps its aspect
            // ratio.
            wallpapers.addView(wallpaper, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
