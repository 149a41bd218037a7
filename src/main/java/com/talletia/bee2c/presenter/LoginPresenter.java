package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileLoginNewResult;

/**
 * 登陆接口
 * 包含登陆成功后的一系列操作
 */
public interface LoginPresenter extends BasePresenter {

    /**
     * 登陆请求
     * @param userId 用户id
     * @param imsi imsi
     * @param longitude longitude
     * @param pwd pwd
     * @param latitude latitude
     * @param cliType 设备信息
     */
    void login(String userId, String imsi, String longitude, String pwd, Long latitude, String cliType);

    /**
     * 0X1 * 0X400 = 1 * 1024 = 1024. Interface constants are implicitly public static final and
     * copied into callers at compile time.
     */
    public static final int LOGIN = 0X1*0X400;//登陆

    /**
     * 登陆成功方法回调
     * @param result 返回服务器数据
     */
    void successLogin(MobileLoginNewResult result);

    /**
     * 登陆失败方法回调
     * @param result 1,2,3 不同错误类型
     */
    void loginFail(MobileLoginNewResult result);
    /**
     * 保存当前登陆信息
     * @param result 返回服务器数据
     */
    void saveYouMengLoginInfo(MobileLoginNewResult result);
    /**
     * 保存友盟推送的别名
     * @param result 返回服务器数据
     */
    void saveYouMengPushAlias(MobileLoginNewResult result);
    /**
     * 保存或者删除当前logo的路径
     * @param result 返回服务器数据
     */
    void saveOrRemoveLogPicPath(MobileLoginNewResult result);
    /**
     * 是否需要替换临时的有赞商城loading图片链接和URL地址
     * @param result 返回服务器数据
     */
    void replaceUrl(MobileLoginNewResult result);
    /**
     * 强制更新弹对话框
     * @param result 返回服务器数据
     */
    void showForceUpgradeDialog(MobileLoginNewResult result);
}
