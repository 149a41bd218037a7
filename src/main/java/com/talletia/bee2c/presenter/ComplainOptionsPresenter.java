/*
 * Loads complaint options and submits a complaint, with successSubmit as a separate callback for
 * the submission.
 */
package com.talletia.bee2c.presenter;

import java.math.BigInteger;

public interface ComplainOptionsPresenter extends BasePresenter{
    void getComplainOptions();
    /**
     * orderId is a BigInteger, so ids outside the long range can be passed.
     */
    void complain(BigInteger orderId, int complaintType, String content);
    void successSubmit(Object object);
}
