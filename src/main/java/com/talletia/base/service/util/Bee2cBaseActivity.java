package com.talletia.base.service.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenretec.android.R;
import com.talletia.bee2c.MyDialog;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.util.Tools;

/**
 * Base of the app's screens. Unless a subclass sets isAddListActivity to false before
 * super.onCreate, the screen is registered with ActivityManager, so finishListActivity closes it
 * together with the other list screens. dialog is the loading dialog, created when first shown.
 */
public class Bee2cBaseActivity extends FragmentActivity {

    protected boolean isAddListActivity = true;

    protected MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAddListActivity) {
            ActivityManager.getManager().addActivity(this);
        }
    }

    /**
     * 显示加载框
     */
    public void showDialog() {
        MyDialog d = getDialog();
        if (!isFinishing()) {
            d.show();
        }
    }

    /**
     * 显示带文字的加载框
     */
    public void showDialog(String text) {
        MyDialog d = getDialog();
        if (!isFinishing()) {
            d.show(text);
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showTaost(String msg) {
        Tools.showInfo(this, msg);
    }

    public String getStringFromId(int id) {
        return getResources().getString(id);
    }

    /**
     * 取消还在执行的任务
     */
    public void stopTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    /**
     * 关闭页面，带返回的滑动动画
     */
    public void finishActivity() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * The loading dialog, created on first use.
     */
    private MyDialog getDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
        }
        return dialog;
    }
}
