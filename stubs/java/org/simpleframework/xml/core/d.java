// Stand-in for simple-xml's constructor scanner as R8 filed it (org.simpleframework.xml.core.d),
// built by the merged app.sync.ClassScanner. It only keeps what it was built from.
package org.simpleframework.xml.core;

import app.sync.ContactDetail;
import app.sync.ContactScanner;

public final class d {
    public final ContactDetail detail;
    public final ContactScanner scanner;

    public d(ContactDetail detail, ContactScanner scanner) {
        this.detail = detail;
        this.scanner = scanner;
    }
}
