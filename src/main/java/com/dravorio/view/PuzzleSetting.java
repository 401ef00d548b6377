/*
 * Shows the settings layout with the button font on Back and Save. Back closes the screen, while
 * Save and the two seek bars are only looked up here and get no listeners, so nothing is read or
 * stored.
 */
package com.dravorio.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import anime.japan.puzzle.game.R;

public class PuzzleSetting extends Activity {

    Button btnSave, btnBack;
    SeekBar skbRows, skbColumns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_settings);
        initComponents();
    }

    private void initComponents(){
        // The font is loaded from the app's assets each time the screen is created.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/fontButtons.ttf");

        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setTypeface(font);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSave = (Button)findViewById(R.id.btnSave);
        btnSave.setTypeface(font);

        skbRows = (SeekBar)findViewById(R.id.skbRows);
        skbColumns = (SeekBar)findViewById(R.id.skbColumns);
    }
}
