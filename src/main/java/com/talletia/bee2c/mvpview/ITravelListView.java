/*
 * Adds a success overload that takes an int status alongside an untyped Object result.
 */
package com.talletia.bee2c.mvpview;

public interface ITravelListView  extends BaseView{
    void success(int trainOrderStatus,Object object);
}
