/*
 * Carries two separate sets of state, each filled by its own constructor. The no-argument
 * constructor leaves every card field as an empty string. The second constructor sets only scanner
 * and access, which getDetail needs. getDetail builds a ContactDetail for a class on the first
 * request and serves the cached one afterwards.
 */
package app.sync;

import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.util.ConcurrentCache;

/**
 * The member card chosen for the current order (DataStore.pendingOrder), as the member screens
 * fill it. Its values are kept as plain objects; callers cast them to the text they expect.
 */
public final class CardInfoHolder {
    public Object cardId = "";
    public Object cardUid = "";
    public Object cardNo = "";
    public Object customerName = "";
    /**
     * The member's phone, also the customer sent with the order.
     */
    public Object phone = "";
    public Object memberNo = "";
    public Object cardType = "";
    /**
     * The desk the card was taken for; a desk change drops the card (DataStore.setCurrentDesk).
     */
    public Object deskNo = "";

    public CardInfoHolder() {
    }

    /**
     * Only cardType has a setter; the other card fields are assigned directly by callers.
     */
    public final void setCardType(String cardType) {
        this.cardType = cardType;
    }

    // Detail lookup of the ContactScanner role: the classes' details, read once per class.
    public ContactScanner scanner;
    public DefaultType access;
    public final ConcurrentCache details = new ConcurrentCache();

    public CardInfoHolder(ContactScanner scanner, DefaultType access) {
        this.scanner = scanner;
        this.access = access;
    }

    public ContactDetail getDetail(Class type) {
        ContactDetail detail = (ContactDetail) details.fetch(type);
        // On a miss the detail is built from the class and access, then cached, so later calls for
        // the same class skip construction.
        if (detail == null) {
            detail = new ContactDetail(type, access);
            details.cache(type, detail);
        }
        return detail;
    }
}
