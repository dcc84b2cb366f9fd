/*
 * In-app browser that loads the page given in the url extra, under a title bar that starts with
 * the title extra and switches to the page's own title once it arrives. A progress bar follows
 * loading, shown from onPageStarted and hidden at onPageFinished. JavaScript is enabled, and pages
 * can call JSInterface through the global name Android. Back steps through page history before
 * leaving, and the WebView cache is cleared on destroy.
 */
package com.dordario.zenly.pages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordario.zenly.databinding.ActivityWebViewBinding;

public class WebViewActivity extends BaseActivity {
    private ProgressBar progressBar;
    TextView textView;
    WebView webView;
    ActivityWebViewBinding binding;

    @Override
    protected View getLayoutView() {
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void init() {
        String title = getIntent().getStringExtra("title");

        textView = binding.titleText;
        webView = binding.webView;
        progressBar = binding.webProgressBar;

        textView.setText(title);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages reach this object as window.Android; only methods annotated with
        // @JavascriptInterface are exposed to script.
        webView.addJavascriptInterface(new JSInterface(),"Android");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Overwrites the title passed in the Intent once the page supplies its own.
                textView.setText(title);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl(getIntent().getStringExtra("url"));

        clickToFinish(binding.btnBack);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while history allows it, and leaves the activity only
        // from the first page.
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // clearCache(true) removes cached disk files as well as memory, before the activity is
        // torn down.
        webView.clearCache(true);
        super.onDestroy();
    }

    public class JSInterface {
        @JavascriptInterface
        public void joinQQGroup(String key,String url){
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

            try {
                startActivity(intent);
            } catch (Exception e) {
                //设备未安装手Q或者当前手Q版本不支持加群功能。将进行普通的Url跳转
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent2);
            }
        }
    }
}
