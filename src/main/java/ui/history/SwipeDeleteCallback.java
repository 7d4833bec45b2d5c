package ui.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.c.i;
import b.b.i.c1;
import b.i.j.m;
import b.r.b.n;

import com.noteidentification.pitchdetection.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Draws a red background and bin icon behind a row while it is swiped.
 */
public class SwipeDeleteCallback extends n.g {
    public final HistoryAdapter adapter;
    public final Drawable deleteIcon;
    public final ColorDrawable background;

    // initialises appcompat's static state before the icon is loaded
    static {
        // Runs once before any instance is built, ahead of loading the icon drawable.
        b.f.c_2<WeakReference<i>> activeDelegates = i.b_4;
        c1.a = true;
    }

    public SwipeDeleteCallback(HistoryAdapter adapter) {
        // 12 enables swiping left and right (4 | 8); 0 disables drag-to-move.
        super(0, 12);
        this.adapter = adapter;

        Drawable ic_bin;
        Context context = adapter.context;
        Object obj = b.i.c.a_2.a;
        ic_bin = context.getDrawable(R.drawable.ic_delete_white_36dp);
        this.deleteIcon = ic_bin;
        // -65536 is opaque red, 0xFFFF0000.
        this.background = new ColorDrawable(-65536); // Color.RED
    }


    @Override
    public void f(Canvas c, RecyclerView recyclerView, RecyclerView.b0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        { // lift the active item above its siblings and move it with the swipe
            View itemView = viewHolder.a;
            if (isCurrentlyActive) {
                Object previousElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
                // The original elevation is saved only once per gesture, so the tag later restores
                // the real value.
                if (previousElevation == null) {
                    AtomicInteger nextViewId = m.a;
                    Float originalElevation = itemView.getElevation();
                    float maxElevation = 0.0F;
                    int childCount = recyclerView.getChildCount();

                    for (int index = 0; index < childCount; index++) {
                        View child = recyclerView.getChildAt(index);
                        if (child != itemView) {
                            nextViewId = m.a;
                            float elevation = child.getElevation();
                            if (elevation > maxElevation) {
                                maxElevation = elevation;
                            }
                        }
                    }

                    // One above the highest sibling, e.g. siblings at 2 and 4 give 5, so the row
                    // draws on top.
                    itemView.setElevation(maxElevation + 1.0F);
                    itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            itemView.setTranslationX(dX);
            itemView.setTranslationY(dY);
        }
        View itemView = viewHolder.a;

        // Centres the icon vertically, e.g. row 120 and icon 36 give a margin of 42, also used as
        // horizontal inset.
        int iconSideMargin = (itemView.getHeight() - this.deleteIcon.getIntrinsicHeight()) / 2;
        itemView = viewHolder.a;
        int iconTopMargin = itemView.getTop() + (itemView.getHeight() - this.deleteIcon.getIntrinsicHeight()) / 2;
        int iconBottomMargin = iconTopMargin + this.deleteIcon.getIntrinsicHeight();
        int iconRightX;
        // A right swipe shows the icon at the left edge; the background spans the gap plus 20 px
        // overlap under the row.
        if (dX > (float) 0) {
            int iconLeftX = viewHolder.a.getLeft() + iconSideMargin;
            iconRightX = viewHolder.a.getLeft() + iconSideMargin;
            iconRightX += this.deleteIcon.getIntrinsicWidth();
            deleteIcon.setBounds(iconLeftX, iconTopMargin, iconRightX, iconBottomMargin);
            background.setBounds(viewHolder.a.getLeft(), viewHolder.a.getTop(), viewHolder.a.getLeft() + (int) dX + 20, viewHolder.a.getBottom());
        } else if (dX < (float) 0) {
            // A left swipe mirrors this at the right edge; dX is negative, so right + dX is the
            // row's moved left edge.
            iconRightX = viewHolder.a.getRight() - iconSideMargin;
            int iconLeftX = viewHolder.a.getRight() - iconSideMargin - this.deleteIcon.getIntrinsicWidth();
            this.deleteIcon.setBounds(iconLeftX, iconTopMargin, iconRightX, iconBottomMargin);
            background.setBounds(viewHolder.a.getRight() + (int) dX - 20, viewHolder.a.getTop(), viewHolder.a.getRight(), viewHolder.a.getBottom());
        } else {
            // At rest both drawables get empty bounds so nothing is left painted.
            background.setBounds(0, 0, 0, 0);
            deleteIcon.setBounds(0, 0, 0, 0);
        }

        background.draw(c);
        deleteIcon.draw(c);
    }
}
