package com.talnetix.base.search;

import java.io.Serializable;

/**
 * The range of recordings that a search finds, as the later-generation database services return
 * it.
 */
public class SearchRangeResult implements Serializable {
}
