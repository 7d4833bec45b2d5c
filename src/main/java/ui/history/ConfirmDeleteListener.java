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
    // Removes the swiped entry itself, so rows added before confirming don't shift it.
    deleteCallback.adapter.entries.remove(deleteCallback.entry);
    deleteCallback.adapter.notifyDataSetChanged();
  }

  public ConfirmDeleteListener(DeleteDialog owner) {
    this.owner = owner;
  }
}
