package com.talnetix.base.search;

import java.io.Serializable;

/**
 * The search for recordings that a remote client hands to the later-generation database and
 * archive services.
 */
public class SearchCriteria implements Serializable {
}
