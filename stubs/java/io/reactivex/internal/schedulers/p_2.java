package io.reactivex.internal.schedulers;

/**
 * Stand-in for RxJava 2's package-private trampoline task (optimizer name p_2), written from the
 * merged caller app.dialog.MultiTaskRunnable: e marks the task disposed.
 */
public final class p_2 {
    public volatile boolean e;
}
