/*
 * Extends WebView with a thin horizontal progress bar drawn over the page, plus a chrome client
 * that drives the bar and reports page titles. The bar is added as an absolutely positioned child
 * and moved on every scroll, so it stays at the top of the visible area. Titles go to an optional
 * callback set through setActionTitleCallBack.
 */
package com.renbera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.brivetec.consumer.service.BaseDataCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 带进度条的WebView
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    private static final int PROGRESS_HEIGHT_DP = 3;

    /**
     * url对应的附加数据，页面开始加载时交给urlDataListener
     */
    public Map<String, String> urlDataMap = new HashMap<>();
    public UrlDataListener urlDataListener;

    private ProgressBar progressBar;
    private BaseDataCallback<String> titleCallback;

    public interface UrlDataListener {
        void onUrlData(String data);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style draws a thin bar, and a max of 100 matches the 0..100 progress
        // range reported to WebChromeClient.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 3 dp rounded to pixels, for example 5 px at density 1.5 (4.5 + 0.5).
        int height = (int) (PROGRESS_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // AbsoluteLayout params apply because WebView is an AbsoluteLayout; 0,0 is the top-left of
        // the content.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        // Setting a different WebChromeClient later replaces this one and stops both the progress
        // updates and the title callback.
        setWebChromeClient(new ProgressChromeClient());
    }

    public void setActionTitleCallBack(BaseDataCallback<String> callback) {
        this.titleCallback = callback;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast relies on the params set in the constructor. Moving the bar to the scroll
        // offset keeps it at the visible top-left instead of letting it scroll away with the
        // content.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hidden at 100 and shown again when a later load reports progress below 100.
            if (newProgress >= 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // With no callback set, titles are dropped.
            if (titleCallback != null) {
                titleCallback.onSuccess(title);
            }
        }
    }
}
