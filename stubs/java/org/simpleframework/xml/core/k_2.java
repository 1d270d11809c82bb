// Stand-in for simple-xml's object scanner as R8 filed it (org.simpleframework.xml.core.k_2),
// built by the merged app.sync.ContactScanner; c.a tells whether the class reads as one value.
package org.simpleframework.xml.core;

import app.sync.ContactDetail;
import app.sync.ContactScanner;
import app.sync.ValueContact;

public class k_2 extends ValueContact {
    public final State c = new State();

    public k_2(ContactDetail detail, ContactScanner scanner) {
        super(detail, scanner);
    }

    public static final class State {
        public boolean a;
    }
}
