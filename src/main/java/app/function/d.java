/*
 * A single-method callback that receives one value.
 */
package app.function;

/**
 * Takes a value and gives nothing back.
 */
public interface d {
    void e(Object value);
}
