/*
 * Cancel button of the delete dialog. It refreshes the adapter so the row the user swiped is
 * rebound and shown again. Then it closes the dialog.
 */
package ui.history;

import android.content.DialogInterface;

public final class CancelDeleteListener implements DialogInterface.OnClickListener {
  public final DeleteDialog owner;
  @Override
  public final void onClick(DialogInterface dialog, int id) {
    DeleteCallback deleteCallback = (DeleteCallback) owner.callback;
    deleteCallback.adapter.notifyDataSetChanged();
    dialog.cancel();
  }

  public CancelDeleteListener(DeleteDialog owner) {
    this.owner = owner;
  }
}
