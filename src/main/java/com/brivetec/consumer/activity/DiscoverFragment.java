/*
 * Second tab page of MainTabsActivity, at pager index 1. After its activity is created it shows
 * "One" through showInfo. It is also the pull-to-refresh delegate: a refresh reruns the empty
 * onPageInit, and every load-more request is refused.
 */
package com.brivetec.consumer.activity;

import android.os.Bundle;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.BaseFragment;

@ContentView(R.layout.f_tab2)
public class DiscoverFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showInfo("One");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageInit() {
    }

    @Override
    protected BaseFragment getPageOwner() {
        return this;
    }

    /**
     * Returns null, while the other two tab fragments return a fixed page name.
     */
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 正在刷新回调
        onPageInit();
    }

    /**
     * Returning false means no load-more step starts, so the layout never enters a loading-more
     * state for this page.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 正在加载更多回调
        return false;
    }

}
