/*
 * Holds one page of results and its paging numbers, with no setters.
 */
package com.dorlatro.search;

import java.util.List;

/**
 * One page of search results: page numbers start at 1.
 */
public class Page<T> {

	private long pageNumber;
	private int itemsPerPage;
	/**
	 * For example, 45 items at 20 per page make 3 pages, the last holding 5.
	 */
	private long itemsAvailable;
	private List<T> pageItems;

	public Page(long pageNumber, int itemsPerPage, long itemsAvailable, List<T> pageItems) {
		this.pageNumber = pageNumber;
		this.itemsPerPage = itemsPerPage;
		this.itemsAvailable = itemsAvailable;
		// The list is kept as given, so later changes to it show through getPageItems.
		this.pageItems = pageItems;
	}

	public long getPageNumber() {
		return pageNumber;
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	/** The number of items matching the search, over all pages. */
	public long getItemsAvailable() {
		return itemsAvailable;
	}

	public List<T> getPageItems() {
		return pageItems;
	}
}
