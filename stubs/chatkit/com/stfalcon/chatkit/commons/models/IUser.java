// Stand-in for ChatKit's author model (the chat UI library is not served by any registry).
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
