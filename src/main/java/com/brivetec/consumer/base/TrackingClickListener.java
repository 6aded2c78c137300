/*
 * Click handler for fragment pages. It records a stats event when a non-empty event name was
 * given, then asks the fragment's onBackPressed. If that returns false, it hides the keyboard and
 * finishes the host activity with a transition. The host is captured once, at construction.
 */
package com.brivetec.consumer.base;

import android.text.TextUtils;
import android.view.View;

import com.renbera.ui.helper.UiUtils;
import com.brivetec.consumer.service.StatsHelper;

public class TrackingClickListener implements View.OnClickListener{

    private BaseActivity activity;
    private BaseFragment fragment;
    private String eventName;
    
    public TrackingClickListener(BaseFragment fragment){
    	this.fragment = fragment;
    	// activity stays null when the host is not a BaseActivity or the fragment is detached at
    	// construction, and a click then never finishes anything.
    	if(fragment.getActivity() instanceof BaseActivity){
    		activity = (BaseActivity) fragment.getActivity();
    	}
    }
    public TrackingClickListener(BaseFragment fragment, String eventName){
    	this.fragment = fragment;
    	this.eventName = eventName;
    	if(fragment.getActivity() instanceof BaseActivity){
    		activity = (BaseActivity) fragment.getActivity();
    	}
    }
    @Override
    public void onClick(View view) {
    	if(!TextUtils.isEmpty(eventName)){
    		StatsHelper.onEvent(activity, eventName);
    	}
        // The event is recorded before the back check, so it is logged whether or not the fragment
        // handles back.
        if(!fragment.onBackPressed()){
            if(activity!=null){
            	UiUtils.hideKeyboardDelayed(activity);
            	UiUtils.finishWithTransition(activity);
            }
        }
    }

}
