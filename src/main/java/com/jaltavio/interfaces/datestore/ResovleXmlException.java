/*
 * Checked exception that carries only a message, so callers must catch it or declare it.
 */
package com.jaltavio.interfaces.datestore;

public class ResovleXmlException extends Exception {

    private static final long serialVersionUID = -3238013589756218512L;

    public ResovleXmlException(String string) {
        super(string);
    }
}
