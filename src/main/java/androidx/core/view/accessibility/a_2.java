package androidx.core.view.accessibility;

import android.graphics.ImageDecoder;

/**
 * Platform calls the optimizer outlined under this package name (ImageDecoder, API 28).
 */
public final class a_2 {

    public static void C(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void j(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void x(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
