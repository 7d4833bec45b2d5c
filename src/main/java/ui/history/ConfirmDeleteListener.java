package ui.history;

import android.content.DialogInterface;

/**
 * Deletes the swiped entry once the user confirms.
 */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  public final DeleteDialog owner;
  @Override
  public final void onClick(DialogInterface dialog, int id) {
    // The dialog's callback must be a DeleteCallback or this cast fails.
    DeleteCallback deleteCallback = (DeleteCallback) owner.callback;
    // Removes by index, so the position must still match the list at the time of confirming.
    deleteCallback.adapter.entries.remove(deleteCallback.position);
    deleteCallback.adapter.notifyDataSetChanged();
  }

  public ConfirmDeleteListener(DeleteDialog owner) {
    this.owner = owner;
  }
}
