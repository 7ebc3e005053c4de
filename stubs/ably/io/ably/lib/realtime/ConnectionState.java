// Stand-in for Ably's connection states (the hosted realtime service can't be reached from here).
package io.ably.lib.realtime;

public enum ConnectionState {
    initialized, connecting, connected, disconnected, suspended, closing, closed, failed
}
