/*
 * Implements the ad card's height callback with empty bodies, so a height change alters nothing on
 * screen, and the constructor keeps nothing from the activity it is given.
 */
package adlayout;

import android.app.Activity;

import com.privevel.quotescreator.view.MyAdCardView;

/**
 * Told the ad card's height after each layout; the banner is laid in the card's own reserved space,
 * so the screen has nothing to move.
 */
public class AdViewListener implements MyAdCardView.HeightListener {
    public AdViewListener(Activity activity) {
    }

    @Override
    public void onHeightChanged(int newHeight) {
    }
}
