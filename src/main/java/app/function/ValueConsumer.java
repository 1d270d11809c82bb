/*
 * A one-method consumer that also fits RxJava's Consumer type.
 */
package app.function;

/**
 * Takes a value and gives nothing back; usable as an RxJava consumer.
 */
public interface ValueConsumer extends io.reactivex.functions.Consumer {
    void accept(Object value);
}
