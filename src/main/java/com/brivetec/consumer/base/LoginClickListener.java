/*
 * Click handler that first lets the activity handle back and, only if it does not, hides the
 * keyboard after a delay and finishes the activity with a transition.
 */
package com.brivetec.consumer.base;

import android.view.View;

import com.renbera.ui.helper.UiUtils;

public class LoginClickListener implements View.OnClickListener{

    private BaseActivity activity;
    
    public LoginClickListener(BaseActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if(!activity.handleBack()){
            UiUtils.hideKeyboardDelayed(activity);
            UiUtils.finishWithTransition(activity);
        }
    }

}
