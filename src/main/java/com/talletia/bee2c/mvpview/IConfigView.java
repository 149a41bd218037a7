/*
 * Standalone contract for views and text fields. It has three popup requests and clearing of
 * information for a view. It adds a per-view fill check against a MobileCustomConfig, a combined
 * boolean check, and accessors for a string list and a string-to-string map.
 */
package com.talletia.bee2c.mvpview;

import android.view.View;
import android.widget.TextView;

import com.talletia.etc.model.mobile.MobileCustomConfig;

import java.util.List;
import java.util.Map;

public interface IConfigView {
    void popSearchLayout(View view, String id);
    void popTextSearchWindow(TextView tv);
    void popSelWindow(TextView tv);
    void clearFollowInfo(View view);
    boolean checkPreIsFill(View view, MobileCustomConfig mobileCustomConfig);
    List<String> getShowDatas();
    boolean checkAndFillData();
    Map<String, String> getFillData();
}
