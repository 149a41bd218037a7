/*
 * Bundles a request for custom configuration data: a method and a parameter string, the user's
 * input text and paging values, all stored as given with no checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 自定义配置项数据请求
 */
public class MobileCustomConfigDataReq implements Serializable {

	private static final long serialVersionUID = 4689911836932709537L;

	private String method;

	private String parameter;

	private String input;

	/**
	 * Boxed Integer that is null when no page was sent; unboxing null throws NullPointerException,
	 * so substitute a default before doing arithmetic.
	 */
	private Integer currentPage;

	/**
	 * Same null rule as currentPage; a zero or negative size is not rejected here.
	 */
	private Integer pageSize;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
