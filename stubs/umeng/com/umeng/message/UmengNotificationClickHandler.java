// Stand-in for the Umeng push SDK's notification click handler: told the notice whose notification
// the user tapped. The app overrides dealWithCustomAction; left alone, it does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
