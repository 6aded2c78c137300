/*
 * Declares a LinearLayout-based refresh container, with the constructors used from code and from
 * XML. It also declares the delegate interface that is notified when a refresh or a load-more
 * begins; the load-more callback's return value reports whether more data exists.
 */
package com.renbera.ui.list.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新布局
 */
public class BGARefreshLayout extends LinearLayout {

    public BGARefreshLayout(Context context) {
        super(context);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新代理
     */
    public interface BGARefreshLayoutDelegate {
        /**
         * 开始刷新
         */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * 开始加载更多，返回false表示没有更多数据
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
