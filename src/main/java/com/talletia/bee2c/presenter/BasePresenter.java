package com.talletia.bee2c.presenter;

/**
 * 请求展示结果接口。
 * <p/>
 * 所有接口请求成功，失败方法抽取的接口。
 */
public interface BasePresenter {
    /**
     * 请求成功
     *
     * @param data 结果
     */
    void success(Object data);

    /**
     * 请求失败
     *
     * @param erroCode
     * @param message
     */
    void error(int erroCode, String message);


    /**
     * Lowercase "ondestroy"; DidiReOrderPresenter declares a separate onDestroy, and the two do
     * not override each other.
     */
    void ondestroy();

}
