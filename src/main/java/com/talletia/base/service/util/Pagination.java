package com.talletia.base.service.util;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a server-side list query, as the Hessian services return it: the rows of the page,
 * the number of rows the whole query matched and the number of pages.
 */
public class Pagination<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> items;

    private int rowsCount;

    private int pagesCount;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
    }

    public void setPagesCount(int pagesCount) {
        this.pagesCount = pagesCount;
    }
}
