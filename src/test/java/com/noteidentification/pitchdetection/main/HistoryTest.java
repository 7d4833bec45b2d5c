/*
 * Runs the main screen under Robolectric and checks the history list: the layout the launch
 * produces, swipe-to-delete with its confirmation dialog, and the background and icon drawn while
 * a row is swiped. Rows come from running PitchUpdater directly on the test thread. The swipe
 * callback is called by hand rather than through touch events.
 */
package com.noteidentification.pitchdetection.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.noteidentification.pitchdetection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import audio.DetectorSettings;
import audio.NotationStyle;
import audio.PitchResult;
import ui.PitchUpdater;
import ui.history.HistoryAdapter;
import ui.history.HistoryFragment;
import ui.history.SwipeDeleteCallback;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private MainActivity activity;
    private RecyclerView rvItems;
    private HistoryAdapter adapter;
    private SwipeDeleteCallback callback;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so the history fragment is
        // already attached.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryFragment fragment = (HistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        rvItems = fragment.getView().findViewById(R.id.rvItems);
        adapter = fragment.adapter;
        // The ItemTouchHelper attached to the list is expected to be its first item decoration.
        ItemTouchHelper helper = (ItemTouchHelper) rvItems.getItemDecorationAt(0);
        // ItemTouchHelper keeps its callback in a private field with no getter, so reflection
        // reads it out.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        callback = (SwipeDeleteCallback) field.get(helper);
    }

    @Test
    public void launchShowsTheMainScreenWithTheHistory() {
        assertNotNull(activity.binding.adView);
        assertNotNull(activity.binding.button);
        // The toggle starts checked, which selects sharp names.
        assertTrue(activity.binding.toggle.isChecked());
        assertEquals(activity.getString(R.string.title), activity.binding.titleText.getText().toString());
        assertNotNull(activity.binding.noteText);
        assertNotNull(activity.binding.pitchText);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HistoryFragment);
        // The RecyclerView sits directly inside the frame layout the fragment was added to.
        assertEquals(activity.binding.frameLayout, rvItems.getParent());
    }

    private RecyclerView.ViewHolder firstRow() {
        // Idling first runs any posted adapter updates. The explicit measure and layout at 480 by
        // 800 then create view holders, since nothing lays the list out on its own here.
        shadowOf(Looper.getMainLooper()).idle();
        rvItems.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rvItems.layout(0, 0, 480, 800);
        return rvItems.findViewHolderForAdapterPosition(0);
    }

    private AlertDialog swipeFirstRow() {
        // onSwiped is called directly, as if a leftward swipe had finished, and the dialog it
        // opens is returned.
        callback.onSwiped(firstRow(), ItemTouchHelper.LEFT);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void swipeAsksThenConfirmDeletesThatRowAndCancelKeepsIt() {
        DetectorSettings settings = new DetectorSettings(20, NotationStyle.Standard, true);
        new PitchUpdater(activity, new PitchResult(440f, 0.95f), settings).run();
        new PitchUpdater(activity, new PitchResult(261.63f, 0.95f), settings).run();
        assertEquals(2, adapter.getItemCount());

        // The top row here is C4, the later of the two notes.
        AlertDialog dialog = swipeFirstRow();
        assertTrue(dialog.isShowing());
        // A note heard while the dialog is open goes on top before the user confirms.
        new PitchUpdater(activity, new PitchResult(329.63f, 0.95f), settings).run();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removed the swiped C4 entry, not whatever now sits at position 0, so E4 and
        // A4 remain.
        assertEquals(2, adapter.entries.size());
        assertEquals("E4", adapter.entries.get(0).noteName);
        assertEquals("A4", adapter.entries.get(1).noteName);

        dialog = swipeFirstRow();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling keeps the entry, and the child count of 2 shows both rows still have views in
        // the list.
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, rvItems.getChildCount());
    }

    @Test
    public void swipeDrawsBackgroundAndIconAtTheUncoveredEdge() {
        new PitchUpdater(activity, new PitchResult(440f, 0.95f), new DetectorSettings(20, NotationStyle.Standard, true)).run();
        RecyclerView.ViewHolder row = firstRow();
        View item = row.itemView;
        Canvas canvas = new Canvas();

        // A rightward swipe of 100 px: the background runs from the row's left edge to 120 px past
        // it, and the icon sits inside the first 100 px that are uncovered.
        callback.onChildDraw(canvas, rvItems, row, 100f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(item.getLeft(), callback.background.getBounds().left);
        assertEquals(item.getLeft() + 120, callback.background.getBounds().right);
        assertTrue(callback.deleteIcon.getBounds().left > item.getLeft());
        assertTrue(callback.deleteIcon.getBounds().right < item.getLeft() + 100);

        // The leftward swipe mirrors this at the right edge.
        callback.onChildDraw(canvas, rvItems, row, -100f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(item.getRight() - 120, callback.background.getBounds().left);
        assertEquals(item.getRight(), callback.background.getBounds().right);
        assertTrue(callback.deleteIcon.getBounds().right < item.getRight());
        assertTrue(callback.deleteIcon.getBounds().left > item.getRight() - 100);

        // With no offset and no active gesture, both drawables are reset to empty bounds, so
        // nothing is left drawn.
        callback.onChildDraw(canvas, rvItems, row, 0f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, false);
        assertEquals(new Rect(), callback.background.getBounds());
        assertEquals(new Rect(), callback.deleteIcon.getBounds());
    }
}
