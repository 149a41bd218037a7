package com.talletia.bee2c.view.autoscrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talletia.application.MyApplication;

/**
 * 无限循环、自动播放的图片轮播。
 * The screen's handler drives it: message 0 moves one page on and schedules the next move,
 * message 1 only schedules one, and message 4 (arg1 = picture index) reports a tap. While a finger
 * is down MyApplication.isDown is set and the timer pauses; lifting it sends message 1.
 */
public class InfiniteLoopViewPager extends MyViewPager {
    private static final int MSG_NEXT = 0;
    private static final int MSG_RESTART = 1;
    private static final int MSG_CLICK = 4;

    private Handler handler;
    private InfiniteLoopViewPagerAdapter infiniteAdapter;
    private float downX;
    private float downY;
    private boolean isClick;
    private int touchSlop;

    public InfiniteLoopViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置循环adapter并开始自动播放
     *
     * @param handler 处理0（翻到下一页）、1（重新计时）、4（点击，arg1为图片位置）消息
     */
    public void setInfinateAdapter(Handler handler, InfiniteLoopViewPagerAdapter adapter) {
        this.handler = handler;
        this.infiniteAdapter = adapter;
        setAdapter(adapter);
        // Start in the middle, on a page showing picture 0, so both directions can be swiped.
        int realCount = adapter.getRealCount();
        if (realCount > 0) {
            setCurrentItem(realCount * (InfiniteLoopViewPagerAdapter.LOOP_TIMES / 2), false);
        }
        MyApplication app = getApplication();
        if (app != null) {
            app.isRun = true;
            app.isDown = false;
        }
        handler.removeMessages(MSG_NEXT);
        handler.removeMessages(MSG_RESTART);
        handler.sendEmptyMessage(MSG_RESTART);
    }

    private MyApplication getApplication() {
        Context app = getContext().getApplicationContext();
        return app instanceof MyApplication ? (MyApplication) app : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (handler != null) {
            MyApplication app = getApplication();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    isClick = true;
                    if (app != null) {
                        app.isDown = true;
                    }
                    // The pending move is dropped, so the page does not turn under the finger.
                    handler.removeMessages(MSG_NEXT);
                    handler.removeMessages(MSG_RESTART);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                        isClick = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (app != null) {
                        app.isDown = false;
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && isClick && infiniteAdapter != null
                            && infiniteAdapter.getRealCount() > 0) {
                        handler.obtainMessage(MSG_CLICK, infiniteAdapter.getRealPosition(getCurrentItem()), 0)
                                .sendToTarget();
                    }
                    handler.sendEmptyMessage(MSG_RESTART);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The screen is gone; its timer messages stop with it.
        if (handler != null) {
            handler.removeMessages(MSG_NEXT);
            handler.removeMessages(MSG_RESTART);
        }
        super.onDetachedFromWindow();
    }
}
