/*
 * Lets the player pick the puzzle grid size. loaddata shows the rows and columns stored in
 * SettingsBo, the seek bar listeners keep mRows and mColumns equal to the bars' progress and
 * refresh the labels, and Save writes them back and closes the screen. Bar positions are offset by
 * three from the real counts, so position 0 means three cells. Back closes without saving.
 */
package com.dravorio.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import anime.japan.puzzle.game.R;

import com.dravorio.bo.SettingsBo;

public class SettingsActivity extends Activity {

    private Button btnSave, btnBack;
    private TextView txtNroRows, txtNroColumns, txtRows, txtColumns;
    private SeekBar skbRows, skbColumns;

    private int mRows;
    private int mColumns;

    private SettingsBo mSettings ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_settings);
        mSettings = new SettingsBo(this);
        initViews();
        // loaddata must run after initViews, since setProgress fires the listeners only when the
        // value changes. A stored 5 columns gives setProgress(2), the listener sets mColumns to 2
        // and the label to " 5", and Save writes 2 + 3 = 5. A stored 3 gives progress 0, nothing
        // fires, and the default 0 still saves as 3.
        loaddata();
    }

    private void loaddata(){
        int col = mSettings.getColumns();
        int row = mSettings.getRows();

        this.txtNroColumns.setText(" " + String.valueOf(col));
        this.txtNroRows.setText(" " + String.valueOf(row));

        // Progress is the count minus three, the inverse of the +3 used in the listeners and in
        // btnSaveOnClick.
        this.skbRows.setProgress(row-3);
        this.skbColumns.setProgress(col-3);
    }

    private void initViews(){
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/font.ttf");
        Typeface fontButtons = Typeface.createFromAsset(this.getAssets(), "fonts/fontButtons.ttf");

        txtNroRows = (TextView)findViewById(R.id.txtNroRows);
        txtNroRows.setTypeface(font);

        txtNroColumns = (TextView)findViewById(R.id.txtNroColumns);
        txtNroColumns.setTypeface(font);

        txtRows = (TextView)findViewById(R.id.txtRows);
        txtRows.setTypeface(font);

        txtColumns = (TextView)findViewById(R.id.txtColumns);
        txtColumns.setTypeface(font);

        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setTypeface(fontButtons);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSave = (Button)findViewById(R.id.btnSave);
        btnSave.setTypeface(fontButtons);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSaveOnClick();
            }
        });

        skbRows = (SeekBar)findViewById(R.id.skbRows);
        skbRows.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The field holds raw progress; only the label and the saved value add three, so
                // progress 3 shows " 6".
                SettingsActivity.this.mRows = progress;
                txtNroRows.setText(" " + String.valueOf(mRows + 3));
            }
        });

        skbColumns = (SeekBar)findViewById(R.id.skbColumns);
        skbColumns.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SettingsActivity.this.mColumns = progress;
                txtNroColumns.setText(" " + String.valueOf(mColumns + 3));
            }
        });
    }

    private void btnSaveOnClick(){
        // Saves only what the listeners last recorded; Back skips this, leaving the stored values
        // unchanged.
        mSettings.setColumns(mColumns + 3);
        mSettings.setRows(mRows + 3);

        finish();
    }


}
