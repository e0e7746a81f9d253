/*
 * Loads the gpuimage-library native library when the class initializes and declares one native
 * conversion method.
 */
package com.privevel.quotescreator.gpu;

public class GPUImageNativeLibrary {

    static {
        System.loadLibrary("gpuimage-library");
    }

    public native static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
