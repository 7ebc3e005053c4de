// Stand-in for Ably's realtime message (the hosted realtime service can't be reached from here).
package io.ably.lib.types;

public class Message {
    public String name;
    public Object data;
    public String clientId;

    public Message(String name, Object data, String clientId) {
        this.name = name;
        this.data = data;
        this.clientId = clientId;
    }
}
