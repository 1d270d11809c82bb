/*
 * Configures an Android ImageDecoder once an image header has been read, using Glide decode
 * options captured when the listener is built. The constructor reads the decode format, downsample
 * strategy, hardware permission and preferred color space from Options. onHeaderDecoded then sets
 * the allocator, memory policy, partial-image listener, target size and target color space before
 * any pixels are decoded. All fields are final, so one instance carries the settings of a single
 * request.
 */
package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.util.Log;
import android.util.Size;


import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;

import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

public final class DecodeHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    /**
     * The shared HardwareConfigState decides whether hardware allocation is allowed for the target
     * size and the useHardware flag.
     */
    public final HardwareConfigState cacheStrategy = HardwareConfigState.getInstance();
    public final DecodeFormat decodeFormat;
    public final PreferredColorSpace colorSpace;
    public final int targetWidth;
    public final int targetHeight;
    public final boolean useHardware;
    public final DownsampleStrategy sizeStrategy;

    public DecodeHeaderListener(int targetWidth, int targetHeight, Options options) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.decodeFormat = (DecodeFormat) options.get(Downsampler.DECODE_FORMAT);
        this.sizeStrategy = (DownsampleStrategy) options.get(DownsampleStrategy.OPTION);
        Option allowHardware = Downsampler.ALLOW_HARDWARE_CONFIG;
        // A missing ALLOW_HARDWARE_CONFIG option counts as false, so hardware bitmaps need an
        // explicit true.
        this.useHardware = options.get(allowHardware) != null && ((Boolean) options.get(allowHardware)).booleanValue();
        this.colorSpace = (PreferredColorSpace) options.get(Downsampler.PREFERRED_COLOR_SPACE);
    }

    @Override // android.graphics.ImageDecoder.OnHeaderDecodedListener
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        ColorSpace.Named named;
        // Configure the decoder depending on whether a hardware bitmap may be used.
        if (this.cacheStrategy.isHardwareConfigAllowed(this.targetWidth, this.targetHeight, this.useHardware, false)) {
            imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        } else {
            imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }
        if (this.decodeFormat == DecodeFormat.PREFER_RGB_565) {
            // Only PREFER_RGB_565 switches to the low-RAM memory policy; every other format keeps
            // the decoder's default policy.
            imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
        // A new PartialImageListener is attached to each decode. It returns false, so an
        // incomplete image makes the decode fail instead of being shown in part.
        imageDecoder.setOnPartialImageListener(new PartialImageListener(this));
        Size size = imageInfo.getSize();
        int width = this.targetWidth;
        // Integer.MIN_VALUE marks a target dimension that was not specified, and the source size
        // on that axis is used in its place.
        if (width == Integer.MIN_VALUE) {
            width = size.getWidth();
        }
        int height = this.targetHeight;
        if (height == Integer.MIN_VALUE) {
            height = size.getHeight();
        }
        // Example: for a 4000x3000 source with a 1000x1000 target, a strategy that returns 0.25
        // gives a decode size of 1000x750 after rounding.
        float scale = this.sizeStrategy.getScaleFactor(size.getWidth(), size.getHeight(), width, height);
        int scaledWidth = Math.round(((float) size.getWidth()) * scale);
        int scaledHeight = Math.round(((float) size.getHeight()) * scale);
        if (Log.isLoggable("ImageDecoder", 2)) {
            size.getWidth();
            size.getHeight();
        }
        // The scaled size keeps the source's aspect ratio, which is why it is passed here instead
        // of the requested target.
        imageDecoder.setTargetSize(scaledWidth, scaledHeight);
        PreferredColorSpace preferred = this.colorSpace;
        if (preferred != null) {
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                // On API 28 and later, Display P3 is used only when it was requested and the
                // source's own color space is wide gamut; every other case falls back to sRGB.
                if (preferred == PreferredColorSpace.DISPLAY_P3 && imageInfo.getColorSpace() != null && imageInfo.getColorSpace().isWideGamut()) {
                    named = ColorSpace.Named.DISPLAY_P3;
                } else {
                    named = ColorSpace.Named.SRGB;
                }
                imageDecoder.setTargetColorSpace(ColorSpace.get(named));
            } else if (android.os.Build.VERSION.SDK_INT >= 26) {
                ColorSpace.Named named2 = ColorSpace.Named.SRGB;
                imageDecoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }
        }
    }
}
