package io.reactivex.internal.schedulers;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Stand-in for RxJava 2's package-private trampoline worker (optimizer name q_2), written from the
 * merged caller app.dialog.MultiTaskRunnable: b is the queue of waiting tasks.
 */
public final class q_2 {
    public final PriorityBlockingQueue<Object> b = new PriorityBlockingQueue<>();
}
