// Stand-in for Glide's package-private QMediaStoreUriLoader.QMediaStoreUriFetcher, named
// app.model.MediaStoreUriFetcher by the merged app.model.MediaStoreUriLoader. It reads the data
// through the uri loader's own fetcher.
package app.model;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

public final class MediaStoreUriFetcher implements DataFetcher {
    public static final String[] PROJECTION = {MediaStore.MediaColumns.DATA};

    public final Context context;
    public final ModelLoader fileLoader;
    public final ModelLoader uriLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final Options options;
    public final Class dataClass;
    public volatile DataFetcher delegate;

    public MediaStoreUriFetcher(Context context, ModelLoader fileLoader, ModelLoader uriLoader, Uri uri,
                                int width, int height, Options options, Class dataClass) {
        this.context = context;
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        // Always reads through uriLoader; Glide instead queries the file path and reads through
        // fileLoader when external storage is legacy, and skips the load entirely if cancel came
        // first.
        ModelLoader.LoadData data = uriLoader.buildLoadData(uri, width, height, options);
        if (data == null) {
            callback.onLoadFailed(new IllegalArgumentException("Failed to build fetcher for: " + uri));
            return;
        }
        delegate = data.fetcher;
        delegate.loadData(priority, callback);
    }

    @Override
    public void cleanup() {
        DataFetcher local = delegate;
        if (local != null) {
            local.cleanup();
        }
    }

    @Override
    public void cancel() {
        DataFetcher local = delegate;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public Class getDataClass() {
        return dataClass;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
