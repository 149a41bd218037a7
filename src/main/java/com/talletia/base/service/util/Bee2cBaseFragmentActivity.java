package com.talletia.base.service.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenretec.android.R;
import com.talletia.bee2c.MyDialog;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.util.Tools;

/**
 * FragmentActivity form of Bee2cBaseActivity: the same ActivityManager registration, loading
 * dialog (created when first shown), toast and finish transition.
 */
public class Bee2cBaseFragmentActivity extends FragmentActivity {

    protected boolean isAddListActivity = true;

    private MyDialog dialog;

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
