package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.e_2;

/**
 * Stand-in for Glide's package-private "fetcher ready" callback (optimizer name b_2), written from
 * the caller app.handlers.MultiHolder: b(...) hands on fetched data, c(...) reports a failed
 * fetch, n() asks to run the load again on Glide's own thread.
 */
public interface b_2 {
    void b(Object sourceKey, Object data, e_2 fetcher, DataSource dataSource, Object attemptedKey);

    void c(Object attemptedKey, Exception e, e_2 fetcher, DataSource dataSource);

    void n();
}
