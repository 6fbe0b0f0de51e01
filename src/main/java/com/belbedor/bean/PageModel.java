/*
 * Wraps a page's items as queryList, which stays null unless a parser fills it.
 */
package com.belbedor.bean;

import java.util.List;

public class PageModel<T> {

	private List<T> queryList;

	public List<T> getQueryList() {
		return queryList;
	}
}
