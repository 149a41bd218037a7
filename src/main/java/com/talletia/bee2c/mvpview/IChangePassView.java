/*
 * Declares nothing beyond BaseView's generic result, error and progress callbacks.
 */
package com.talletia.bee2c.mvpview;

public interface IChangePassView extends BaseView{
}
