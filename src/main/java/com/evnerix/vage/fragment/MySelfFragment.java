/*
 * Shows the signed-in user's profile page. Each time the fragment is un-hidden it paints the last
 * cached profile JSON, then fetches fresh profile data with the stored key, caches it and passes
 * it through a Handler to showInfo. showInfo fills the views and keeps userId, headIcon and the
 * money figures in fields, which the start helpers later copy into intents when rows are tapped.
 * The home-page and video verification rows first fetch a status on a worker thread and store it
 * with a loaded flag. They then branch on that status to open a checking page, a revise dialog or
 * an application page.
 */
package com.evnerix.vage.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnerix.vage.R;
import com.evnerix.vage.cache.DataCache;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.activity.my.AccountActivity;
import com.evnerix.vage.activity.my.AddVCertificationActivity;
import com.evnerix.vage.activity.my.BalanceActivity;
import com.evnerix.vage.activity.my.BeNobleActivity;
import com.evnerix.vage.activity.my.CertificateCheckingActivity;
import com.evnerix.vage.activity.my.EditPersonActivity;
import com.evnerix.vage.activity.my.HongBaoListActivity;
import com.evnerix.vage.activity.my.MakeMoneyActivity;
import com.evnerix.vage.activity.my.MyGradeActivity;
import com.evnerix.vage.activity.my.MyTidingsActivity;
import com.evnerix.vage.activity.my.SettingsActivity;
import com.evnerix.vage.activity.my.UpFirstActivity;
import com.evnerix.vage.activity.my.VideoCertificationActivtity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.bean.AddVBean;
import com.evnerix.vage.bean.MyselfBean;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.util.OkHttpUtils;

/**
 * Acts as the one click listener for every tappable view; onClick switches on the view id.
 */
public class MySelfFragment extends Fragment implements View.OnClickListener {

    private ImageView backgroundImage, addVIcon;

    private TextView nameText, sexText, levelText, saveText, myselfText, balanceText, unreadTidingsText, withdrawText, rechargeText;

    private RelativeLayout balancesLayout, redRecordLayout, makeCashLayout, myLevelLayout, myTidingsLayout, addVLayout, customServiceLayout, settingsLayout, toHomeLayout, beNobleLayout;

    private LinearLayout rechargeLayout,withdrawLayout;

    /**
     * Filled only by showInfo from the server profile, so they stay 0.0 until the first profile is
     * shown, and intents built before then carry zeros.
     */
    private double money, moneyBack, hongbaoGetMoney, moneyIncomeGet, moneyIncomeSend;

    private SharedPreferences prefs;

    /**
     * key is read from prefs in onCreate and sent with every request; headIcon is set by showInfo
     * and passed on to MakeMoneyActivity.
     */
    private String key,headIcon;

    /**
     * Reset to 0 on the recharge tap and sent as the "flag" extra by startActivityWithFlag when
     * called with 112.
     */
    private int rechargeFlag;

    private final int ROLE_NORMAL = 0, ROLE_ONE = 1, ROLE_TWO = 1, ROLE_THREE = 2;

    private ImageView videoCertImage;//视频认证图标

    /**
     * Set from the getIndexVarify response and read only after addVStatusLoaded is true; 0 opens
     * the checking page, any other value opens UpFirstActivity.
     */
    private int addVStatus; // 0：认证中

    /**
     * Once set true it stays true, but each tap still refetches the status, so openToHome always
     * sees the latest value.
     */
    private boolean addVStatusLoaded;

    private Context context;

    /**
     * Created once by showAddVRevisePopup and reused afterwards; its button listeners dismiss it
     * through this field.
     */
    private Dialog addVDialog;

    private static final  int REQUEST_EDIT_PERSON = 411, REQUEST_CODE = 100;

    /**
     * Also set to 2 when a successful response has no info object, which sends the user to the
     * certification application page.
     */
    private int videoVerifyStatus;//0审核中，1成功，2未认证

    private boolean videoVerifyStatusLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On the first attach this runs before onCreate has read the key, so it logs false.
        Log.i("", "onAttach: key set: " + !TextUtils.isEmpty(key));
        // Kept for building intents, showing toasts, loading images with Glide and reading colour
        // resources.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private prefs file "tt"; when no key is stored, an empty string is sent with requests.
        prefs = getActivity().getSharedPreferences("tt", Context.MODE_PRIVATE);
        key = prefs.getString("key", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.myself_fragment1, container, false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before bindClickListeners, which calls setOnClickListener on the fields filled
        // here; reversing them would throw a NullPointerException.
        bindViews(view);
        bindClickListeners();


    }

    /**
     * The lookup key must match the one handleInfo writes, which is the http info URL followed by
     * "myselfString". A missing or empty entry leaves the views unchanged.
     */
    private  void loadCachedInfo(){
        String url="http://api.vendor.example/dataapi/cg/user/info?";
        String myselfString= DataCache.getInstance().readCache(url+"myselfString");
        if (!TextUtils.isEmpty(myselfString)){
            // Parses the stored JSON back into a MyselfBean so the same showInfo path paints both
            // cached and fresh data.
            MyselfBean myselfBean=new Gson().fromJson(myselfString,MyselfBean.class);
            showInfo(myselfBean);
        }
    }

    /**
     * The casts assume these ids in myself_fragment1 have exactly these widget types; a mismatch
     * fails with ClassCastException.
     */
    private void bindViews(View view) {
        backgroundImage = (ImageView) view.findViewById(R.id.iv_myself_background);
        addVIcon = (ImageView) view.findViewById(R.id.add_v_iv);
        nameText = (TextView) view.findViewById(R.id.tv_myself_name);
        sexText = (TextView) view.findViewById(R.id.tv_myself_sex);
        levelText = (TextView) view.findViewById(R.id.tv_myself_level);
        saveText = (TextView) view.findViewById(R.id.tv_save);
        myselfText = (TextView) view.findViewById(R.id.tv_myself);
        balancesLayout = (RelativeLayout) view.findViewById(R.id.myself_balances_rl);
        balanceText = (TextView) view.findViewById(R.id.myself_balance_tv);
        redRecordLayout = (RelativeLayout) view.findViewById(R.id.myself_red_record_rl);
        makeCashLayout = (RelativeLayout) view.findViewById(R.id.myself_makecash_rl);
        myLevelLayout = (RelativeLayout) view.findViewById(R.id.myself_mylevel_rl);
        myTidingsLayout = (RelativeLayout) view.findViewById(R.id.myself_mytidings_rl);
        unreadTidingsText = (TextView) view.findViewById(R.id.my_unread_pop_tid_msg);
        addVLayout = (RelativeLayout) view.findViewById(R.id.myself_addv_rl);
        customServiceLayout = (RelativeLayout) view.findViewById(R.id.myself_customservice_rl);
        settingsLayout = (RelativeLayout) view.findViewById(R.id.myself_setings_rl);
        toHomeLayout = (RelativeLayout) view.findViewById(R.id.myself_to_home_rl);

        rechargeLayout=(LinearLayout)view.findViewById(R.id.ll_recharge);
        withdrawLayout=(LinearLayout)view.findViewById(R.id.ll_withdraw);
        rechargeText=(TextView)view.findViewById(R.id.tv_recharge);
        withdrawText=(TextView)view.findViewById(R.id.tv_withdraw);
        videoCertImage = (ImageView) view.findViewById(R.id.iv_video_certification);
        beNobleLayout = (RelativeLayout) view.findViewById(R.id.myself_be_noble_rl);
    }

    /**
     * Every view goes to this fragment's onClick, so a new tappable view needs both a line here
     * and a case in the switch.
     */
    private void bindClickListeners() {
        balancesLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        myselfText.setOnClickListener(this);
        redRecordLayout.setOnClickListener(this);
        makeCashLayout.setOnClickListener(this);
        myLevelLayout.setOnClickListener(this);
        myTidingsLayout.setOnClickListener(this);
        addVLayout.setOnClickListener(this);
        customServiceLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        toHomeLayout.setOnClickListener(this);
        videoCertImage.setOnClickListener(this);
        beNobleLayout.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Profile data is loaded only here, so it is fetched whenever the fragment is shown again
        // and never when it is hidden.
        if (!hidden) {
            refreshInfo();
        }
    }

    /**
     * Shows cached data first so the page fills at once, then lets the network result overwrite
     * it.
     */
    private void refreshInfo() {
        loadCachedInfo();

        String myselfUrl = "https://api.vendor.example/dataapi/cg/user/info?";
        Log.i("", "myFragment: " + myselfUrl);

        // The callback receives the parsed bean, or null, which handleInfo treats as a network
        // failure.
        OkHttpUtils.getInstance().getBeanAsyncWithKey(key, getActivity(), myselfUrl, MyselfBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleInfo((MyselfBean) bean);
            }


            public void handleInfo(MyselfBean myselfBean) {
                // A null bean means the request or parsing failed; the user sees a retry-later
                // toast and the cached view stays.
                if (myselfBean == null) {
                    ToastUtil.show(context, "网络异常，请稍后重试");
                    return;
                }
                // ret 0 is success: the bean is cached, isAuthen is saved and message 1 is posted.
                // Any other ret posts message 2 with the bean so its msg can be shown.
                if (myselfBean.getRet() == 0) {
                    firstLoad = false;
                    String myselfString = new Gson().toJson(myselfBean);//缓存

                    if (!TextUtils.isEmpty(myselfString)) {
                        DataCache.getInstance().writeCache(myselfString, "http://api.vendor.example/dataapi/cg/user/info?" + "myselfString");
                    }
                    // commit writes synchronously; the value lands in the same "tt" prefs that
                    // hold the key.
                    prefs.edit().putInt("isAuthen", myselfBean.getInfo().getIsAuthen()).commit();

                    // Posting to the handler moves showInfo onto the Looper of the thread that
                    // constructed this fragment, where the views can be touched.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = myselfBean;
                    handler.sendMessage(message);

                } else {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = myselfBean;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * what 1 carries a successful MyselfBean to display; what 2 carries a failed one whose msg is
     * toasted; other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    showInfo((MyselfBean) msg.obj);
                    break;

                case 2:
                    MyselfBean failedBean = (MyselfBean) msg.obj;
                    ToastUtil.show(context, failedBean.getMsg());
                    break;
            }
        }
    };
    /**
     * Set from the profile in showInfo; 0 until then, and sent as an extra to several pages.
     */
    private int userId;


    /**
     * Does nothing when info is null. Example: money 10.5 and moneyBack 2.0 give balance "12.5",
     * recharge "10.5" and withdraw "2.0".
     */
    private void showInfo(MyselfBean myselfBean) {
        MyselfBean.InfoBean infoBean = myselfBean.getInfo();
        if (infoBean != null) {

            headIcon=infoBean.getHeadIcon();

            // INVISIBLE, not GONE, so the badge keeps its space and the layout does not shift.
            if (infoBean.getIsAuthen()==0){
                addVIcon.setVisibility(View.INVISIBLE);
            }else {
                addVIcon.setVisibility(View.VISIBLE);
            }

            // Uses the application context so the load is not tied to this fragment's lifecycle;
            // glideOptions is a field initializer and is ready before any call.
            Glide.with(context.getApplicationContext()).load(infoBean.getHeadIcon()).apply(glideOptions).into(backgroundImage);

            nameText.setText(infoBean.getNickName());
            // A nobleLevel above 0 colours the name with vbea75b; otherwise it uses v333.
            if (infoBean.getNobleLevel() > 0) {
                nameText.setTextColor(context.getResources().getColor(R.color.vbea75b));
            } else {
                nameText.setTextColor(context.getResources().getColor(R.color.v333));
            }

            // This view shows the age; its background marks the sex, with 0 using the woman
            // background and any other value the man background.
            sexText.setText("" + infoBean.getAge());

            sexText.setBackgroundResource(infoBean.getSex() == 0 ? R.mipmap.v_woman_bg : R.mipmap.v_man_bg);

            levelText.setVisibility(View.VISIBLE);
            // For example, consumption level 3 shows "VIP3".
            levelText.setText("VIP" + infoBean.getConsumptionLevel());

            userId = myselfBean.getInfo().getUserId();
            money = infoBean.getMoney();
            moneyBack = infoBean.getMoneyBack();
            balanceText.setText("" + (money + moneyBack));

            rechargeText.setText("" + money);
            withdrawText.setText("" + moneyBack);

            hongbaoGetMoney = infoBean.getHongbaoGetMoney();
            moneyIncomeGet = infoBean.getMoneyIncomeGet();
            moneyIncomeSend = infoBean.getMoneyIncomeSend();

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit page is applied; the views are updated from the returned
        // extras without refetching, and the fields such as userId keep their values.
        if (requestCode == REQUEST_EDIT_PERSON && resultCode == Activity.RESULT_OK) {
            String mNickName = data.getStringExtra("nickName");
            String mAge = data.getStringExtra("age");
            String mHeadIcon=data.getStringExtra("headIcon");

            Log.i(logTag, "onActivityResult: age="+mAge);
            Log.i(logTag, "onActivityResult: nickName="+mNickName);

            nameText.setText(mNickName);
            sexText.setText(mAge);

            // The background image is reloaded only when the edit page returned a new head icon.
            if(mHeadIcon!=null){
                Glide.with(context.getApplicationContext()).load(mHeadIcon).apply(glideOptions).into(backgroundImage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows that need profile data use startActivityWithInfo; the verification rows go through
        // a network status check before anything opens.
        switch (v.getId()) {
            case R.id.tv_save:
                Intent intent = new Intent(context, EditPersonActivity.class);
                intent.putExtra("userId", userId);
                startActivityForResult(intent, REQUEST_EDIT_PERSON);
                break;

            case R.id.iv_myself_background:
                startActivityWithInfo(PlayerInfoActivity.class);
                break;

            case R.id.iv_video_certification://点击视频认证
                checkVideoVerifyStatus();
                break;

            case R.id.tv_myself:
                startActivityWithInfo(PlayerInfoActivity.class);
                break;

            case R.id.myself_balances_rl:
               startActivityWithInfo(BalanceActivity.class);
                break;
            case R.id.ll_recharge:
                // rechargeFlag is cleared first, and flag 112 tells startActivityWithFlag to
                // include it as the "flag" extra.
                rechargeFlag = 0;
                startActivityWithFlag(AccountActivity.class, 112);
                break;
            case R.id.ll_withdraw:
                startActivityWithInfo(BalanceActivity.class);
                break;
            case R.id.myself_red_record_rl:
                startActivityWithInfo(HongBaoListActivity.class);
                break;
            case R.id.myself_makecash_rl:
                Intent makeMoneyIntent=new Intent(context, MakeMoneyActivity.class);
                makeMoneyIntent.putExtra("headIcon",headIcon);
                makeMoneyIntent.putExtra("userId",userId);
                startActivity(makeMoneyIntent);
                break;
            // Opens nothing directly; checkAddVStatus fetches the status and then calls
            // openToHome.
            case R.id.myself_to_home_rl:
                checkAddVStatus();
                break;
            case R.id.myself_addv_rl:
                startActivityWithInfo(AddVCertificationActivity.class);
                break;
            case R.id.myself_be_noble_rl:
                startActivity(new Intent(context, BeNobleActivity.class));
                break;
            case R.id.myself_mylevel_rl:
                startActivityWithInfo(MyGradeActivity.class);
                break;
            case R.id.myself_mytidings_rl:
                startActivityWithInfo(MyTidingsActivity.class);
                break;
            case R.id.myself_customservice_rl:
                // Opens a chat with the fixed id "kefu1" and display name, passing the given
                // strings as they stand.
                startChatActivity(HxChatActivity.class, "kefu1", "客服", "2130903414");
                break;
            case R.id.myself_setings_rl:
                startActivityWithInfo(SettingsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the revise dialog from pop_add_v. The listeners use the addVDialog field, which
     * builder.show() assigns before any button can be tapped.
     */
    private void showAddVRevisePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = View.inflate(context, R.layout.pop_add_v, null);

        builder.setView(contentView);

        final TextView cancelTv = (TextView) contentView.findViewById(R.id.tv_addv_cancel);
        TextView hintTv = (TextView) contentView.findViewById(R.id.tv_hint);
        hintTv.setText("您已视频认证，是否修改？");
        final TextView reviseTv = (TextView) contentView.findViewById(R.id.tv_addv_revise);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVDialog.dismiss();
            }
        });

        reviseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CertificateCheckingActivity.class);
                // tag 0 marks the video certification path; openToHome sends tag 1 for the
                // home-page path.
                intent.putExtra("tag", 0);
                startActivity(intent);
                addVDialog.dismiss();
            }
        });
        addVDialog = builder.show();
    }

    /**
     * 按上首页的审核状态打开对应界面
     */
    private void openToHome() {
        // Does nothing until a status has been loaded once.
        if (addVStatusLoaded) {
            if (addVStatus == 0) {//审核中
                Intent intent = new Intent(context, CertificateCheckingActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
            } else {
                startActivityWithInfo(UpFirstActivity.class);
            }
        }
    }

    /**
     * 按视频认证的状态打开对应界面
     */
    private void openVideoCertification() {
        if (videoVerifyStatusLoaded) {
            if (videoVerifyStatus == 0) {//审核中
                Intent intent = new Intent(context, CertificateCheckingActivity.class);
                intent.putExtra("tag", 0);
                startActivity(intent);
            } else if (videoVerifyStatus == 1) {//通过认证
                // The first call builds the dialog; later calls reshow the same instance.
                if (addVDialog == null) {
                    showAddVRevisePopup();
                } else {
                    addVDialog.show();
                }

            } else {//未认证或失败
                startActivityWithInfo(VideoCertificationActivtity.class);
            }
        }
    }

    /**
     * Each tap starts a new thread for the request; the callback checks that the activity still
     * exists and then posts UI work with runOnUiThread.
     */
    private void checkAddVStatus() {
        String url = "https://api.vendor.example/dataapi/cg/varify/getIndexVarify";
        Log.i("", "getAddVStatus: url: " + url);

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.getInstance().getBeanAsyncWithKey(key, getActivity(), "https://api.vendor.example/dataapi/cg/varify/getIndexVarify",
                        AddVBean.class, new OkHttpUtils.BeanCallback() {
                            @Override
                            public void getBean(Object o) {
                                handleVerify((AddVBean) o);
                            }

                            void handleVerify(final AddVBean bean) {
                                // A null activity means the fragment has left its activity, so the
                                // result is dropped.
                                if (getActivity() == null) {//已离开页面
                                    return;
                                }
                                if (bean == null) {
                                    ToastUtil.show(getActivity(), "网络异常，请稍后重试");
                                    return;
                                }
                                if (bean.getRet() == 0) {
                                    // The status is stored before posting, and the loaded flag is
                                    // set on the UI thread just before openToHome reads both.
                                    addVStatus = bean.getInfo().getVerifyStatus();

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            addVStatusLoaded = true;
                                            openToHome();
                                        }
                                    });

                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(getActivity(), bean.getMsg());
                                        }
                                    });
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Same flow as checkAddVStatus, but the status is assigned inside the UI runnable, and a
     * missing info object counts as not certified.
     */
    private void checkVideoVerifyStatus() {
        String url = "https://api.vendor.example/dataapi/cg/varify/getVideoVarify";
        Log.i("", "getAddVStatus: url: " + url);

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.getInstance().getBeanAsyncWithKey(key, getActivity(), "https://api.vendor.example/dataapi/cg/varify/getVideoVarify",
                        AddVBean.class, new OkHttpUtils.BeanCallback() {
                            @Override
                            public void getBean(Object o) {
                                handleVerify((AddVBean) o);
                            }

                            void handleVerify(final AddVBean bean) {
                                if (getActivity() == null) {//已离开页面
                                    return;
                                }
                                if (bean == null) {
                                    ToastUtil.show(getActivity(), "网络异常，请稍后重试");
                                    return;
                                }
                                if (bean.getRet() == 0) {

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With no info object the status becomes 2, so
                                            // openVideoCertification falls to its last branch and
                                            // opens the application page.
                                            if (bean.getInfo() == null) {
                                                videoVerifyStatus = 2;
                                            } else {
                                                videoVerifyStatus = bean.getInfo().getVerifyStatus();
                                            }
                                            videoVerifyStatusLoaded = true;
                                            openVideoCertification();
                                        }
                                    });
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(getActivity(), bean.getMsg());
                                        }
                                    });
                                }
                            }
                        });
            }
        }).start();
    }


    private boolean firstLoad = true;
    /**
     * Shows beijing while loading and on error; RESOURCE caches the decoded result on disk rather
     * than the source data.
     */
    RequestOptions glideOptions = new RequestOptions()
            .error(R.mipmap.beijing)
            .placeholder(R.mipmap.beijing)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * 112 is the only flag that adds an extra; any other value starts the activity with no extras.
     */
    public void startActivityWithFlag(Class<? extends Activity> clazz, int flag) {
        Intent intent = new Intent(context, clazz);
        if (flag == 112) {
            intent.putExtra("flag", rechargeFlag);
        }
        startActivity(intent);
    }

    /**
     * Copies the values from the last showInfo, so the target receives zeros if no profile has
     * been shown yet.
     */
    public void startActivityWithInfo(Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);

        intent.putExtra("userId", userId);
        intent.putExtra("money", money);
        intent.putExtra("moneyBack", moneyBack);
        intent.putExtra("hongbaoGetMoney", hongbaoGetMoney);
        intent.putExtra("moneyIncomeGet", moneyIncomeGet);
        intent.putExtra("moneyIncomeSend", moneyIncomeSend);
        startActivity(intent);
    }

    /**
     * Sends only the given amount under "money", separate from the field of the same name.
     */
    public void startActivityWithMoney(Class<? extends Activity> clazz,double money) {
        Intent intent = new Intent(context, clazz);

        intent.putExtra("money", money);

        startActivity(intent);
    }

    /**
     * The userId parameter hides the field. Extra keys are built from it: "kefu1" gives
     * "kefu1name" and "kefu1headicon", plus a plain "userId".
     */
    public void startChatActivity(Class<? extends Activity> clazz, String userId, String name, String headIcon) {
        Intent intent = new Intent(context, clazz);

        intent.putExtra(userId + "name", name);
        intent.putExtra("userId", userId);
        intent.putExtra(userId + "headicon", headIcon);
        startActivity(intent);
    }
    /**
     * Used as the log tag in onActivityResult; as a field initializer it is set before any
     * callback runs.
     */
    private String logTag="MySelfFragment";
}
