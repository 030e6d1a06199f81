/*
 * Puts a WebView inside a FrameLayout, applies shared settings, and installs a page client and a
 * chrome client that pass progress, titles, JavaScript alerts and page starts on to listeners held
 * in fields. The clients read those fields each time they fire, so a listener set after
 * construction still takes effect. The url field keeps only the last address given to loadUrl;
 * links followed inside the page don't update it. destroy detaches and releases the WebView and
 * sets the field to null.
 */
package com.dordetro.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jwr.folderlock.R;
import com.alvaza.base.lib.utils.LogUtil;

import java.lang.reflect.Method;

class WebContainer extends LinearLayout {

    private WebView webView;
    private FrameLayout frameLayout;
    private Context context;
    private ProgressListener progressListener;
    private String logTag = "TempRdWebView";
    private RdWebView.WebCallBack callBack;
    private String url;
    private RdWebView.PageStartListener pageStartListener;

    void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    void setCallBack(RdWebView.WebCallBack callBack){
        this.callBack = callBack;
    }

    void onResume(){
        webView.onResume();
    }

    void onPause(){
        // Loading is stopped before the pause, so a half-loaded page doesn't keep working in the
        // background.
        webView.stopLoading();
        webView.onPause();
    }

    void destroy(){
        // Teardown runs only while the WebView is still attached; it is removed from its parent
        // before destroy() is called on it.
        if (webView != null && webView.getParent() != null){
            webView.stopLoading();
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // After destroy, getUrl returns null.
        url = null;
        System.gc();
        System.runFinalization();
    }

    boolean canGoBack(){
        return webView.canGoBack();
    }

    void goBack(){
        webView.goBack();
    }

    interface ProgressListener{
        void onProgressChanged(int progress);
    }

    WebContainer(Context context) {
        super(context);
        initWebView(context);
    }

    private void initWebView(Context context) {
        this.context = context;
        frameLayout = new FrameLayout(this.context);
        webView = new WebView(this.context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        frameLayout.addView(webView,lp);

        WebViewSettings.apply(webView);

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient(){


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.i(logTag,"onJsAlert:  ->url:" +url+ " message:" +message+" JsResult:"+result);
                if (callBack != null){
                    callBack.onJsAlert(view,url,message,result);
                }else {
                    result.confirm();
                }
                return true;
            }

            @Override
            public boolean onJsTimeout() {
                return super.onJsTimeout();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title reaches the callback before the default handling runs.
                if (callBack != null){
                    callBack.onReceivedTitle(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                LogUtil.i(logTag,"onJsBeforeUnload:" + url + ">>msg:" + message +" JsResult:"+result);
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.i(logTag,"onProgressChanged:" + newProgress);
                // PageClient also sends 0 on page start and 100 on page finish, so the listener can
                // receive the same value twice.
                if (progressListener != null){
                    progressListener.onProgressChanged(newProgress);
                }
            }
        });
        addView(frameLayout);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        Method method;
        try {
            // getMethod finds only a public method with four int parameters on the runtime class.
            // If there isn't one, it throws NoSuchMethodException, which the empty catch drops;
            // the colour setup is then skipped without any sign.
            method = getClass().getMethod("setColorScheme", int.class,int.class,int.class,int.class);
            if (method != null){
                method.invoke(this,R.color.rd_webv_progressbar_color_scheme,
                                R.color.rd_webv_progressbar_color_scheme,
                                R.color.rd_webv_progressbar_color_scheme,
                                R.color.rd_webv_progressbar_color_scheme);
            }
        } catch (Exception e) {
        }

    }
    
    void loadUrl(String s){
        // The address is recorded even when the WebView is null, so getUrl still reports it.
        url = s;
        if (webView != null){
            webView.loadUrl(s);
        }
    }

    String getUrl(){
        return url;
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, loading stops and the view is cleared, so no partial page stays
            // visible.
            LogUtil.e(logTag,"onReceivedError:" + errorCode + " :" + description);
            view.stopLoading();
            view.clearView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i(logTag,"shouldOverrideUrlLoading:" + url);
            // Returning true after loading the address here keeps every followed link inside this
            // WebView rather than passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i(logTag,"onPageFinished:" + url);
            if (progressListener != null){
                // Sending 100 on finish makes sure the bar hides, even if the chrome client's
                // progress never reached 100.
                progressListener.onProgressChanged(100);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.i(logTag,"onPageStarted:" + url);
            if (progressListener != null){
                // Sending 0 on start resets the bar and makes it visible for the new page.
                progressListener.onProgressChanged(0);
            }
            if (pageStartListener != null){
                pageStartListener.onPageStarted(url);
            }
        }
    }

    public void setPageStartListener(RdWebView.PageStartListener pageStartListener) {
        this.pageStartListener = pageStartListener;
    }
}
