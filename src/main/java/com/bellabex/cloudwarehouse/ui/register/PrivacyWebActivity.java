/*
 * Shows one of two agreement pages in a WebView, chosen by the integer type extra given to start.
 * Type 1, which is also the default when the extra is missing, shows the user agreement title and
 * page; any other value shows the privacy one. Links tapped inside the page load in the same
 * WebView rather than leaving the app.
 */
package com.bellabex.cloudwarehouse.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellabex.cloudwarehouse.R;

public class PrivacyWebActivity extends AppCompatActivity {

    /**
     * type picks the page: 1 for the user agreement, anything else for the privacy statement;
     * RegisterActivity passes 1 and 2.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyWebActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private TextView titleView;
    private WebView webView;

    /**
     * The back arrow only closes the screen; it does not step back through the WebView's history.
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web);
        findViewById(R.id.left).setOnClickListener(view -> onBackClick(view));
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.content_wv);

        String url;
        // The default of 1 means a start without the extra shows the user agreement.
        if (getIntent().getIntExtra("type",1)==1){
            titleView.setText("用户协议");
            url = "https://agreement.example/supplier/agreement/agreement.html?app=ExampleApp&co=ExampleBrand&company=ExampleCompany";
        } else {
            titleView.setText("隐私协议");
            url = "https://agreement.example/supplier/agreement/statement.html?app=ExampleApp&co=ExampleBrand&company=ExampleCompany";
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用js

        // 自适应屏幕
        settings.setUseWideViewPort(true);
        // Wide viewport together with overview mode makes the page lay out at its full width and
        // zoom out to fit the screen.
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

        settings.setDomStorageEnabled(true); // 启用了DOM缓存

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当得到一个新的url时，让他继续在当前的webView中显示，而不是打开系统的浏览日进程中去
                view.loadUrl(url);
                // Returning true tells the WebView the URL has been handled here, since it was
                // just loaded into this same view.
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
