/*
 * Offers a fixed menu of GPU image filters for the editor. getFilterList returns the display
 * names, and createFilter builds a filter for a list position, so NAMES and the switch must keep
 * the same order. adjust then takes a filter from createFilter and a 0..100 slider value and
 * converts that value into the filter's own parameter. Each createFilter call returns a new
 * instance, so callers keep the one they adjusted.
 */
package com.privevel.quotescreator.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/** The editor's preset GPU filters: their names, a new filter per position and its strength (0..100). */
public class FilterProvider {
    /**
     * A name's index in this array must match its case number in createFilter; inserting a name
     * here without a matching case shifts every later name onto the wrong filter.
     */
    private static final String[] NAMES = {"Sepia", "Grayscale", "Invert", "Sharpen", "Gamma", "Exposure", "Posterize", "RGB"};

    public FilterList getFilterList() {
        FilterList list = new FilterList();
        for (String name : NAMES) {
            list.add(name);
        }
        return list;
    }

    public GPUImageFilter createFilter(int position) {
        switch (position) {
            case 0: return new GPUImageSepiaToneFilter();
            case 1: return new GPUImageGrayscaleFilter();
            case 2: return new GPUImageColorInvertFilter();
            case 3: return new GPUImageSharpenFilter();
            case 4: return new GPUImageGammaFilter();
            case 5: return new GPUImageExposureFilter();
            case 6: return new GPUImagePosterizeFilter();
            // Any position outside 0..6, including a negative one, falls through to the RGB
            // filter.
            default: return new GPUImageRGBFilter();
        }
    }

    /** Maps a 0..100 strength onto the filter's own range; filters without one are left alone. */
    public static void adjust(GPUImageFilter filter, int percent) {
        // Dividing by 100f keeps the fraction, where integer division would turn every value below
        // 100 into 0. For 50 this gives sepia intensity 1.0, sharpness 0 (range -4..4), gamma 1.5,
        // exposure 0 (range -10..10), posterize 1 + (int) 24.5 = 25 levels and blue 0.5.
        float f = percent / 100f;
        if (filter instanceof GPUImageSepiaToneFilter) {
            ((GPUImageSepiaToneFilter) filter).setIntensity(2f * f);
        } else if (filter instanceof GPUImageSharpenFilter) {
            ((GPUImageSharpenFilter) filter).setSharpness(-4f + 8f * f);
        } else if (filter instanceof GPUImageGammaFilter) {
            ((GPUImageGammaFilter) filter).setGamma(3f * f);
        } else if (filter instanceof GPUImageExposureFilter) {
            ((GPUImageExposureFilter) filter).setExposure(-10f + 20f * f);
        } else if (filter instanceof GPUImagePosterizeFilter) {
            ((GPUImagePosterizeFilter) filter).setColorLevels(1 + (int) (49 * f));
        } else if (filter instanceof GPUImageRGBFilter) {
            ((GPUImageRGBFilter) filter).setBlue(f);
        }
    }
}
