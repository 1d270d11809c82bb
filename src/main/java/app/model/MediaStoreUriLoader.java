/*
 * Glide model loader for MediaStore content Uris that hands the work to a MediaStoreUriFetcher
 * carrying both a File loader and a Uri loader for the chosen data class.
 */
package app.model;

import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.load.Options;

public final class MediaStoreUriLoader implements ModelLoader {
    public final ModelLoader uriLoader;
    public final Class dataClass;
    public final Context context;
    public final ModelLoader fileLoader;

    public MediaStoreUriLoader(Context context, ModelLoader fileLoader, ModelLoader uriLoader,
                               Class dataClass) {
        // Only the application context is kept, so the loader does not hold on to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }

    @Override
    public boolean handles(Object model) {
        // Claims a model only on API level 29 or higher and only when Glide's MediaStoreUtil
        // recognises it as a MediaStore Uri; the cast means models must be Uri instances.
        Uri uri = (Uri) model;
        return Build.VERSION.SDK_INT >= 29 && com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public LoadData buildLoadData(Object model, int hash, int hash2,
                                         Options options) {
        Uri modelUrl = (Uri) model;
        // The Uri itself, wrapped in an ObjectKey, is the cache key; hash and hash2 go straight to
        // the fetcher.
        ObjectKey signature = new ObjectKey(modelUrl);
        Object projection = MediaStoreUriFetcher.PROJECTION;
        MediaStoreUriFetcher fetcher = new MediaStoreUriFetcher(this.context, this.fileLoader,
                this.uriLoader, modelUrl, hash, hash2, options, this.dataClass);
        return new LoadData(signature, fetcher);
    }
}
