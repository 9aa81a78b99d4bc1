/*
 * Collects a written explanation and up to four images, uploads each image, then posts the
 * explanation together with the returned file ids as an authentication request. The picture
 * selector fills the image grid through onActivityResult, and tapping a grid item opens a bottom
 * popup that removes that image from selectedMedia. On commit, one upload message per image goes
 * to uploadHandler, which starts a worker thread per file. Each successful upload adds its id to
 * fileIds and bumps uploadCount, and the upload that brings the count up to the selection size
 * sends the submit message. params, fileIds and uploadCount are reset at the start of every
 * commit, and the loading popup dims the window until the request answers or an upload fails.
 */
package com.evnerix.vage.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.GridImageAdapter;
import com.evnerix.vage.bean.IdentifyBean;
import com.evnerix.vage.bean.PostImageBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.control.FullyGridLayoutManager;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticationActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener{

    private EditText explainEdit;
    private ImageView backImg;
    private TextView maxLengthText;
    private TextView commitText;
    private RecyclerView recyclerView;
    private GridImageAdapter imageAdapter;

    /**
     * Request body for the final submission; only the submit message fills it, with key, explain
     * and fids, and every commit tap clears it first.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Value stored under "key" in the "tt" preferences, empty when absent; it is sent with every
     * upload and with the submission.
     */
    private String key;
    /**
     * Text of the edit box captured at commit time; the submit message reads this snapshot, not
     * the live field.
     */
    private String explain;
    /**
     * Prefilled explanation and required material passed in by the caller through the intent.
     */
    private String explains,material;
    /**
     * Images currently chosen; each picker result replaces it outright, and it is handed back to
     * the picker as the preselection, so reopening the picker keeps earlier choices.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * Rebuilt on every image tap in showDeletePopup; its remove and cancel buttons route back to
     * onClick.
     */
    private PopupWindow deletePopup;
    private TextView deleteImgText;
    private TextView deleteCancelText;
    private View anchorView;

    //点击图片后该图片所在位置
    private int selectedPosition;

    /**
     * Number of uploads in the current batch that came back with ret 0; it is compared with
     * selectedMedia.size() to decide when to submit.
     */
    private int uploadCount;
    /**
     * File ids from successful uploads, in the order the replies arrive rather than the order of
     * selection, since each upload runs on its own thread.
     */
    private List<String> fileIds = new ArrayList<>();
    /**
     * The what values the handler switches on: 0 submits, 1 uploads a file.
     */
    private final int MSG_SUBMIT = 0;
    private final int MSG_UPLOAD = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // The preference file name "tt" has to match the place where the login key is written.
        preferences=getSharedPreferences("tt", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        explains =intent.getStringExtra("explains");//认证说明
        material = intent.getStringExtra("material");//所需材料
        initViews();
        bindListeners();
    }
    private void initViews(){

        // Needs preferences to be loaded already, which onCreate does before calling initViews.
        key = preferences.getString("key", "");
        backImg = (ImageView) findViewById(R.id.my_authent_back_img);
        explainEdit = (EditText) findViewById(R.id.et_certified_explain);
        // Prefills and focuses the box only when the caller supplied text, so a first entry starts
        // empty.
        if (!TextUtils.isEmpty(explains)){
            explainEdit.setText(explains);
            explainEdit.requestFocus();
        }
        maxLengthText = (TextView) findViewById(R.id.tv_certifi_maxlength);
        commitText = (TextView) findViewById(R.id.iv_authent_commit);

        // The window's decor view is the anchor for showing the loading popup.
        anchorView = getWindow().getDecorView();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns per row, which matches the picker's cap of four images.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // pickerCallback is a field initializer, so it already exists here; the adapter invokes it
        // when its add cell is tapped.
        imageAdapter = new GridImageAdapter(this,pickerCallback);
        recyclerView.setAdapter(imageAdapter);

    }

    private void bindListeners(){
        backImg.setOnClickListener(this);
        explainEdit.addTextChangedListener(this);
        commitText.setOnClickListener(this);
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Remembered for the popup's delete button, whose click arrives later through
                // onClick and carries no position of its own.
                selectedPosition = position;
                showDeletePopup();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_authent_back_img:
                finishWithTransition();
                break;
            case R.id.iv_authent_commit:
                // Resetting first keeps ids and counts from an earlier, possibly failed batch out
                // of this one.
                params.clear();
                fileIds.clear();
                uploadCount=0;
                explain = explainEdit.getText().toString();
                // An empty explanation stops here, before any upload starts.
                if (TextUtils.isEmpty(explain)){
                    ToastUtil.show(this, "请填写认证说明");
                    break;
                }
                // No image: the submit message finds no ids and asks for images; no popup.
                if (selectedMedia.isEmpty()){
                    uploadHandler.sendEmptyMessage(MSG_SUBMIT);
                    break;
                }

                // Built on first use and reused on later commits.
                if (loadingPopup == null)
                    loadingPopup = createLoadingPopup();
                // Dims the window to half opacity while the popup is up; the dismiss listener sets
                // alpha back to 1.
                if (loadingPopup != null && !loadingPopup.isShowing()){
                    loadingPopup.showAtLocation(anchorView, Gravity.CENTER,0,0);
                    //加载中弹出框的背景
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 0.5f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(attributes);
                    loadingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.dimAmount = 1;
                            getWindow().setAttributes(lp);
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                }

                // Queues one upload message per image before any upload finishes; the handler
                // takes them in order on the main thread and starts a worker for each.
                for(int i=0;i<selectedMedia.size();i++){
                    final String path;
                    // Chooses which file to send: a cropped but uncompressed image sends its crop,
                    // any compressed image sends its compressed copy, and anything else sends the
                    // original path. For example, isCut true with isCompressed false gives
                    // getCutPath, while isCompressed true gives getCompressPath whatever isCut
                    // says.
                    if (selectedMedia.get(i).isCut() && !selectedMedia.get(i).isCompressed()) {
                        path = selectedMedia.get(i).getCutPath();
                    } else if (selectedMedia.get(i).isCompressed()
                            || (selectedMedia.get(i).isCut() && selectedMedia.get(i).isCompressed())) {
                        path = selectedMedia.get(i).getCompressPath();
                    } else {
                        path = selectedMedia.get(i).getPath();
                    }
                    Log.i("", "onClick: ------------0-0-0");
                    final File file = new File(path);

                    Message message = uploadHandler.obtainMessage();
                    // The handler reads the File from obj.
                    message.what = MSG_UPLOAD;
                    message.obj = file;
                    uploadHandler.sendMessage(message);
                }

                break;
            case R.id.tv_deletet_img:
                // Removes the remembered image, then tells the adapter that row is gone and that
                // the rows after it shifted up.
                if (selectedPosition!=-1){

                    selectedMedia.remove(selectedPosition);
                    imageAdapter.notifyItemRemoved(selectedPosition);
                    imageAdapter.notifyItemRangeChanged(selectedPosition, selectedMedia.size());
                    DebugUtil.i("delete position:",selectedPosition+"--->remove after:"+selectedMedia.size());

                }
                // The popup closes whether or not an image was removed.
                dismissDeletePopup();
                break;
            case R.id.tv_delete_cancel:
                dismissDeletePopup();
                break;
        }

    }

    /**
     * Guarded so that a dismiss arriving after the popup has already closed does nothing.
     */
    private void dismissDeletePopup(){
        if (deletePopup != null && deletePopup.isShowing())
            deletePopup.dismiss();
    }

    private void showDeletePopup(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_pic_delete, null);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width popup of content height
        // that is shown at the bottom of the window.
        deletePopup = new PopupWindow(contentView, -1, -2, false);
        deletePopup.setBackgroundDrawable(new BitmapDrawable());
        deletePopup.setOutsideTouchable(true);
        deletePopup.setFocusable(true);
        View parentView = getWindow().getDecorView();
        deletePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        //设置弹出框背景
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);

        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.dimAmount = 1;
                getWindow().setAttributes(lp);
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The buttons belong to the freshly inflated view, so they are looked up and wired again
        // on every show.
        deleteImgText = (TextView) contentView.findViewById(R.id.tv_deletet_img);
        deleteCancelText = (TextView) contentView.findViewById(R.id.tv_delete_cancel);
        deleteImgText.setOnClickListener(this);
        deleteCancelText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick changes the list; a cancelled picker leaves the current selection
        // as it was.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST://图片选择结果
                    // The returned list replaces selectedMedia and goes straight to the adapter,
                    // so the grid shows exactly what the picker returned.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    imageAdapter.setList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    DebugUtil.i("", "onActivityResult:" + selectedMedia.size());
                    break;
            }
        }
    }

    /**
     * Posts the assembled params as a multipart form with the stored key, and branches on the ret
     * field of the reply.
     */
    private void submitAuthentication(Map<String, Object> params){
        OkHttpUtils.getInstance().postMultipart(key,
                "https://api.service.example/dataapi/cg/varify/vadd", params, new OkHttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        Gson gson=new Gson();
                        final IdentifyBean identifyBean=gson.fromJson(result, IdentifyBean.class);
                        // ret 0 opens the checking screen and closes this one; any other ret shows
                        // the server's msg and leaves the form open for another try.
                        if(identifyBean.getRet()==0){
                            // View and activity work from the network callback is posted to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent=new Intent(AuthenticationActivity.this,CertificateCheckingActivity.class);
                                    startActivity(intent);
                                    finish();
                                    ActivityTransition.exitAnimation(AuthenticationActivity.this);
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(AuthenticationActivity.this,identifyBean.getMsg());
                                }
                            });
                        }
                        // Cleared for the next attempt; the loading popup is then dismissed in
                        // both the success and the error case.
                        uploadCount=0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingPopup!=null && loadingPopup.isShowing()){
                                    loadingPopup.dismiss();
                                }
                            }
                        });
                    }

                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithTransition();
    }

    private void finishWithTransition(){
        finish();
        ActivityTransition.exitAnimation(this);
    }

    /**
     * Opens the gallery in multi-select mode with a cap of four images and system compression, and
     * delivers the picks to onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.OnAddClickListener pickerCallback = new GridImageAdapter.OnAddClickListener() {

        @Override
        public void onAddClick() {
            // 进入相册选择认证图片
            PictureSelector.create(AuthenticationActivity.this)
                    .openGallery(1)// 图片
                    .compress(true)// 是否压缩
                    .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                    .maxSelectNum(4)// 最大图片选择数量 int
                    .selectionMedia(selectedMedia)// 传入已选图片
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * Builds a full-screen, focusable popup from pop_loading and stores it in loadingPopup as well
     * as returning it.
     */
    public PopupWindow createLoadingPopup(){
        LayoutInflater inflater =LayoutInflater.from(this);
        View contentView=inflater.inflate(R.layout.pop_loading,null);
        loadingPopup=new PopupWindow(contentView,-1,-1,false);
        loadingPopup.setOutsideTouchable(true);
        loadingPopup.setFocusable(true);
        return loadingPopup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        int maxLength = 40; //允许最大输入文本长度
        int textCount = s.length();
        if (textCount==maxLength){
            ToastUtil.show(this,"最多输入40个字符");
        }
        maxLengthText.setText("("+textCount+"/"+maxLength+")");
    }

    /**
     * 删除压缩缓存
     */
    public void deleteCacheFiles() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Boolean value) {
                        handlePermission(value);
                    }

                    public void handlePermission(Boolean value) {
                        if (value) {
                            PictureFileUtils.deleteCacheDirFile(AuthenticationActivity.this);
                        } else {
                            Toast.makeText(AuthenticationActivity.this,
                                    getString(R.string.picture_jurisdiction),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * what 1: uploads the image file carried by the message on a worker thread;
     * what 0: sent once every selected image is uploaded, submits the authentication
     */
    private Handler uploadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD://message with a file waiting to be uploaded

                    // The File that onClick put into obj.
                    final File file = (File) msg.obj;
                    // No extra form fields are sent with the image.
                    final Map<String,Object> fileParams = new HashMap<>();
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //upload one file; when all files are uploaded a submit message is sent

                            OkHttpUtils.getInstance().uploadFile(key,"https://api.service.example/uploadapi/vt/upload/vi",
                                    fileParams, "img", "image/*", file,new OkHttpUtils.StringCallback() {
                                        @Override
                                        public void onResult(String result) {
                                            Log.i("sss", "getString: "+result);
                                            try {
                                                PostImageBean postImageBean=new Gson().fromJson(result,PostImageBean.class);
                                                // Only ret 0 increments the count. A refused,
                                                // failed or unparsable upload closes the loading
                                                // popup and says why; the count stays below the
                                                // selection size, so this batch never sends the
                                                // submit message.
                                                if(postImageBean.getRet()==0){
                                                    uploadCount=uploadCount+1;
                                                    fileIds.add(postImageBean.getInfo().getFid());
                                                    Log.i("", "handleMessage: couynt: "+uploadCount);
                                                    Log.i("", "handleMessage: size: "+selectedMedia.size());
                                                    // Reaching the selection size means this was the
                                                    // last outstanding upload: with three images, the
                                                    // third ret-0 reply brings the count to 3 and sends
                                                    // the submit message.
                                                    if(uploadCount==selectedMedia.size()){
                                                        Message message = Message.obtain();
                                                        message.what = MSG_SUBMIT;
                                                        uploadHandler.sendMessage(message);
                                                    }
                                                } else {
                                                    showUploadFailure(postImageBean.getMsg());
                                                }
                                            } catch (Exception e) {
                                                showUploadFailure(getString(R.string.network_isnot_available));
                                            } finally {
                                            }
                                        }
                                    });
                        }
                    });
                    thread.start();
                    break;
                case MSG_SUBMIT:
                    if(fileIds!=null&&fileIds.size()!=0){
                        StringBuilder sb=new StringBuilder();
                        for(int index=0;index<fileIds.size();index++){
                            String fileId=fileIds.get(index);
                            sb.append(fileId+",");
                            Log.i("", "handleMessage: spspsp"+fileId);
                        }
                        // Joins the ids with commas and drops the trailing one; ids "a" and "b"
                        // build "a,b," and become "a,b".
                        fileIdsJoined=sb.substring(0,sb.length()-1);
                        Log.i("", "onClick: substring: "+fileIdsJoined);
                        params.put("key", key);
                        params.put("explain",explain);
                        params.put("fids",fileIdsJoined);
                        Log.i("", "handleMessage: map: "+params.toString());
                        submitAuthentication(params);
                    }else{
                        ToastUtil.show(AuthenticationActivity.this,"请添加认证图片");
                    }
                    break;
            }
        }
    };
    /**
     * Comma-joined ids from the latest submit message.
     */
    private String fileIdsJoined="";

    /**
     * Called when an upload fails; it closes the loading popup and shows the reason on the UI
     * thread.
     */
    private void showUploadFailure(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingPopup!=null && loadingPopup.isShowing()){
                    loadingPopup.dismiss();
                }
                ToastUtil.show(AuthenticationActivity.this, msg);
            }
        });
    }
    /**
     * Shared loading popup: created by createLoadingPopup on the first commit with images, and
     * dismissed on the submit reply, on an upload failure or on destroy.
     */
    private PopupWindow loadingPopup;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed here so the popup does not outlive the activity's window.
        if (loadingPopup!=null&&loadingPopup.isShowing()){
            loadingPopup.dismiss();
        }
    }
}
