/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package app.callback;

public interface CallbackMarker {
}
