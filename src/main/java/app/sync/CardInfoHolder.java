package app.sync;

/**
 * The member card chosen for the current order (DataStore.pendingOrder). Its values are kept as
 * plain objects; callers cast them to the text they expect.
 */
public final class CardInfoHolder {
    /**
     * The desk the card was taken for; a desk change drops the card (DataStore.setCurrentDesk).
     */
    public Object deskId = "";

    public CardInfoHolder() {
    }
}
