// Stand-in for ChatKit's registry of message view holders (the chat UI library is not served by any registry).
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.R;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageHolders {
    private static final int INCOMING_TEXT = 0, OUTCOMING_TEXT = 1, INCOMING_IMAGE = 2, OUTCOMING_IMAGE = 3;

    /** Holder class and layout per view type: the four above, then an incoming and an outcoming one per content type. */
    private final List<Class<? extends BaseMessageViewHolder<?>>> holders = new ArrayList<>(Arrays.asList(null, null, null, null));
    private final List<Integer> layouts = new ArrayList<>(Arrays.asList(0, 0, 0, 0));
    private final List<Byte> contentTypes = new ArrayList<>();
    private final List<ContentChecker<?>> checkers = new ArrayList<>();

    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        return set(INCOMING_TEXT, holder, layout);
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        return set(OUTCOMING_TEXT, holder, layout);
    }

    public MessageHolders setIncomingImageHolder(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        return set(INCOMING_IMAGE, holder, layout);
    }

    public MessageHolders setOutcomingImageConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        return set(OUTCOMING_IMAGE, holder, layout);
    }

    public MessageHolders registerContentType(byte type, Class<? extends BaseMessageViewHolder<?>> incomingHolder, int incomingLayout,
                                              Class<? extends BaseMessageViewHolder<?>> outcomingHolder, int outcomingLayout,
                                              ContentChecker<?> contentChecker) {
        contentTypes.add(type);
        checkers.add(contentChecker);
        holders.add(incomingHolder);
        layouts.add(incomingLayout);
        holders.add(outcomingHolder);
        layouts.add(outcomingLayout);
        return this;
    }

    private MessageHolders set(int viewType, Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        holders.set(viewType, holder);
        layouts.set(viewType, layout);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    int getViewType(IMessage message, String senderId) {
        int outcoming = message.getUser().getId().equals(senderId) ? 1 : 0;
        for (int i = 0; i < contentTypes.size(); i++) {
            if (((ContentChecker) checkers.get(i)).hasContentFor(message, contentTypes.get(i))) return 4 + 2 * i + outcoming;
        }
        boolean image = message instanceof MessageContentType.Image && ((MessageContentType.Image) message).getImageUrl() != null;
        return (image ? INCOMING_IMAGE : INCOMING_TEXT) + outcoming;
    }

    /** Inflates the layout of the view type and builds its holder through the holder's (View, Object) constructor. */
    BaseMessageViewHolder<?> create(ViewGroup parent, int viewType, ImageLoader imageLoader) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        try {
            // Only the (View, Object) constructor is looked up, without setAccessible, and its
            // payload is always null. So a holder with just a (View) constructor or a non-public
            // one ends in IllegalStateException. ChatKit falls back to a (View) constructor, makes
            // the one it finds accessible and passes the payload given with the holder's config.
            BaseMessageViewHolder<?> holder = holders.get(viewType).getDeclaredConstructor(View.class, Object.class).newInstance(view, null);
            holder.imageLoader = imageLoader;
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + holders.get(viewType), e);
        }
    }

    /** Finds the text, time, avatar and image views of its layout by ChatKit's ids and fills those there are. */
    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {
        protected Object payload;
        protected ImageLoader imageLoader;
        protected TextView text;
        protected TextView time;
        protected ImageView userAvatar;
        protected ImageView image;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
            text = itemView.findViewById(R.id.messageText);
            time = itemView.findViewById(R.id.messageTime);
            userAvatar = itemView.findViewById(R.id.messageUserAvatar);
            image = itemView.findViewById(R.id.image);
        }

        /**
         * ChatKit's base holder leaves onBind abstract, while this one fills the views itself. It
         * also calls the image loader without a null check, whereas ChatKit skips the image and
         * hides the avatar when no loader is given.
         */
        public void onBind(MESSAGE message) {
            if (text != null) text.setText(message.getText());
            if (image != null && message instanceof MessageContentType.Image) {
                imageLoader.loadImage(image, ((MessageContentType.Image) message).getImageUrl(), null);
            }
            if (time != null) time.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
            if (userAvatar != null) {
                String avatar = message.getUser().getAvatar();
                boolean shown = avatar != null && !avatar.isEmpty();
                userAvatar.setVisibility(shown ? View.VISIBLE : View.GONE);
                if (shown) imageLoader.loadImage(userAvatar, avatar, null);
            }
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class IncomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseMessageViewHolder<MESSAGE> {
        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseMessageViewHolder<MESSAGE> {
        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }
}
