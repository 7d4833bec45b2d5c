/*
 * Holds one integer counter, starting at zero, scoped to the application.
 */
package ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class MainViewModel extends AndroidViewModel {

    public int counter = 0;

    public MainViewModel(Application application) {
        super(application);
    }
}
