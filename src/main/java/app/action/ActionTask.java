/*
 * Lets dialogs hand their result back through two optional hooks, each of which does nothing
 * unless an implementer overrides it.
 */
package app.action;

/**
 * An action a dialog hands its result to: a quantity dialog calls confirmQuantity once the amount
 * is entered, the flavour picker calls onSelectionChanged after saving. Each implementer overrides
 * the one it takes part in.
 */
public interface ActionTask {
    default void confirmQuantity() {
    }

    default void onSelectionChanged() {
    }
}
