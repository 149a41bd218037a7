/*
 * Keeps two lists of activities registered by callers and finishes them in bulk. They can be
 * finished alone, together with the business and personal main activities, or before sending the
 * main activity home. One instance is created on the first getManager call and reused after that.
 * Each finish method finishes every non-null entry and then clears its list, so later calls do not
 * finish them again.
 */
package com.talletia.bee2c.common.bll;

import android.app.Activity;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.BusinessMainActivity;
import com.talletia.bee2c.PersonalMainActivity;
import com.talletia.bee2c.util.NullU;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager {
    /**
     * Created lazily by getManager and never reset in this class.
     */
    static ActivityManager manager;
    private List<Activity> listActivity = new LinkedList<Activity>();
    private List<Activity> singleTaskActivity = new LinkedList<Activity>();

    public static ActivityManager getManager() {
        if (manager == null) {
            manager = new ActivityManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        listActivity.add(activity);
    }

    public void addSingleTaskActivity(Activity activity) {
        singleTaskActivity.add(activity);
    }

    public void finishListActivity() {
        try {
            // If any finish throws, the clear below is skipped, and the list keeps all its entries
            // for a later call.
            for (Activity activity : listActivity) {
                if (activity != null) {
                    activity.finish();
                }
            }
            listActivity.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like listActivity, this list is cleared after its activities are finished.
     */
    public void finishSingleTaskActivity() {
        try {
            for (Activity activity : singleTaskActivity) {
                if (activity != null) {
                    activity.finish();
                }
            }
            singleTaskActivity.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishAllActivity() {
        finishListActivity();
        finishSingleTaskActivity();
        // Each main activity is finished only if getInstance returns an instance for it.
        if (NullU.isNotNull(BusinessMainActivity.getInstance())) {
            BusinessMainActivity.getInstance().finishActivity();
        }
        if (NullU.isNotNull(PersonalMainActivity.getInstance())) {
            PersonalMainActivity.getInstance().finishActivity();
        }
    }

    public void goHomePage() {
        finishListActivity();
        finishSingleTaskActivity();
        // MyApplication.isCompany picks which main activity goes home; the other one is left as it
        // is.
        if (MyApplication.isCompany) {
            BusinessMainActivity.getInstance().goHome();
        } else {
            PersonalMainActivity.getInstance().goHome();
        }
    }

    public void onDestroy() {
        finishListActivity();
        finishSingleTaskActivity();
    }
}
