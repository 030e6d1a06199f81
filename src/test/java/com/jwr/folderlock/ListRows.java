/*
 * Idles the main looper, forces an exact 1080 by 4000 layout on a RecyclerView so its rows are
 * bound, and returns the item view at the given position. It throws a NullPointerException if that
 * row has no bound holder after this layout.
 */
package com.jwr.folderlock;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import static org.robolectric.Shadows.shadowOf;

/** Lays a list out on a phone-sized screen and gives the view of one of its rows. */
final class ListRows {
    private ListRows() {
    }

    static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs give the list this size whatever its layout params say; the tall height
        // lets more rows bind in one pass.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
