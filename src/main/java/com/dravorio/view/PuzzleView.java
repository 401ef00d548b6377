/*
 * Keeps a permutation of tile indices over the grid cells and draws and edits it. setPuzzle
 * decodes the image, fills the permutation in order, shuffles it until it is out of order, and
 * clears the selection, hint and solved flags. onDraw maps each cell's tile to a source rectangle
 * in the bitmap and the cell to a destination rectangle in the view. onTouchEvent turns a press
 * into a cell index and applies the select-then-swap rule. Touches do nothing until setPuzzle has
 * built mTiles, and once the listener has been told, mSolved blocks moves until setPuzzle runs
 * again.
 */
package com.dravorio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravorio.dto.Level;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The puzzle board: the level image cut into rows x columns tiles and shuffled. A tap selects a
 * tile, a tap on another swaps the two, and when every tile stands in its own cell the listener is
 * told once.
 */
public class PuzzleView extends View {

    /**
     * Called from onTouchEvent once per puzzle, because mSolved then blocks further moves until
     * setPuzzle resets it.
     */
    public interface GameListener {
        void puzzleSolved();
    }

    /**
     * Marks that no cell is selected; -1 can never be a cell index.
     */
    private static final int NONE = -1;

    private Bitmap mImage;
    private int mRows;
    private int mColumns;
    // mTiles[cell] is the tile that stands in that cell; the puzzle is solved when mTiles[i] == i.
    private int[] mTiles;
    /**
     * Cell of the first tap, waiting for the second tap that swaps it.
     */
    private int mSelected = NONE;
    /**
     * While true, onDraw draws each tile in its own cell, showing the whole image without changing
     * mTiles, and hides the selection frame.
     */
    private boolean mShowHint;
    private boolean mSolved;
    private GameListener mListener;
    private final Paint mSelectedPaint = new Paint();

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(6);
        mSelectedPaint.setColor(Color.RED);
    }

    public void setPuzzle(Level level, int rows, int columns, GameListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            InputStream is = getContext().getAssets().open(level.getImagePath());
            mImage = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRows = rows;
        mColumns = columns;
        mListener = listener;

        // Starts from the solved order, tile i in cell i, before shuffling.
        mTiles = new int[rows * columns];
        for (int i = 0; i < mTiles.length; i++) {
            mTiles[i] = i;
        }
        Random rnd = new Random();
        // Repeats the shuffle until the order differs from the solved one; on a 1 x 2 board the
        // only other order is [1, 0], so that board always starts with the two tiles swapped.
        while (isSolved()) {
            // Fisher-Yates shuffle: each position i from the end swaps with a random index from 0
            // to i inclusive.
            for (int i = mTiles.length - 1; i > 0; i--) {
                swap(i, rnd.nextInt(i + 1));
            }
        }

        mSelected = NONE;
        mShowHint = false;
        mSolved = false;
        invalidate();
    }

    public void showHint() {
        mShowHint = true;
        invalidate();
    }

    /**
     * Clears the hint and any selection, so the current permutation is drawn plainly.
     */
    public void drawUnselectedTiles() {
        mShowHint = false;
        mSelected = NONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setPuzzle has decoded an image.
        if (mImage == null) {
            return;
        }
        // Integer division drops any remainder: a 1000-pixel-wide image in 3 columns gives
        // 333-pixel tiles, and its last pixel column is never drawn.
        int tileWidth = mImage.getWidth() / mColumns;
        int tileHeight = mImage.getHeight() / mRows;
        for (int cell = 0; cell < mTiles.length; cell++) {
            int tile = mShowHint ? cell : mTiles[cell];
            // Tile 5 on 3 columns of 333-pixel tiles sits in column 2 and row 1, so its source x
            // runs from 666 to 999.
            Rect src = new Rect(tile % mColumns * tileWidth, tile / mColumns * tileHeight,
                    (tile % mColumns + 1) * tileWidth, (tile / mColumns + 1) * tileHeight);
            // Multiplying before dividing lets cells meet without gaps: for a view 1000 wide with
            // 3 columns, the cells span 0-333, 333-666 and 666-1000.
            Rect dst = new Rect(cell % mColumns * getWidth() / mColumns, cell / mColumns * getHeight() / mRows,
                    (cell % mColumns + 1) * getWidth() / mColumns, (cell / mColumns + 1) * getHeight() / mRows);
            canvas.drawBitmap(mImage, src, dst, null);
            // The frame marks the selected cell only in normal mode, since the hint view ignores
            // mTiles.
            if (cell == mSelected && !mShowHint) {
                canvas.drawRect(dst, mSelectedPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses count, and returning true still consumes every event of the gesture, so the
        // view keeps receiving them.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || mTiles == null || mSolved) {
            return true;
        }
        // Scales the touch point to a column: for width 1000, 3 columns and x 700, 2100 / 1000 =
        // 2.1, which truncates to column 2.
        int column = (int) (event.getX() * mColumns / getWidth());
        int row = (int) (event.getY() * mRows / getHeight());
        // A touch at the exact right or bottom edge yields an index equal to the count, which is
        // out of range and ignored.
        if (column < 0 || column >= mColumns || row < 0 || row >= mRows) {
            return true;
        }
        // Row-major index, the same layout that onDraw uses for cells.
        int cell = row * mColumns + column;

        if (mSelected == NONE) {
            mSelected = cell;
        } else {
            // A second tap on the selected cell only unselects it, leaving the board unchanged.
            if (cell != mSelected) {
                swap(cell, mSelected);
            }
            mSelected = NONE;
            // Checked after every second tap; mSolved is set before the callback so that no later
            // tap can move a tile.
            if (isSolved()) {
                mSolved = true;
                mListener.puzzleSolved();
            }
        }
        invalidate();
        return true;
    }

    private void swap(int a, int b) {
        int tile = mTiles[a];
        mTiles[a] = mTiles[b];
        mTiles[b] = tile;
    }

    private boolean isSolved() {
        for (int i = 0; i < mTiles.length; i++) {
            if (mTiles[i] != i) {
                return false;
            }
        }
        return true;
    }
}
