// Stand-in for the app's copy of the chat UI kit's chat screen, with its red-packet panels. The chat
// server is a host: messages go to the chat SDK stand-in, which keeps them in memory. The views are
// built in code; those the app looks up carry the ids its resources define under the same names
// (title_bar, srcoll, hongbao_ll, hongbao_rl).
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EaseChatFragment extends Fragment {

    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    /** The red-packet panels' buttons: 1 白金包, 2 黄金包, 3 黑金包, 4 cancel and 5 open a pending one. */
    public interface OnHongBaoClickListener {
        void hongBaoClick(int type);
    }

    protected Bundle fragmentArgs;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected ClipboardManager clipboard;
    protected EMMessage contextMenuMessage;
    protected EaseTitleBar titleBar;
    protected View hongbao_ll;
    protected View hongbao_rl;
    private OnHongBaoClickListener hongBaoClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(context);
        titleBar.setId(id("title_bar"));
        root.addView(titleBar);
        hongbao_ll = panel(root, "hongbao_ll", 1, "白金包", "黄金包", "黑金包");
        hongbao_rl = panel(root, "hongbao_rl", 4, "取消红包", "打开红包");
        ScrollView scroll = new ScrollView(context);
        scroll.setId(id("srcoll"));
        messageList = new EaseChatMessageList(context);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu(context);
        root.addView(inputMenu);
        return root;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getActivity().getPackageName());
    }

    /** A hidden row of buttons calling hongBaoClick with firstType, firstType + 1, ... */
    private View panel(LinearLayout root, String name, int firstType, String... labels) {
        LinearLayout panel = new LinearLayout(root.getContext());
        panel.setId(id(name));
        panel.setVisibility(View.GONE);
        for (int i = 0; i < labels.length; i++) {
            final int type = firstType + i;
            TextView button = new TextView(root.getContext());
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 24, 0, 24);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hongBaoClickListener != null) {
                        hongBaoClickListener.hongBaoClick(type);
                    }
                }
            });
            panel.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(panel);
        return panel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        toChatUsername = fragmentArgs.getString("userId");
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        registerExtendMenuItem();
        setUpView();
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        messageList.init(conversation, new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                onMessageBubbleLongClick(message);
            }
        });
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }
        });
    }

    /** A long press on a message, once it is the context menu's message (the app's screen offers its menu). */
    protected void onMessageBubbleLongClick(EMMessage message) {
    }

    /** Adds the extend menu's items (none here: the app's screen registers its own). */
    protected void registerExtendMenuItem() {
    }

    protected void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
    }

    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_CODE_LOCAL);
    }

    protected void selectPicFromCamera() {
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the "data"
        // extra, which onActivityResult saves and sends; the chat UI kit instead passes a file for
        // the full picture and sends that file.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    /** Sends the picture picked, or the one taken (the camera's picture, kept in a file). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
            // The picked content URI's text is sent as the image path; the chat UI kit instead
            // resolves the URI to a file path before sending.
            sendMessage(EMMessage.createImageSendMessage(data.getData().toString(), false, toChatUsername));
        } else if (requestCode == REQUEST_CODE_CAMERA && data.getParcelableExtra("data") != null) {
            File file = new File(getActivity().getCacheDir(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            sendMessage(EMMessage.createImageSendMessage(file.getPath(), false, toChatUsername));
        }
    }

    public void setHongBaoClickListener(OnHongBaoClickListener listener) {
        hongBaoClickListener = listener;
    }

    /** Shows the send panel (getting a pending red packet swaps in the other). */
    public void showHongBao() {
        hongbao_ll.setVisibility(View.VISIBLE);
    }

    public void hideHongBao() {
        hongbao_ll.setVisibility(View.GONE);
        hongbao_rl.setVisibility(View.GONE);
    }
}
