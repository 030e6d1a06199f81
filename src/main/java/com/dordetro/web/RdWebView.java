/*
 * Stacks a thin horizontal progress bar above a WebContainer in a vertical layout, and passes
 * loading, navigation, lifecycle and listener calls straight through to that container. The
 * container reports page progress through a listener set up here, and that listener sets the bar's
 * value and shows or hides the bar, so callers only deal with this view.
 */
package com.dordetro.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jwr.folderlock.R;

/**
 * Desc:
 * 网页加载控件
 * 包含了WebView和ProgressBar
 */

public class RdWebView extends LinearLayout {

    private ProgressBar     progressBar;
    private WebContainer    container;

    public interface PageStartListener{
        void onPageStarted(String url);
    }

    public RdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public RdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RdWebView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // The progress bar takes its look from a style resource and not from a theme attribute,
        // since the attribute argument is 0.
        progressBar = new ProgressBar(getContext(),null,0,R.style.rd_webv_progressbar_style);
        // A height of 4 is in raw pixels, so the bar's thickness depends on screen density.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,4);
        progressBar.setLayoutParams(lp);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        addView(progressBar);

        container = new WebContainer(getContext());
        container.setProgressListener(new WebContainer.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                progressBar.setProgress(progress);
                // At 100 the bar is hidden, and any lower value shows it again; a new page's start
                // sends 0, which brings the bar back for the next load.
                if (progress == 100){
                    progressBar.setVisibility(GONE);
                }else if (progressBar.getVisibility() != VISIBLE){
                    progressBar.setVisibility(VISIBLE);
                }
            }
        });
        addView(container,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String s){
        container.loadUrl(s);
    }

    public void destroy(){
        container.destroy();
    }

    public boolean canGoBack(){
        return container.canGoBack();
    }

    public void goBack() {
        container.goBack();
    }

    public void setCallBack(WebCallBack webCallBack) {
        container.setCallBack(webCallBack);
    }

    public void onResume(){
        container.onResume();
    }

    public void onPause(){
        container.onPause();
    }

    public String getUrl(){
        return container.getUrl();
    }

    /**
     * This overload stores a page-start listener in a separate slot from the WebCallBack one, so
     * callers can set both without one replacing the other.
     */
    public void setCallBack(PageStartListener pageStartListener){
        container.setPageStartListener(pageStartListener);
    }
    
    public interface WebCallBack{
        void onReceivedTitle(String title);
        void onJsAlert(WebView view, String url, String message, JsResult result);
    }
}
