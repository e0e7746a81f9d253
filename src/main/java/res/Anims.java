package res;

import com.privevel.quotescreator.R;

/** The app's animation resources under the names the code uses. */
public final class Anims {
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
}
