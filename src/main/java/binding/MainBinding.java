/*
 * Holds the views of the main screen layout, so code reaches them by field instead of looking them
 * up each time. The constructor only stores each reference it is given. In the shown code,
 * PitchUpdater writes the formatted frequency to pitchText. It also compares and writes the note
 * label in noteText.
 */
package binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class MainBinding {
    public final ConstraintLayout rootView;

    public final PublisherAdView adView;

    public final Button button;

    public final FrameLayout frameLayout;

    public final SwitchMaterial toggle;

    public final TextView titleText;
    public final TextView noteText;
    public final TextView pitchText;

    public MainBinding(ConstraintLayout rootView, PublisherAdView adView, Button button, FrameLayout frameLayout, SwitchMaterial toggle, TextView titleText, TextView noteText, TextView pitchText) {
        this.rootView = rootView;
        this.adView = adView;
        this.button = button;
        this.frameLayout = frameLayout;
        this.toggle = toggle;
        this.titleText = titleText;
        this.noteText = noteText;
        this.pitchText = pitchText;
    }
}
