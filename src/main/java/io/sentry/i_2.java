/*
 * A timer task that, when the timer fires, turns scrolling back on for the ScrollLayout given as
 * target by setting its scrollEnabled flag; run casts target without checking kind.
 */
package io.sentry;

import com.jaltavio.emenupad.view.ScrollLayout;

import java.util.TimerTask;

/**
 * The app's timer task, filed by the optimizer under this package name. Kind 2: once the page
 * snap of a ScrollLayout has run, scrolling is allowed again.
 */
public final class i_2 extends TimerTask {
    public final int kind;
    public final Object target;

    public i_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((ScrollLayout) target).scrollEnabled = true;
    }
}
