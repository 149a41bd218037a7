/*
 * Standalone callbacks: a list of strings on success, or an error code and message.
 */
package com.talletia.bee2c.mvpview;

import java.util.List;

public interface IConfigTextSearchView {
    void success(List<String> objects);
    void error(int errorCode,String errorMessage);
}
