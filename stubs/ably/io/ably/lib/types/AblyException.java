// Stand-in for Ably's client error (the hosted realtime service can't be reached from here).
package io.ably.lib.types;

public class AblyException extends Exception {
    public AblyException(String message) {
        super(message);
    }
}
