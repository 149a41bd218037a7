/*
 * Hosts the travel web app in a WebView and bridges it to native payment and order screens.
 * initView turns on JavaScript, DOM storage and caching, exposes JavaScriptObject to page scripts
 * as "travel" and loads the start page. myWebViewClient keeps every navigation inside the WebView
 * and records currentUrl. getToken checks currentUrl so the login token goes only to pages on the
 * start page's https host. startPayPage opens PayChoiceActivity. A "travel.pay" broadcast,
 * registered in onCreate and unregistered in onDestroy, then either opens the tour order list or
 * closes this screen.
 */
package com.talletia.bee2c.travel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.travel.activity.TourOrderListActivity;
import com.talletia.bee2c.util.L;

public class TravelActivity extends Bee2cBaseActivity {
    private static final String TRAVEL_URL = "https://static.tours.example/travel/index.html";
    private WebView mWebView;
    private MyTravelReceiver myTravelReceiver;
    /**
     * volatile because onPageStarted writes it on the UI thread, while JavaScript interface
     * methods read it on a WebView background thread.
     */
    private volatile String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_layout);
        initView();
        initListener();
        registerMyReceiver();
    }

    private void registerMyReceiver() {
        myTravelReceiver = new MyTravelReceiver();
        IntentFilter filter = new IntentFilter("travel.pay");
        this.registerReceiver(myTravelReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(myTravelReceiver);
    }

    private void initListener() {
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back walks the WebView history while there is one. When there is none, false
                // lets the key reach onBackPressed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();//返回上个页面
                                return true;
                            }
                    }
                }
                return false;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mWebView = (WebView) this.findViewById(R.id.activity_travel_layout_webview);
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);

        setting.setSupportZoom(true); //support zoom.
        setting.setBuiltInZoomControls(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);

        // 开启应用程序缓存
        setting.setAppCacheEnabled(true);
        // 设置缓存模式:优先使用缓存,没有缓存时从网络加载
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 开启数据库缓存
        setting.setDatabaseEnabled(true);
        // One app-private directory serves as both the database path and the app-cache path.
        String appCaceDir = this.getDir("cache", Context.MODE_PRIVATE).getPath();
        // 设置数据库缓存路径
        setting.setDatabasePath(appCaceDir);
        // 设置应用程序缓存Path
        setting.setAppCachePath(appCaceDir);

        mWebView.canGoBack();
        //添加JS接口
        mWebView.addJavascriptInterface(new JavaScriptObject(this), "travel");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(TRAVEL_URL);
        // 设置WebViewClient,链接在当前WebView中打开
        mWebView.setWebViewClient(new myWebViewClient());
    }

    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps links inside this WebView rather than
            // handing them to another app.
            view.loadUrl(url);
            L.i("url:" + url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // This is the value getToken checks, so it reflects the page most recently started
            // rather than one that finished loading.
            currentUrl = url;
        }
    }

    /**
     * Requires the https scheme and a case-insensitive host match with the start page. The path is
     * ignored. A null URL or one without a host gives false.
     */
    private boolean isTravelPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String travelHost = Uri.parse(TRAVEL_URL).getHost();
        return "https".equalsIgnoreCase(uri.getScheme())
                && host != null && host.equalsIgnoreCase(travelHost);
    }

    class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void startPayPage(String orderNum) {
            L.i("订单号：" + orderNum);
            startPay(orderNum);
        }

        @JavascriptInterface
        public void exitWebViewPage() {
            L.i("exit webview page");
        }

        /**
         * 获取token
         * @return
         */
        @JavascriptInterface
        public String getToken() {
            L.i("获取token.....");
            String token = null;
            // Pages off the travel host get null instead of the token.
            if (!isTravelPage(currentUrl)) {
                return token;
            }
            try {
                // An exception here, such as when no login result is held, also yields null.
                token = MyApplication.loginNewResult.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return token;
        }

        @JavascriptInterface
        public void logoutApp() {
            L.i("登出APP...");
            finishActivity();
        }
    }

    private void startPay(String orderNum) {
        Intent intent = new Intent(TravelActivity.this, PayChoiceActivity.class);
        // The mode extra tells PayChoiceActivity this is a travel order. Its result comes back
        // through the "travel.pay" broadcast.
        intent.putExtra("mode", PayChoiceActivity.PAY_MODE_TRAVEL);
        intent.putExtra("pay.order", orderNum);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    class MyTravelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.i("action:" + action);
            if ("travel.pay".equals(action)) {
                // The result flag is also keyed "action". If it is absent, it counts as false, and
                // this screen is closed instead of showing the order list.
                boolean result = intent.getBooleanExtra("action", false);
                L.i("result:" + result);
                if (result) {
                    showTravelOrderList();
                } else {
                    finishActivity();
                }
            }
        }


    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void showTravelOrderList() {
        startActivity(new Intent(TravelActivity.this, TourOrderListActivity.class));
    }
}
