// Stand-in for simple-xml's date transforms as R8 filed them (org.simpleframework.xml.transform.a_2),
// built by the merged app.sync.ConfirmListener: with a type, java.util.Date and the java.sql date
// types; without, GregorianCalendar. Text uses simple-xml's date pattern.
package org.simpleframework.xml.transform;

import java.util.Date;
import java.util.GregorianCalendar;

import app.transform.DateFormatHolder;
import app.transform.Transform;

public final class a_2 implements Transform {
    public final Class type;
    public final DateFormatHolder holder = new DateFormatHolder("yyyy-MM-dd HH:mm:ss.S z");

    public a_2(Class type) {
        this.type = type;
    }

    public a_2() {
        this.type = GregorianCalendar.class;
    }

    @Override
    public Object read(String value) throws InvalidFormatException {
        Date date;
        synchronized (holder) {
            try {
                // Only the full pattern is tried; simple-xml's DateType also reads shorter date
                // forms, choosing the pattern by the text's length.
                date = holder.format.parse(value);
            } catch (java.text.ParseException e) {
                throw new InvalidFormatException("Invalid date %s", value);
            }
        }
        if (type == GregorianCalendar.class) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            return calendar;
        }
        try {
            return type.getDeclaredConstructor(long.class).newInstance(date.getTime());
        } catch (ReflectiveOperationException e) {
            throw new InvalidFormatException("Cannot create %s", type);
        }
    }

    @Override
    public String write(Object value) {
        Date date = value instanceof GregorianCalendar ? ((GregorianCalendar) value).getTime() : (Date) value;
        synchronized (holder) {
            return holder.format.format(date);
        }
    }
}
