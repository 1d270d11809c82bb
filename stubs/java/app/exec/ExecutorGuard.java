package app.exec;

/**
 * Stand-in for the private thread factory state of Glide's GlideExecutor, written from the merged
 * caller app.dialog.MultiTaskRunnable: strictMode makes network access on the thread fatal.
 */
public final class ExecutorGuard {
    public boolean strictMode;

    public ExecutorGuard(boolean strictMode) {
        this.strictMode = strictMode;
    }
}
