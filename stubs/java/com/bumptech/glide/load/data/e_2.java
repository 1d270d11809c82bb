package com.bumptech.glide.load.data;

import com.bumptech.glide.load.DataSource;

/**
 * Stand-in for Glide's data fetcher as the merged code names it (optimizer name e_2), written from
 * the callers app.handlers.MultiHolder and app.model.FetchRequest: d() tells where the data comes
 * from.
 */
public interface e_2 {
    DataSource d();
}
