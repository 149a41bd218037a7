package com.talletia.base.service.util;

import android.support.v4.app.Fragment;

import com.talletia.bee2c.MyDialog;
import com.talletia.bee2c.util.Tools;

/**
 * Base of the app's fragments. cName is the page name used for page statistics; the loading
 * dialog is created on first use for the hosting activity.
 */
public class Bee2cBaseFragment extends Fragment {

    protected String cName = getClass().getName();

    private MyDialog dialog;

    /**
     * 显示加载框
     */
    public void showDialog() {
        if (getActivity() == null) {
            return;
        }
        if (dialog == null) {
            dialog = new MyDialog(getActivity());
        }
        dialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 取颜色资源的颜色值
     */
    public int getColorFromId(int colorId) {
        return getResources().getColor(colorId);
    }

    public void showToast(String msg) {
        Tools.showInfo(getActivity(), msg);
    }
}
