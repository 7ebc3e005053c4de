// Stand-in for Ably's realtime connection: in this process it connects and closes at once, telling its listeners (the hosted realtime service can't be reached from here).
package io.ably.lib.realtime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Connection {
    public ConnectionState state = ConnectionState.initialized;
    private final List<ConnectionStateListener> listeners = new CopyOnWriteArrayList<>();

    public void on(ConnectionStateListener listener) {
        listeners.add(listener);
    }

    public void connect() {
        if (state == ConnectionState.connected) return;
        change(ConnectionState.connecting);
        change(ConnectionState.connected);
    }

    public void close() {
        if (state == ConnectionState.closed) return;
        change(ConnectionState.closing);
        change(ConnectionState.closed);
    }

    private void change(ConnectionState current) {
        ConnectionStateListener.ConnectionStateChange change = new ConnectionStateListener.ConnectionStateChange(state, current);
        state = current;
        for (ConnectionStateListener listener : listeners) listener.onConnectionStateChanged(change);
    }
}
