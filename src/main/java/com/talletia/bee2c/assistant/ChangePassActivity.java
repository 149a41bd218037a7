/*
 * Lets the user set a new password by entering it twice. The title bar's right text acts as the
 * confirm button. After local validation the first entry is passed to a presenter. The presenter
 * calls back through the view interface to show or hide progress, report an error message, or
 * signal success. On success a picture toast is shown and the login screen is started.
 */
package com.talletia.bee2c.assistant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.mvpview.IChangePassView;
import com.talletia.bee2c.presenter.ChangePassPresenter;
import com.talletia.bee2c.presenter.impl.ChangePassPresenterImpl;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.ToastWithPic;

/**
 * 修改密码
 */
public class ChangePassActivity extends Bee2cBaseActivity implements View.OnClickListener, IChangePassView {

    private PressImageView backPress;
    private TextView tvTitle;
    private TextView tvRight;
    private EditText etPassOne;
    private EditText etPassTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_layout);
        initView();
        initListener();
    }

    private void initView() {
        backPress
                = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvRight = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
        // Right title text is hidden in the shared title bar by default, so it is made visible to
        // serve as the confirm action.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("确定");
        tvTitle.setText("修改密码");
        etPassOne = (EditText) findViewById(R.id.activity_change_pass_layout_et_input_one);
        etPassTwo = (EditText) findViewById(R.id.activity_change_pass_layout_et_input_two);
    }

    private void initListener() {
        backPress.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_layout_back_pressview:
                finishActivity();
                break;
            case R.id.common_title_bar_layout_titlebar_tv_right:
              // Presenter is reached only when both fields are filled and equal.
              if(checkPass()){
                  changePass();
              }
                break;
        }
    }



    private void changePass(){
        // A fresh presenter is created on every confirm, with this activity as the view it calls
        // back.
        ChangePassPresenter presenter=new ChangePassPresenterImpl(this);
        // Only the first field is sent. Both are trimmed, so leading and trailing spaces never
        // become part of the password.
        presenter.changePass(etPassOne.getText().toString().trim());
    }

    /**
     * Trims both inputs before comparing, so "abc " and "abc" count as matching. An empty field
     * reports it as unfilled before any equality check.
     */
    private boolean checkPass(){
        boolean result=false;
        String passOne=etPassOne.getText().toString().trim();
        String passTwo=etPassTwo.getText().toString().trim();
        if(TextUtils.isEmpty(passOne)||TextUtils.isEmpty(passTwo)){
            showTaost("密码未填写！");
        }else if(!passOne.equals(passTwo)){
            showTaost("两次输入的密码不一致！");
        }else{
            result=true;
        }

        return result;
    }


    @Override
    public void success(Object ojb) {
        ToastWithPic.ToastWithPic(this, R.drawable.xiugaichenggong, 0);
        // After success the user is sent to the login screen.
        LogOut();
    }

    private void LogOut(){
        MyApplication.getInstance().startLoginActivity(this);
    }

    @Override
    public void error(int code, String msg) {
        // Server or presenter error text is shown as-is in a toast.
        showTaost(msg);
    }

    @Override
    public void showProgress() {
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }
}
