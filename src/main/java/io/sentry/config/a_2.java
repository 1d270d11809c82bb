package io.sentry.config;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Library calls the optimizer outlined under this package name: Glide's image type sniffing
 * (f from a stream, g from a buffer) and RxJava's global error hook (i).
 */
public final class a_2 {

    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, InputStream is, ArrayPool pool) throws IOException {
        return ImageHeaderParserUtils.getType(parsers, is, pool);
    }

    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        return ImageHeaderParserUtils.getType(parsers, buffer);
    }

    public static void i(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
