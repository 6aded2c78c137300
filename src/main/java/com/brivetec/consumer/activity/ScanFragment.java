/*
 * First tab page of MainTabsActivity, at pager index 0. After its activity is created it shows
 * "One" and reveals the title bar's right menu with a scan label. Tapping that menu starts the
 * scanner's CaptureActivity for a result. The share button opens ShareMenuPopupWindow with a fixed
 * title, link, text and image passed as parameters.
 */
package com.brivetec.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.hugo.android.scanner.CaptureActivity;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.helper.UiUtils;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.BaseFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.f_tab12)
public class ScanFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult so the scanner's result can be told apart from
     * other activity results.
     */
    private final static int REQUEST_SCAN = 1;
    private @ViewInject(R.id.bar_right_menu) TextView rightMenu;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showInfo("One");

        // The right menu belongs to the title bar layout; this tab makes it visible and sets its
        // label once the views are injected.
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setText("扫一扫");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageInit() {

    }

    @OnClick(R.id.bar_right_menu)
    public void bar_right_menu(View view) {
        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_SCAN);
    }

    @OnClick(R.id.share_wx)
    public void shareWx(View view){
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        // The keys title, url, content and img are the exact extras ShareMenuPopupWindow reads in
        // onCreate; any other key leaves that field null there.
        params.put("title", "引力波项目研究者亲述：六年黑洞生活");
        params.put("url", "http://tech.sina.com.cn/d/s/2016-02-12/doc-ifxpmpqp7577848.shtml");
        params.put("content", "在爱因斯坦提出引力波概念整整100年后，人类终于首次直接观测到了引力波信号，验证了爱因斯坦的预言。而这一划时代的探测发现，则来自于“激光干涉引力波天文台”(LIGO)科研项目。这一项目最初在上世纪80年代由麻省理工学院和加州理工学院共同提出，并在1992年得到了美国国家科学基金会(NSF)的资金支持。");
        params.put("img", "http://www.umeng.com/images/pic/social/integrated_3.png");
        openActivityWithParams(ShareMenuPopupWindow.class, params);
        // Called after the start call so the entering transition applies to the share panel.
        UiUtils.transitionToastEnter(getActivity());
    }

    @Override
    protected BaseFragment getPageOwner() {
        return this;
    }

    @Override
    public String getPageName() {
        return "Tab1Fragment";
    }
}
