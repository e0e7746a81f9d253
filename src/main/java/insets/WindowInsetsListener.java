/*
 * A window-insets listener driven by a bit mask. It never changes the bottom padding.
 */
package insets;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Pads a view by the system bars: mode bit 1 the top, bit 2 the sides. */
public class WindowInsetsListener implements OnApplyWindowInsetsListener {

    private final Activity activity;
    private final int mode;

    public WindowInsetsListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Mode 1 sets only the top, mode 2 only the left and right, and mode 3 all three. Sides
        // that are not selected keep their current padding; mode 2 with bars of left 0 and right
        // 48 sets the right padding to 48.
        boolean sides = (mode & 2) != 0;
        v.setPadding(sides ? bars.left : v.getPaddingLeft(), (mode & 1) != 0 ? bars.top : v.getPaddingTop(),
                sides ? bars.right : v.getPaddingRight(), v.getPaddingBottom());
        // The insets are returned unchanged, so other listeners still receive them.
        return insets;
    }
}
