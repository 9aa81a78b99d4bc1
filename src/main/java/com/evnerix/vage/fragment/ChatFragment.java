/*
 * Runs a one-to-one chat screen on top of the EaseUI chat fragment, adding extend-menu actions
 * (gallery, camera, voice and video calls, location), a copy-or-delete menu on long-pressed
 * messages, business-card messages and a red-packet (hongbao) flow backed by HTTP calls. Setup
 * runs in onActivityCreated: it reads the saved user data and fragment arguments, hooks itself up
 * as the hongbao click listener and, except for the special accounts, loads the current hongbao
 * state. loadHongBaoInfo stores the token and hongBaoId that giveHongBao and sendHongBao later
 * send. Long-press choices travel as CopyOrDeleteEvent through EventBus back into copyOrDelete on
 * the main thread. The literals "kefu1", "official5" and "official1" switch off the hongbao UI,
 * the profile jump and, for the last two, the input bar.
 */
package com.evnerix.vage.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.find.PaymentOrderActivity;
import com.evnerix.vage.activity.message.VideoCallActivity;
import com.evnerix.vage.activity.message.VoiceCallActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.event.CopyOrDeleteEvent;
import com.evnerix.vage.util.JsonUtils;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.vbean.HongBaoListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends EaseChatFragment implements TextWatcher, View.OnClickListener, EaseChatFragment.OnHongBaoClickListener {

    /**
     * Item ids given to inputMenu.registerExtendMenuItem; menuItemClickListener switches on the
     * same values, so each must stay unique.
     */
    private static final int ITEM_GALLERY = 1;
    private static final int ITEM_CAMERA = 2;
    private static final int ITEM_VOICE_CALL = 3;
    private static final int ITEM_VIDEO_CALL = 4;
    private static final int ITEM_LOCATION = 5;
    private static final int ITEM_CARD = 6;
    private static final int ITEM_GIFT = 7;
    private static final int ITEM_ORDER = 8;

    /**
     * Matched in onActivityResult to turn a returned card selection into a chat message.
     */
    private static final int REQUEST_CODE_CARD = 9;

    private String selfHxUsername;//登录环信的用户名;
    private String userName;
    private String selfHeadIcon;
    private String userId;
    private String selfUserName;
    /**
     * Filled only by loadHongBaoInfo from the "key" preference, then sent with every hongbao
     * request.
     */
    private String token;

    //红包
    private AlertDialog hongBaoDialog;
    private boolean pending;
    private int money;
    private String moneyText;
    private List<HongBaoListBean> hongBaoList = new ArrayList<>();

    private EditText moneyInput;
    private TextView cancelButton;
    private TextView sureButton;
    private JsonUtils hongBaoHelper;
    /**
     * Set from the server by loadHongBaoInfo when the hongbao status is 0 and sent as hid by
     * giveHongBao; stays 0 until then.
     */
    private int hongBaoId;
    private ScrollView scrollView;
    private SharedPreferences preferences;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //限制第一位输入不能为0
        if (moneyInput.getText().toString().trim().indexOf("0") == 0) {
            moneyInput.setText("");
            ToastUtil.show(getActivity(), "首位不能为0");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Dispatches taps on the extend-menu items registered in registerExtendMenuItem; the card,
     * gift and order ids only log.
     */
    private EaseChatExtendMenu.EaseChatExtendMenuItemClickListener menuItemClickListener = new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case ITEM_GALLERY:
                    ChatFragment.this.selectPicFromLocal();
                    Log.i("EaseChatFragment", "onExtendMenuItemClick: ITEM_GALLERY");
                    break;
                case ITEM_CAMERA:
                    ChatFragment.this.selectPicFromCamera();
                    Log.i("EaseChatFragment", "onExtendMenuItemClick: ITEM_CAMERA");
                    break;
                case ITEM_VOICE_CALL:
                    ChatFragment.this.startVoiceCall();
                    Log.i("EaseChatFragment", "onExtendMenuItemClick: ITEM_VOICE_CALL");
                    break;
                case ITEM_VIDEO_CALL:
                    ChatFragment.this.startVideoCall();
                    Log.i("EaseChatFragment", "onExtendMenuItemClick: ITEM_VIDEO_CALL");
                    break;
                case ITEM_LOCATION:
                    // Request code 1 is the same value as ITEM_GALLERY; this class does not handle
                    // it in onActivityResult, so the result only reaches the superclass call.
                    startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), 1);
                    Log.i("EaseChatFragment", "onExtendMenuItemClick: ITEM_LOCATION");
                    break;
                case ITEM_CARD:
                    Log.i("EaseChatFragment", "onExtendMenuItemClick: ITEM_CARD");
                    break;
                case ITEM_GIFT:
                    Log.i("EaseChatFragment", "onExtendMenuItemClick: ITEM_GIFT");
                    break;
                case ITEM_ORDER:
                    Log.i("EaseChatFragment", "onExtendMenuItemClick: ITEM_ORDER");
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first so the base fragment still handles its own request codes before the card
        // case here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CARD:
                    if (data != null) {
                        String cardOwnerNickName = data.getStringExtra("userName");
                        String cardOwnerHeadIcon = data.getStringExtra("userIcon");
                        // Missing extras fall back to 0 for both age and sex.
                        int age = data.getIntExtra("userAge", 0);
                        int sex = data.getIntExtra("userSex", 0);
                        // The visible text is the owner's name plus a fixed suffix, and the card
                        // details travel as message attributes tagged by myExtType, so receivers
                        // must read the attributes rather than the body.
                        EMMessage message = EMMessage.createTxtSendMessage(cardOwnerNickName + "的名片", toChatUsername);
                        message.setAttribute("myExtType", "mingpianType");
                        message.setAttribute("cardOwnerNickName", cardOwnerNickName);
                        message.setAttribute("cardOwnerHeadIcon", cardOwnerHeadIcon);
                        message.setAttribute("cardOwnerAge", age);
                        message.setAttribute("cardOwnerSex", sex);
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }
                    break;
            }
        }
    }

    /**
     * MAIN thread mode keeps the clipboard and list refresh on the UI thread. Flag 1 copies and
     * flag 2 deletes; both act on the superclass field contextMenuMessage, not on a message
     * carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void copyOrDelete(CopyOrDeleteEvent messageEvent) {
        switch (messageEvent.getFlag()) {
            case 1:
                // copy
                clipboard.setPrimaryClip(ClipData.newPlainText(null,
                        ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                break;
            case 2:
                conversation.removeMessage(contextMenuMessage.getMsgId());
                // The list is refreshed after removal from the conversation; otherwise the deleted
                // bubble would stay on screen.
                messageList.refresh();
                break;
            default:
                break;
        }
    }

    //长按消息：复制（仅文字消息）或删除
    @Override
    protected void onMessageBubbleLongClick(EMMessage message) {
        // Text messages get two choices, others only delete. The chosen index becomes the event
        // flag: for text, which 0 gives 1 (copy) and which 1 gives 2 (delete); for other bodies
        // the only item always gives 2.
        final boolean text = message.getBody() instanceof EMTextMessageBody;
        new AlertDialog.Builder(getActivity())
                .setItems(text ? new String[]{"复制", "删除"} : new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new CopyOrDeleteEvent(text ? which + 1 : 2));
                    }
                })
                .show();
    }

    protected void startVoiceCall() {
        // Calls need a live chat-server connection; otherwise only a toast is shown and nothing is
        // started.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            // isComingCall false tells the call screen that this side is dialling toChatUsername;
            // the extend menu is then closed.
            startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * make a video call
     */
    protected void startVideoCall() {
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            // Unlike the voice call, this also passes the peer's display name from the fragment
            // arguments.
            startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", toChatUsername).putExtra("nickname", userName).putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance, and EventBus rejects a second
        // registration, so it is guarded; the only unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadHongBaoInfo() {
        Log.i("EaseChatFragment", "getData: onUserId=" + userId);
        // The token read here is kept in the field and reused by giveHongBao and sendHongBao.
        token = preferences.getString("key", "");
        String url = "https://api.example/dataapi/cg/user/getHongbaoInfo?userId=" + userId;
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, getActivity(), url, AttentionBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                handleResult((AttentionBean) obj);
            }

            public void handleResult(AttentionBean attentionBean) {
                if (attentionBean != null) {
                    if (attentionBean.getRet() == 0) {
                        // Status 0 shows hongbao_rl instead of hongbao_ll and remembers the hid
                        // that the cancel and open actions send; any other status shows
                        // hongbao_ll. A null bean changes nothing.
                        if (attentionBean.getInfo().getStatus() == 0) {
                            hongbao_ll.setVisibility(View.GONE);
                            hongbao_rl.setVisibility(View.VISIBLE);
                            hongBaoId = attentionBean.getInfo().getHid();
                        } else {
                            hongbao_ll.setVisibility(View.VISIBLE);
                            hongbao_rl.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show(getActivity(), attentionBean.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Preferences and arguments are assigned before super.onActivityCreated, so userName and
        // userId are set for any overridden hook the superclass reaches during that call;
        // getArguments must not be null.
        preferences = getActivity().getSharedPreferences("tt", Context.MODE_PRIVATE);
        selfUserName = preferences.getString("USER_NAME", "");
        selfHeadIcon = preferences.getString(AppConstants2.hxHeadKey, "");
        selfHxUsername = preferences.getString("HXUSERNAME", "");

        fragmentArgs = getArguments();
        userName = fragmentArgs.getString("onUserName");
        userId = fragmentArgs.getString("userId");
        super.onActivityCreated(savedInstanceState);
        // Routes the superclass's hongbao buttons to hongBaoClick below.
        setHongBaoClickListener(this);
        // userId is compared with "kefu1" here, while the official accounts are matched on
        // toChatUsername.
        if (!"kefu1".equals(userId) && !"official5".equals(toChatUsername) && !"official1".equals(toChatUsername)) {
            loadHongBaoInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Runs after super.setUpView so these settings override the base layout's title bar and
        // background.
        scrollView = (ScrollView) getView().findViewById(R.id.srcoll);
        if ("official1".equals(toChatUsername)) {
            scrollView.setBackgroundResource(R.color.offical_background);
        } else {
            scrollView.setBackgroundResource(R.color.chat_fragment);
        }
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);
        // Falls back to the chat user name when no display name was passed, e.g. null or "" shows
        // toChatUsername.
        if (userName != null && !"".equals(userName)) {
            titleBar.setTitle(userName);
        } else {
            titleBar.setTitle(toChatUsername);
        }
        titleBar.setLeftImageResource(R.mipmap.go_back);
        // Special accounts get no right-hand icon and no hongbao entry; everyone else gets the
        // profile icon and the hongbao button.
        if ("kefu1".equals(toChatUsername) || "official5".equals(toChatUsername) || "official1".equals(toChatUsername)) {
            titleBar.setRightImageResource(0);
            //隐藏我要发红包按钮
            hideHongBao();
        } else {
            titleBar.setRightImageResource(R.mipmap.chat_right_person);
            showHongBao();
        }
        // 右侧头像点击事件
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("EaseChatFragment", "onClick: onuserid：" + userId);
                // Same guard as onActivityCreated, so the profile screen only opens for ordinary
                // users; openActivityWithUserId then needs userId to be numeric.
                if (!"kefu1".equals(userId) && !"official5".equals(toChatUsername) && !"official1".equals(toChatUsername)) {
                    openActivityWithUserId(PlayerInfoActivity.class, userId);
                }
            }
        });
        // The two official accounts are read-only: the whole input menu is hidden.
        if ("official5".equals(toChatUsername) || "official1".equals(toChatUsername)) {
            inputMenu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        // The "kefu1" user gets only the gallery item; every other chat gets gallery, camera,
        // voice, video and location.
        if ("kefu1".equals(userId)) {
            inputMenu.registerExtendMenuItem("相册", R.mipmap.chat_photo_album, ITEM_GALLERY, menuItemClickListener);
        } else {
            inputMenu.registerExtendMenuItem("相册", R.mipmap.chat_photo_album, ITEM_GALLERY, menuItemClickListener);
            inputMenu.registerExtendMenuItem("拍摄", R.mipmap.chat_camera, ITEM_CAMERA, menuItemClickListener);
            inputMenu.registerExtendMenuItem("语音", R.mipmap.chat_voice_chat2, ITEM_VOICE_CALL, menuItemClickListener);
            inputMenu.registerExtendMenuItem("视频", R.mipmap.chat_video, ITEM_VIDEO_CALL, menuItemClickListener);
            inputMenu.registerExtendMenuItem("位置", R.mipmap.chat_position, ITEM_LOCATION, menuItemClickListener);
        }
    }

    /**
     * 启动页面并携带用户id
     *
     * @param cls    要启动的页面
     * @param userId 跳转到下个页面要携带id
     */
    public void openActivityWithUserId(Class<? extends Activity> cls, String userId) {
        Intent intent = new Intent(getActivity(), cls);
        // The id travels as an int, so the string must parse as one; null or non-numeric text
        // makes parseInt throw NumberFormatException.
        intent.putExtra("userId", Integer.parseInt(userId));
        startActivity(intent);
    }


    @Override
    public void hongBaoClick(int type) {
        // Types 1 and 2 send a fixed amount at once (1000 and 2000), type 3 asks for an amount,
        // and types 4 and 5 pass their type number to giveHongBao.
        switch (type) {
            case 1:
                //白金包
                money = 1000;
                Log.i("EaseChatFragment", "hongBaoClick: 白金包");
                sendHongBao();
                break;
            case 2:
                //黄金包
                money = 2000;
                Log.i("EaseChatFragment", "hongBaoClick: 黄金包");
                sendHongBao();
                break;
            case 3:
                //黑金包
                Log.i("EaseChatFragment", "hongBaoClick: 黑金包");
                // Prevents a second dialog while one is already open; a dismissed dialog may be
                // rebuilt.
                if (hongBaoDialog == null || !hongBaoDialog.isShowing()) {
                    showHongBaoDialog();
                }
                break;
            case 4:
                //取消红包
                Log.i("EaseChatFragment", "hongBaoClick: 取消红包");
                giveHongBao(type);
                break;
            case 5:
                //打开红包
                Log.i("EaseChatFragment", "hongBaoClick: 打开红包");
                giveHongBao(type);
                break;
        }
    }

    /**
     * The type goes to the server unchanged with the stored hongBaoId; on ret 0 the UI switches
     * back to hongbao_ll, the same state as a non-zero status in loadHongBaoInfo.
     */
    private void giveHongBao(int type) {
        String url = "https://api.example/dataapi/cg/user/giveHongbao?type=" + type + "&" + "hid=" + hongBaoId;
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, getActivity(), url, AttentionBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                handleResult((AttentionBean) obj);
            }

            public void handleResult(AttentionBean attentionBean) {
                if (attentionBean != null) {
                    if (attentionBean.getRet() == 0) {
                        hongbao_ll.setVisibility(View.VISIBLE);
                        hongbao_rl.setVisibility(View.GONE);
                    } else {
                        ToastUtil.show(getActivity(), attentionBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * builder.show() returns the dialog, which is kept so hongBaoClick can skip duplicates and the
     * cancel button can dismiss it.
     */
    private void showHongBaoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.My_Dialog);//创建一个AlertDialog
        View redDialog = View.inflate(getActivity(), R.layout.input_black_hongbao, null);
        builder.setView(redDialog);
        builder.setCancelable(true);
        bindDialogViews(redDialog);
        hongBaoDialog = builder.show();
    }

    /**
     * Each new dialog rebinds these fields, so they always point at the latest dialog's views;
     * this fragment handles both the clicks and the text changes.
     */
    private void bindDialogViews(View view) {
        sureButton = (TextView) view.findViewById(R.id.v_red_sure);
        cancelButton = (TextView) view.findViewById(R.id.v_red_cancel);
        moneyInput = (EditText) view.findViewById(R.id.v_red_money_num);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        moneyInput.setOnClickListener(this);
        moneyInput.addTextChangedListener(this);
        // The cursor stays hidden until the amount field is tapped.
        moneyInput.setCursorVisible(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_red_money_num:
                //edittext获取焦点才能弹出软键盘
                moneyInput.setCursorVisible(true);
                // Tapping the amount field clears any amount left over from the fixed-amount
                // buttons.
                money = 0;
                break;

            case R.id.v_red_cancel:
                if (hongBaoDialog != null && hongBaoDialog.isShowing()) {
                    hongBaoDialog.dismiss();
                }
                break;

            case R.id.v_red_sure:
                moneyInput.setCursorVisible(true);
                moneyText = moneyInput.getText().toString().trim();
                // Empty input does nothing. The amount must be strictly above 2500: "2600" is
                // sent, "2500" only shows the toast.
                if (!TextUtils.isEmpty(moneyText)) {
                    money = Integer.parseInt(moneyText);
                    if (money > 2500) {
                        //调用服务器接口发红包
                        Log.i("EaseChatFragment", "money: " + money);
                        sendHongBao();
                    } else {
                        ToastUtil.show(getActivity(), "金额必须大于2500");
                    }
                }
                break;
        }
    }

    /**
     * Posts userId, the current money and type 2 as multipart form fields. A ret of 0 opens the
     * payment screen; other replies show the server message.
     */
    private void sendHongBao() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("money", money);
        params.put("type", 2);
        OkHttpUtils.getInstance().postMultipart(token, "https://api.example/dataapi/cg/user/sendHongbao", params, new OkHttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                // The parse runs in the callback; only the UI work below is moved to the main
                // thread with runOnUiThread.
                final AttentionBean attentionBean = new Gson().fromJson(result, AttentionBean.class);
                final Activity activity = getActivity();
                // If the fragment has left its activity by the time the reply arrives, the result
                // is dropped, since there is no context for toasts or starting activities.
                if (activity == null) {//已离开页面
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (attentionBean == null) {
                            ToastUtil.show(getActivity(), "网络异常，请稍后重试");
                        } else if (attentionBean.getRet() == 0) {
                            Intent intent = new Intent(getActivity(), PaymentOrderActivity.class);
                            // money is read when the reply is handled, not when the request was
                            // sent, so a later change to the field in between would be passed on.
                            intent.putExtra("money", money);
                            intent.putExtra("indentid", Integer.parseInt(userId));
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(getActivity(), attentionBean.getMsg());
                        }
                    }
                });
            }
        });
    }
}
