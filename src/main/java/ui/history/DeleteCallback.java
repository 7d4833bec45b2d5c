/*
 * Records the swiped row's adapter and position, and fetches the entry at that position when
 * constructed.
 */
package ui.history;

public class DeleteCallback implements DeleteDialog.Callback {
  public final HistoryAdapter adapter;
  public final int position;
  public final HistoryEntry entry;

  public DeleteCallback(HistoryAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
    this.entry = adapter.entries.get(position);
  }
}
