package ui.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.noteidentification.pitchdetection.R;

/**
 * Shows detected notes, newest first, with swipe-to-delete.
 */
public class HistoryFragment extends Fragment {
    public HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history_fragment, container, false);
        final RecyclerView rvItems = rootView.findViewById(R.id.rvItems);
        rvItems.setHasFixedSize(true);
        Context context = this.getContext();
        // The adapter field is assigned here, so PitchUpdater sees null until the view is created.
        rvItems.setAdapter(this.adapter = new HistoryAdapter(context));
        rvItems.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // attach the swipe-to-delete helper to the list
        SwipeDeleteCallback swipeCallback = new SwipeDeleteCallback(this.adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
        // Re-attaching to the same list is a no-op; otherwise the helper first detaches from any
        // previous list.
        // Swipe escape velocities come from dimension resources, so they scale with screen
        // density.
        touchHelper.attachToRecyclerView(rvItems);
        // Bottom padding of 100 px with clipping off lets the last card scroll clear of the bottom
        // edge.
        rvItems.setClipToPadding(false);
        rvItems.setPadding(0, 0, 0, 100);
        return rootView;
    }
}
