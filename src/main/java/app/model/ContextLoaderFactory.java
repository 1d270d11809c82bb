/*
 * Glide factory that builds a MediaStoreUriLoader for one data type, wiring in Glide's own File
 * and Uri loaders for that same type.
 */
package app.model;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

public final class ContextLoaderFactory implements ModelLoaderFactory {
    public final Context context;
    public final Class dataClass;

    /**
     * Index 1 selects InputStream; every other value selects ParcelFileDescriptor.
     */
    public ContextLoaderFactory(Context context, int index) {
        this(context, index == 1 ?
                InputStream.class :
                ParcelFileDescriptor.class);
    }

    public ContextLoaderFactory(Context context, Class dataClass) {
        this.context = context;
        this.dataClass = dataClass;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory factory) {
        // Both delegate loaders come from the multi-model factory, so they are whatever Glide has
        // registered for File and Uri with this data class.
        return new MediaStoreUriLoader(this.context, factory.build(File.class, this.dataClass),
                factory.build(Uri.class, this.dataClass), this.dataClass);
    }

    @Override
    public void teardown() {
    }

}
