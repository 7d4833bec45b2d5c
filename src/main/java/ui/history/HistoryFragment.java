package ui.history;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.r.b.n;

import com.noteidentification.pitchdetection.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows detected notes, newest first, with swipe-to-delete.
 */
public class HistoryFragment extends Fragment {
    public HistoryAdapter adapter;

    @Override
    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history_fragment, container, false);
        final RecyclerView rvItems = (RecyclerView) rootView.findViewById(R.id.rvItems);
        rvItems.setHasFixedSize(true);
        Context context = this.l();
        // The adapter field is assigned here, so PitchUpdater sees null until the view is created.
        rvItems.setAdapter(this.adapter = new HistoryAdapter(context));
        this.h();
        // Orientation 1 is vertical, not reversed.
        rvItems.setLayoutManager(new LinearLayoutManager(1, false));

        // attach the swipe-to-delete helper to the list
        SwipeDeleteCallback swipeCallback = new SwipeDeleteCallback(this.adapter);
        n touchHelper = new n(swipeCallback);
        RecyclerView attachedView = touchHelper.r;
        // Re-attaching to the same list is a no-op; otherwise the helper first detaches from any
        // previous list.
        if (attachedView != rvItems) {
            if (attachedView != null) {
                attachedView.f0(touchHelper);
                RecyclerView oldView = touchHelper.r;
                RecyclerView.q oldTouchListener = touchHelper.A;
                oldView.q_2.remove(oldTouchListener);
                if (oldView.r == oldTouchListener) {
                    oldView.r = null;
                }
                List<RecyclerView.o> attachListeners = touchHelper.r.D;
                if (attachListeners != null) {
                    attachListeners.remove(touchHelper);
                }
                // Ends every pending recover animation before the list is cleared.
                for (int i = touchHelper.p.size() - 1; i >= 0; i--) {
                    n.f recoverAnimation = touchHelper.p.get(0);
                    touchHelper.m_2.a(recoverAnimation.e);
                }
                // Resets drag state so no stale selection or pointer carries over to the new list.
                touchHelper.p.clear();
                touchHelper.w = null;
                touchHelper.x = -1;
                VelocityTracker velocityTracker = touchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    touchHelper.t = null;
                }
                n.e oldGestureListener = touchHelper.z;
                if (oldGestureListener != null) {
                    oldGestureListener.a = false;
                    touchHelper.z = null;
                }
                if (touchHelper.y != null) {
                    touchHelper.y = null;
                }
            }
            // From here the helper binds to rvItems: swipe thresholds, touch slop, decoration,
            // touch and attach listeners, gesture detector.
            touchHelper.r = rvItems;
            Resources resources = rvItems.getResources();
            // Swipe escape velocities come from dimension resources, so they scale with screen
            // density.
            touchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            touchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            touchHelper.q = ViewConfiguration.get(touchHelper.r.getContext()).getScaledTouchSlop();
            touchHelper.r.g(touchHelper);
            RecyclerView newView = touchHelper.r;
            RecyclerView.q touchListener = touchHelper.A;
            newView.q_2.add(touchListener);
            RecyclerView helperView = touchHelper.r;
            // Creates the attach-listener list on first use before adding the helper.
            if (helperView.D == null) {
                helperView.D = new ArrayList<>();
            }
            helperView.D.add(touchHelper);
            touchHelper.z = touchHelper.new e();
            Context helperContext = touchHelper.r.getContext();
            n.e gestureListener = touchHelper.z;
            touchHelper.y = new b.i.j.d_2(helperContext, gestureListener);
        }
        // Bottom padding of 100 px with clipping off lets the last card scroll clear of the bottom
        // edge.
        rvItems.setClipToPadding(false);
        rvItems.setPadding(0, 0, 0, 100);
        return rootView;
    }
}
