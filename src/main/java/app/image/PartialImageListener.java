package app.image;

import android.graphics.ImageDecoder;

public class PartialImageListener implements ImageDecoder.OnPartialImageListener {
    /**
     * The listener argument is not kept; construction has no effect beyond creating the object.
     */
    public PartialImageListener(DecodeHeaderListener listener) {
    }

    // Returning false aborts decoding instead of showing a partially decoded image.
    @Override // android.graphics.ImageDecoder.OnPartialImageListener
    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        // Returning false stops decoding at the first partial-image error, so an incomplete image
        // is reported as a failure.
        return false;
    }
}
