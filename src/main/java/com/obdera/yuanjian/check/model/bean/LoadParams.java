/*
 * Public mutable fields; pages are counted from 1, ten items each by default.
 */
package com.obdera.yuanjian.check.model.bean;

/**
 * Paging state of a list that loads page by page: the page to request next and its size.
 */
public class LoadParams {
    public int pageIndex = 1;
    public int pageSize = 10;
}
