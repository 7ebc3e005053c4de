// Stand-in for Ably's realtime client, working in this process only (the hosted realtime service can't be reached from here).
package io.ably.lib.realtime;

import java.util.HashMap;
import java.util.Map;

public class AblyRealtime {
    public final Connection connection = new Connection();
    public final Channels channels = new Channels();

    /** The key names the app's account on the hosted service; in this process there is none to check. */
    public AblyRealtime(String key) {
    }

    public class Channels {
        private final Map<String, Channel> byName = new HashMap<>();

        public synchronized Channel get(String name) {
            return byName.computeIfAbsent(name, key -> new Channel(key, connection));
        }
    }
}
