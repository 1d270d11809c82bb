package app.page;

/**
 * What ScrollLayout tells the screen that owns it (setCallBack) about its pages.
 */
public interface PageChangeListener {
    /**
     * A move to this page has started: the snap animation begins, or setToScreen jumps there.
     */
    void onPageScrollStarted(int page);

    /**
     * Scrolling has come to rest on this page.
     */
    void onPageChanged(int page);

    /**
     * A fling went past the first page. Returning false lets the layout snap back.
     */
    boolean moveToPrevious();

    /**
     * A fling went past the last page; the layout snaps back afterwards whatever is returned.
     */
    boolean moveToNext();
}
