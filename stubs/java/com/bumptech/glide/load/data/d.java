package com.bumptech.glide.load.data;

/**
 * Stand-in for Glide's data fetcher callback as the merged code names it (optimizer name d),
 * written from the caller app.handlers.MultiHolder: f(data) when the data is ready, c(e) when the
 * load failed.
 */
public interface d {
    void f(Object data);

    void c(Exception e);
}
