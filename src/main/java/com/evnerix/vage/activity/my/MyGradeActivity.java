/*
 * Hosts a WebView that shows either the user's level page or a URL passed in the intent, chosen by
 * the "flag" extra. For the flags "adver", "offical" and "systemnotify", the URL and title come
 * from the "webUrl" and "remarks" extras; any other flag uses the fixed level page under
 * LEVEL_HOST. initWebView adds the stored key as a header and attaches the JsGradeDetail bridge
 * only when the URL starts with LEVEL_HOST. The shared webViewClient keeps LEVEL_HOST links inside
 * the view and hands every other link to an external viewer. The cache mode is chosen once at
 * start-up, from connectivity at that moment.
 */
package com.evnerix.vage.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.interf.JsGradeDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的等级
 */
public class MyGradeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;
    private TextView titleView;

    private String url;
    private SharedPreferences preferences;
    private String userKey;
    private Map<String, String> headers;

    /**
     * Intent extra that chooses between a caller-supplied URL with a caller-supplied title and the
     * built-in level page.
     */
    private String flag;
    private String remarks;
    /** The level page's own host: only its https pages get the user's key and the JS bridge. */
    private static final String LEVEL_HOST = "https://time.vendor.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grade);
        preferences = getSharedPreferences("tt", MODE_PRIVATE);
        // Defaults to "-1" when no key is stored, and that value becomes the header on level
        // pages.
        userKey = preferences.getString("key", "-1");

        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        // Calling equals on the literals lets a null flag fall through to the level page without
        // throwing.
        if("adver".equals(flag) || "offical".equals(flag) || "systemnotify".equals(flag)) {
            // A missing webUrl extra leaves url null, and initWebView's null check then treats the
            // page as not a level page.
            url = intent.getStringExtra("webUrl");
            remarks = intent.getStringExtra("remarks");
        } else {
            url = LEVEL_HOST + "mylevel.html";
        }

        initViews();
        setListeners();

        initWebView();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.grade_webview);
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        // Repeats the flag test from onCreate, so the title always comes from the same source as
        // the URL.
        if("adver".equals(flag) || "offical".equals(flag) || "systemnotify".equals(flag)) {
            titleView.setText(remarks);
        } else {
            titleView.setText("我的等级");
        }
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    private void setListeners() {
        backView.setOnClickListener(this);
    }

    private void initWebView() {
        headers = new HashMap<>();
        // The prefix test compares the whole string, scheme included, so an http URL or any other
        // host gets neither the key header nor the bridge.
        boolean levelPage = url != null && url.startsWith(LEVEL_HOST);
        if (levelPage) {
            // These headers go only with this first loadUrl; links followed later through
            // shouldOverrideUrlLoading load without them.
            headers.put("key", userKey);
        }

        webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件
        webSettings.setSupportZoom(true);// 是否支持缩放。若为false则该WebView不可缩放

        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        webSettings.setJavaScriptEnabled(true);

        // Sets the cache mode before loadUrl so that it applies to the first load.
        configureCache();
        webView.loadUrl(url, headers);
        Log.i("", "initData: " + url);
        webView.setWebViewClient(webViewClient);
        if (levelPage) {
            // Exposes JsGradeDetail to page scripts under the name "redirect", only for level
            // pages.
            webView.addJavascriptInterface(new JsGradeDetail(this), "redirect");
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if it was hidden, so
                // navigating to a new page brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links off the level page's host open in the system's browser, not in this view.
            if (url.startsWith(LEVEL_HOST)) {
                view.loadUrl(url);
            } else {
                // Every other link, whatever its scheme, is handed to an app that handles
                // ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true in both branches means the WebView never navigates on its own;
            // level-host links are loaded again explicitly, without the key header.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page is not shown.
            handler.cancel();
        }
    };

    /**
     * 配置缓存策略
     */
    private void configureCache() {
        // Checked once at start-up; with LOAD_CACHE_ELSE_NETWORK, a start without a network shows
        // cached content when there is any.
        if (isNetworkAvailable(this))// 网络可用
        {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else// 网络不可用
        {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        String dir = this.getCacheDir().getAbsolutePath();
        Log.i("tag", dir);
        // Database storage is placed under the app's cache directory.
        webSettings.setDatabasePath(dir);
    }

    /**
     * 检查网络
     */
    public boolean isNetworkAvailable(Context context) {
        // 获得网络状态管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // the other two tests.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(MyGradeActivity.this);
                break;
        }
    }
}
