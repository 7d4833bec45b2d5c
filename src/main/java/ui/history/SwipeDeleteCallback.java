/*
 * Swipe-to-delete behaviour for the history list. Swiping a row either way opens a confirm dialog.
 * A DeleteCallback captures the row's position and entry at swipe time, and the dialog's buttons
 * then remove that entry or restore the row. While a row is being dragged, onChildDraw raises it
 * above its siblings and moves it. It also paints a red strip with a delete icon in the gap the
 * row leaves behind. The icon and colour are loaded once per callback from the adapter's context.
 */
package ui.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.noteidentification.pitchdetection.R;

public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public final HistoryAdapter adapter;
    public final Drawable deleteIcon;
    public final ColorDrawable background;

    // initialises appcompat's static state before the icon is loaded
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public SwipeDeleteCallback(HistoryAdapter adapter) {
        // Swiping left and right is on; 0 disables drag-to-move.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;

        Context context = adapter.context;
        this.deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_36dp);
        this.background = new ColorDrawable(Color.RED);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag-to-move is off (drag flags 0), so nothing is moved.
        return false;
    }

    // Asks before deleting; the dialog's listeners remove the row or bring it back.
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Context context = adapter.context;
        // The DeleteCallback is built now, so the entry removed on confirm is the one swiped, even
        // if rows are inserted before the user answers.
        DeleteDialog deleteDialog = new DeleteDialog(context,
                new DeleteCallback(adapter, viewHolder.getAdapterPosition()),
                context.getString(R.string.delete_title), context.getString(R.string.delete_message));
        new AlertDialog.Builder(context)
                .setTitle(deleteDialog.title)
                .setMessage(deleteDialog.message)
                .setPositiveButton(R.string.delete_confirm, new ConfirmDeleteListener(deleteDialog))
                .setNegativeButton(android.R.string.cancel, new CancelDeleteListener(deleteDialog))
                .show();
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        { // lift the active item above its siblings and move it with the swipe
            View itemView = viewHolder.itemView;
            if (isCurrentlyActive) {
                // The tag marks a row already raised in this gesture, so the sibling scan runs
                // once rather than on every frame. The saved original elevation is stored under
                // the tag key that ItemTouchHelper's default clearView reads back.
                Object previousElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
                if (previousElevation == null) {
                    Float originalElevation = ViewCompat.getElevation(itemView);
                    float maxElevation = 0.0F;
                    int childCount = recyclerView.getChildCount();

                    for (int index = 0; index < childCount; index++) {
                        View child = recyclerView.getChildAt(index);
                        if (child != itemView) {
                            float elevation = ViewCompat.getElevation(child);
                            if (elevation > maxElevation) {
                                maxElevation = elevation;
                            }
                        }
                    }

                    // One unit above the highest sibling, for example siblings at 2 and 4 give 5,
                    // so the dragged row draws on top.
                    itemView.setElevation(maxElevation + 1.0F);
                    itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            // This override does not call super, so it must translate the row itself.
            itemView.setTranslationX(dX);
            itemView.setTranslationY(dY);
        }
        View itemView = viewHolder.itemView;

        // The side margin equals the vertical centring margin. For example, a 120 px row with a 72
        // px icon gives 24 px on each side, so the icon spans 24 to 96 px from the row's top and
        // from its uncovered edge.
        int iconSideMargin = (itemView.getHeight() - this.deleteIcon.getIntrinsicHeight()) / 2;
        int iconTopMargin = itemView.getTop() + (itemView.getHeight() - this.deleteIcon.getIntrinsicHeight()) / 2;
        int iconBottomMargin = iconTopMargin + this.deleteIcon.getIntrinsicHeight();
        int iconRightX;
        if (dX > 0) {
            int iconLeftX = viewHolder.itemView.getLeft() + iconSideMargin;
            iconRightX = viewHolder.itemView.getLeft() + iconSideMargin;
            iconRightX += this.deleteIcon.getIntrinsicWidth();
            deleteIcon.setBounds(iconLeftX, iconTopMargin, iconRightX, iconBottomMargin);
            // Right swipe: the strip runs from the row's left edge to 20 px past how far it has
            // moved. It is drawn beneath the row views, so the overlap stays hidden and no gap
            // shows.
            background.setBounds(viewHolder.itemView.getLeft(), viewHolder.itemView.getTop(), viewHolder.itemView.getLeft() + (int) dX + 20, viewHolder.itemView.getBottom());
        } else if (dX < 0) {
            iconRightX = viewHolder.itemView.getRight() - iconSideMargin;
            int iconLeftX = viewHolder.itemView.getRight() - iconSideMargin - this.deleteIcon.getIntrinsicWidth();
            this.deleteIcon.setBounds(iconLeftX, iconTopMargin, iconRightX, iconBottomMargin);
            // Left swipe mirrors the right case, with the icon inset from the right edge and the
            // strip reaching 20 px beyond the row's moved edge.
            background.setBounds(viewHolder.itemView.getRight() + (int) dX - 20, viewHolder.itemView.getTop(), viewHolder.itemView.getRight(), viewHolder.itemView.getBottom());
        } else {
            // No horizontal offset gives empty bounds, so nothing is painted.
            background.setBounds(0, 0, 0, 0);
            deleteIcon.setBounds(0, 0, 0, 0);
        }

        // The background is drawn first so the icon appears on top of it.
        background.draw(c);
        deleteIcon.draw(c);
    }
}
