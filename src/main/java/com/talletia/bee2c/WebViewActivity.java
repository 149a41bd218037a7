package com.talletia.bee2c;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.view.PressImageView;

/**
 * 网页页面：打开 intent 中 "url" 的地址，标题栏显示网页标题。"back" 为 true 时，返回键先在网页
 * 历史中后退，没有可后退的网页时才关闭页面。
 */
public class WebViewActivity extends Bee2cBaseActivity implements View.OnClickListener {

    private PressImageView backPress;
    private TextView tvTitle;
    private WebView webView;

    private String url;
    private boolean backInWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        url = getIntent().getStringExtra("url");
        backInWeb = getIntent().getBooleanExtra("back", false);
        initView();
        backPress.setOnClickListener(this);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void initView() {
        backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        webView = (WebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 页面内的链接仍在本页面打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_bar_layout_back_pressview) {
            finishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        if (backInWeb && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        webView.destroy();
        super.onDestroy();
    }
}
