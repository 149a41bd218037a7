/*
 * Declares nothing beyond BaseView, so implementers get only its generic callbacks.
 */
package com.talletia.bee2c.mvpview;

public interface IAssociativeAddressView extends BaseView {
}
