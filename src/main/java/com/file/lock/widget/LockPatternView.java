/*
 * Custom view that draws a 3x3 dot grid and turns a touch drag into an ordered list of cells.
 * onTouchEvent starts a fresh pattern on down and, on move, adds each dot the finger passes close
 * to, including batched historical points. It reports the finished list on up and clears it on
 * cancel. The pattern list and the drawn matrix are kept in step so each dot joins at most once.
 * onDraw renders both, plus a trailing line to the finger while drawing is in progress, and
 * listeners always receive copies of the list.
 */
package com.file.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; dragging across them draws a pattern, reported to the OnPatternListener
 * when the finger lifts.
 */
public class LockPatternView extends View {

    /**
     * One dot of the grid.
     */
    public static final class Cell {
        private final int row;
        private final int column;

        /**
         * Package-private, so only this view creates cells; row and column are always 0..2.
         */
        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in the order they were touched; always matches the true entries of drawn.
     */
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * drawn[row][column] marks dots already in the pattern so addCellAt skips duplicates.
     * clearPattern replaces it rather than clearing it.
     */
    private boolean[][] drawn = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean inProgress;
    /**
     * Last touch position, the end point of the line drawn from the last dot while drawing.
     */
    private float fingerX, fingerY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 density-independent pixels converted to screen pixels.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Resets without notifying anyone; onTouchEvent sends onPatternCleared itself for a cancel.
     */
    public void clearPattern() {
        pattern.clear();
        drawn = new boolean[3][3];
        inProgress = false;
        invalidate();
    }

    /**
     * The pattern as the digits of its cells (row * 3 + column), in drawing order.
     */
    public static String patternToString(List<Cell> cells) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : cells) {
            // Each cell is one digit 0-8, so cells (0,0), (1,1), (2,2) give "048" and the string
            // length equals the cell count.
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    private float centerX(int column) {
        // Centre of the column's third of the width; a width of 300 gives 50, 150 and 250.
        return (column + 0.5f) * getWidth() / 3;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / 3;
    }

    private float radius() {
        // One tenth of the shorter side. Dots are drawn with half of it and hit-tested against
        // twice it.
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    /**
     * Adds the dot under (x, y), if any and not yet in the pattern.
     */
    private void addCellAt(float x, float y) {
        // The cast truncates toward zero, so a point slightly left of or above the view still maps
        // to index 0.
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        // Rejects points outside the grid, dots already used, and points farther than twice the
        // radius from the dot centre. In a 300x300 view the radius is 30, so a touch at (100,100)
        // is about 70.7 from centre (150,150), beyond 60, and is ignored.
        if (row < 0 || row > 2 || column < 0 || column > 2 || drawn[row][column]
                || Math.hypot(x - centerX(column), y - centerY(row)) > radius() * 2) {
            return;
        }
        drawn[row][column] = true;
        pattern.add(new Cell(row, column));
        if (listener != null) {
            // A copy, so the listener cannot change the view's own list.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch discards the previous pattern, including one still shown after a
                // lift.
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE event batches the points in between; checking them stops a fast swipe
                // from skipping a dot.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // A touch that hit no dot reports nothing when the finger lifts.
                if (listener != null && !pattern.isEmpty()) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                // Other actions are not consumed and do not trigger a redraw.
                return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#1E88E5"));
        // Draws one segment per pair of consecutive cells, in drawing order.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        // The line to the finger only shows while the finger is down and at least one dot is
        // taken.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Dots are drawn after the lines so they sit on top.
                paint.setColor(drawn[row][column] ? Color.parseColor("#1E88E5") : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius() / 2, paint);
            }
        }
    }
}
