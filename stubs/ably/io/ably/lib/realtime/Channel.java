// Stand-in for Ably's realtime channel: a publish reaches every subscriber of that channel name in this process whose connection is up (the hosted realtime service can't be reached from here).
package io.ably.lib.realtime;

import io.ably.lib.types.AblyException;
import io.ably.lib.types.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Channel {
    /** The attached channels of every client in this process, by name. */
    private static final Map<String, List<Channel>> attached = new HashMap<>();

    public final String name;
    private final Connection connection;
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public interface MessageListener {
        void onMessage(Message message);
    }

    Channel(String name, Connection connection) {
        this.name = name;
        this.connection = connection;
    }

    public void subscribe(MessageListener listener) {
        listeners.add(listener);
        synchronized (attached) {
            List<Channel> channels = attached.computeIfAbsent(name, key -> new ArrayList<>());
            if (!channels.contains(this)) channels.add(this);
        }
    }

    public void publish(Message message) throws AblyException {
        if (connection.state != ConnectionState.connected) throw new AblyException("Connection is " + connection.state);
        List<Channel> channels;
        synchronized (attached) {
            channels = new ArrayList<>(attached.getOrDefault(name, new ArrayList<>()));
        }
        for (Channel channel : channels) {
            if (channel.connection.state != ConnectionState.connected) continue;
            for (MessageListener listener : channel.listeners) listener.onMessage(message);
        }
    }

    public void detach() {
        synchronized (attached) {
            List<Channel> channels = attached.get(name);
            if (channels != null) channels.remove(this);
        }
    }
}
