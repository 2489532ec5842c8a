package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Stops fade in and out as they are added and removed; a changed stop is redrawn in place, since
 * cross-fading two copies of an address row only blurs its text.
 */
public class AddressItemAnimator extends DefaultItemAnimator {
    public AddressItemAnimator() {
        // With change animations off, a changed stop is rebound in its own holder instead of
        // cross-faded with a copy.
        setSupportsChangeAnimations(false);
    }
}
