/*
 * Shows download progress for an app upgrade by installing its Handler as UpgradeTask's static
 * handler in onCreate. Each message carries a Double fraction that drives the bar and a percent
 * label, and at 1 or above the screen shows completion and finishes. Back also finishes it, and
 * onDestroy clears the static handler.
 */
package com.talletia.bee2c;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.UpgradeTask;

import java.text.NumberFormat;

public class DownloadActivity extends Bee2cBaseActivity {
    private TextView mTextView;
    private ProgressBar mProgressbar;
    /**
     * Example: obj 0.37 sets the bar to 37 and a locale-formatted percent label; obj must be a
     * Double or the cast fails.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            double progress = (Double) msg.obj;
            if (progress >= 1) {
                mProgressbar.setProgress(100);
                mTextView.setText("100%下载完成");
                stop_progressbar();
            } else {
                mProgressbar.setProgress((int) (progress * 100));
                mTextView.setText(NumberFormat.getPercentInstance()
                        .format(progress) + "下载中...");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        setContentView(R.layout.download_mgr);
        mProgressbar = (ProgressBar) findViewById(R.id.download_progress);
        mTextView = (TextView) findViewById(R.id.download_text);
        ImageView iv = (ImageView) findViewById(R.id.download_bg);
        iv.setImageResource(R.drawable.bee2c_bg1);
        UpgradeTask.mHandler = mHandler;

    }

    public void stop_progressbar() {
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field no longer points at this activity's handler once the
        // activity is destroyed.
        UpgradeTask.mHandler = null;
    }
}
