package ui.history;

/**
 * Identifies the row a delete dialog refers to by adapter and position.
 */
public class DeleteCallback implements DeleteDialog.Callback {
  public final HistoryAdapter adapter;
  public final int position;

  public DeleteCallback(HistoryAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
