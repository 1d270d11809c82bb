/*
 * The same contract as ValueConsumer, and also an RxJava Consumer.
 */
package app.function;

/**
 * Takes a value and gives nothing back; usable as an RxJava consumer.
 */
public interface g_2 extends io.reactivex.functions.Consumer {
    void accept(Object value);
}
