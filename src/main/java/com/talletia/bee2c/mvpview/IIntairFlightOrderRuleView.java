/*
 * Has no members of its own; implementers rely on BaseView callbacks alone.
 */
package com.talletia.bee2c.mvpview;

public interface IIntairFlightOrderRuleView extends BaseView{
}
