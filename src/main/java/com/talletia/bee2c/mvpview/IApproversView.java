/*
 * Adds to BaseView one callback that carries approver data as an untyped Object.
 */
package com.talletia.bee2c.mvpview;

public interface IApproversView extends BaseView {
	void successApprovers(Object approvers);
}
