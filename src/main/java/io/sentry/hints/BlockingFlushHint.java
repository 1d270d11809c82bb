/*
 * Lets a caller wait, up to a fixed timeout, for a flush to be signalled through a latch with a
 * count of one. d blocks until the latch is counted down or the timeout passes, and returns true
 * only in the first case. An interrupt restores the thread's interrupt flag, logs an error and
 * returns false. Subclasses supply e and f for SentryId items.
 */
package io.sentry.hints;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.protocol.SentryId;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BlockingFlushHint implements e_2 {
  // flush timeout in milliseconds
  public final long c;
  // counted down once the flush has finished
  public final CountDownLatch b;
  public final ILogger d;

  public BlockingFlushHint(long timeoutMillis, ILogger logger) {
    this.c = timeoutMillis;
    this.b = new CountDownLatch(1);
    this.d = logger;
  }

  @Override
  public final boolean d() {
    try {
      return b.await(c, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      d.log(
          SentryLevel.ERROR, "Exception while awaiting for flush in BlockingFlushHint", e);
      return false;
    }
  }

  public abstract boolean e(SentryId item);

  public abstract void f(SentryId item);
}
