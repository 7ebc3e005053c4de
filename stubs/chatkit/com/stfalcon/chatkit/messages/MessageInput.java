// Stand-in for ChatKit's message input: a text field, a send button that hands the text to the input listener, an attachments button (the chat UI library is not served by any registry).
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.stfalcon.chatkit.R;

public class MessageInput extends LinearLayout {
    private final EditText input;
    private final ImageButton attachmentButton;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        attachmentButton = new ImageButton(context);
        attachmentButton.setId(R.id.attachmentButton);
        attachmentButton.setImageResource(android.R.drawable.ic_input_add);
        attachmentButton.setVisibility(GONE);
        attachmentButton.setOnClickListener(v -> attachmentsListener.onAddAttachments());
        input = new EditText(context);
        input.setId(R.id.messageInput);
        ImageButton send = new ImageButton(context);
        send.setId(R.id.messageSendButton);
        send.setImageResource(android.R.drawable.ic_menu_send);
        // The send button stays enabled here, whereas ChatKit disables it while the field is
        // empty.
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (inputListener != null && !text.trim().isEmpty() && inputListener.onSubmit(text)) input.setText("");
        });
        addView(attachmentButton);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(send);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
        // ChatKit shows this button from the layout's showAttachmentButton attribute, not from
        // whether a listener is set.
        attachmentButton.setVisibility(attachmentsListener != null ? VISIBLE : GONE);
    }
}
