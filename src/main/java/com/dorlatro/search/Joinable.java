/*
 * Implementors return their conjunction; callers must treat null as the first term.
 */
package com.dorlatro.search;

/**
 * A search term that joins the term before it with a conjunction; null for the first term.
 */
public interface Joinable {

	ConjunctionType getConjunction();
}
