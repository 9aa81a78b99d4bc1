// Stand-in for the chat UI kit's message list: one row per message of the conversation (a text's
// words, "[图片]" for a picture); a long press on a row reports its message.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Non-text bodies all get this text; the kit draws each body type.
 */
public class EaseChatMessageList extends LinearLayout {

    /**
     * The kit's listener also reports bubble clicks, resends and avatar clicks.
     */
    public interface MessageListItemClickListener {
        void onBubbleLongClick(EMMessage message);
    }

    private EMConversation conversation;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void init(EMConversation conversation, MessageListItemClickListener itemClickListener) {
        this.conversation = conversation;
        this.itemClickListener = itemClickListener;
        refresh();
    }

    public void refresh() {
        removeAllViews();
        for (final EMMessage message : conversation.getAllMessages()) {
            TextView row = new TextView(getContext());
            row.setPadding(16, 8, 16, 8);
            row.setText(message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "[图片]");
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onBubbleLongClick(message);
                    return true;
                }
            });
            addView(row);
        }
    }
}
