package ui;

import android.app.Application;

/**
 * Holds a counter that lives with the view model rather than the activity.
 */
public class MainViewModel extends b.o.a_2 {

    public int counter = 0;

    public MainViewModel(Application application) {
        super(application);
    }
}
