package utils;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.filter.adapter.Effects;

import java.util.Arrays;
import java.util.Collection;

/** The background effects, by the ids ImageViewFilter.setTypeChanges reads (0 blur … 9 overlay). */
public final class EffectsRepository {
    public static Collection<Effects> getEffects() {
        return Arrays.asList(new Effects(0, R.string.effect_blur), new Effects(1, R.string.effect_hue),
                new Effects(2, R.string.effect_saturation), new Effects(3, R.string.effect_contrast),
                new Effects(4, R.string.effect_brightness), new Effects(5, R.string.effect_sharpness),
                new Effects(6, R.string.effect_exposure), new Effects(7, R.string.effect_vignette),
                new Effects(8, R.string.effect_tint), new Effects(9, R.string.effect_overlay));
    }
}
