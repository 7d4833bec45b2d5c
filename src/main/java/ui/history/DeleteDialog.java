/*
 * Carries the delete dialog's context, texts and callback. Callback is an empty marker type; the
 * button listeners cast it to DeleteCallback.
 */
package ui.history;

import android.content.Context;

public class DeleteDialog {
  public final Context context;
  public final Callback callback;

  public final String title;
  public final String message;

  public interface Callback {

  }

  public DeleteDialog(Context context, Callback callback, String title, String message) {
    this.context = context;
    this.callback = callback;
    this.title = title;
    this.message = message;
  }

}
