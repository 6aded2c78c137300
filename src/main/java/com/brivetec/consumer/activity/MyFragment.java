/*
 * Third tab page of MainTabsActivity, at pager index 2. After its activity is created it shows a
 * fixed message through showInfo. Its upload1 button opens DemoUploadPhotoFragment through
 * openActivity. Its push callback and its page-init hook are both empty.
 */
package com.brivetec.consumer.activity;

import android.os.Bundle;
import android.view.View;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.brivetec.consumer.R;
import com.brivetec.consumer.activity.demo.DemoUploadPhotoFragment;
import com.brivetec.consumer.base.BaseFragment;
import com.brivetec.consumer.bean.push.PushMessage;
import com.brivetec.consumer.receiver.MessageReceiver;

@ContentView(R.layout.f_tab3)
public class MyFragment extends BaseFragment implements MessageReceiver.PushListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showInfo("我的");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageInit() {

    }

    /**
     * This callback runs only if the fragment is added to MessageReceiver.pushListeners, and
     * nothing in this class adds it.
     */
    @Override
    public void onPushMessage(PushMessage message) {
    }

    @OnClick(R.id.upload1)
    public void upload1(View view) {
        openActivity(DemoUploadPhotoFragment.class);
    }

    @Override
    public String getPageName() {
        return "Tab3Fragment";
    }

    @Override
    protected BaseFragment getPageOwner() {
        return this;
    }
}
