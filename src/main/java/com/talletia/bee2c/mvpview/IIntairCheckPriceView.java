/*
 * Adds a price callback: fare and tax as doubles, with a currency string.
 */
package com.talletia.bee2c.mvpview;

public interface IIntairCheckPriceView extends BaseView{
    void successPrice(double fare, double tax, String currency);
}
