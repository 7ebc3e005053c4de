// Stand-in for ChatKit's registry of message view holders (the chat UI library is not served by any registry).
package com.stfalcon.chatkit.messages;

import com.stfalcon.chatkit.commons.models.IMessage;

public class MessageHolders {

    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }
}
