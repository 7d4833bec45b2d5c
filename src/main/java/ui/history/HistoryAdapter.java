/*
 * Shows history entries in a RecyclerView, one card per entry in list order. The pitch and note
 * name go into the card's two text views. Strong results get a bold note name. The item count
 * always follows the list size. Any code that changes entries must call a notify method for the
 * screen to catch up.
 */
package ui.history;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.noteidentification.pitchdetection.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
    public final Context context;

    /**
     * Final reference, but the list contents are changed directly by PitchUpdater and the delete
     * listeners.
     */
    public final List<HistoryEntry> entries = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        HistoryEntry entry = this.entries.get(position);
        viewHolder.pitchText.setText(entry.pitch);
        viewHolder.noteText.setText(entry.noteName);
        // Threshold is inclusive: a strength of 0.9 or 0.95 is drawn bold, while 0.89 is drawn
        // normal.
        Typeface typeface = Typeface.defaultFromStyle(entry.strength >= 0.9f ? Typeface.BOLD : Typeface.NORMAL);
        viewHolder.noteText.setTypeface(typeface);
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView noteText;
        public final TextView pitchText;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, and bindings then reuse them.
            this.noteText = itemView.findViewById(R.id.tvNoteText);
            this.pitchText = itemView.findViewById(R.id.tvPitch);
        }
    }
}
