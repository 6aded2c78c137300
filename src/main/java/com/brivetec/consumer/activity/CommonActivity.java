/*
 * Hosts one fragment chosen at runtime: onCreate gets a fragment class name from the launching
 * intent through getFragmentName, creates the fragment with no arguments and adds it to the empty
 * container. After that, key presses go to the fragment first when it is a BaseFragment, and they
 * reach the activity's default handling only if the fragment declines them.
 */
package com.brivetec.consumer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renbera.ui.annotation.ContentView;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.BaseActivity;
import com.brivetec.consumer.base.BaseFragment;

@ContentView(value = R.layout.activity_common)
public class CommonActivity extends BaseActivity {

    /**
     * The single hosted fragment, kept so onKeyDown can route key events to it.
     */
    private Fragment fragment;

    @Override
    public Activity getCurrentActivity() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        String fragmentName = getFragmentName(getIntent());
        fragment = Fragment.instantiate(getApplicationContext(), fragmentName, null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.emptyContainer, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fragment that returns true from onKeyEvent consumes the key; false falls through to
        // the activity default, e.g. closing on back.
        if (fragment != null && fragment instanceof BaseFragment) {
            if (!((BaseFragment) fragment).onKeyEvent(keyCode, event)) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BaseActivity getSelf() {
        return this;
    }
}
