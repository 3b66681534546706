/*
 * Only AND and OR exist; negation is expressed by ComparatorType.IS_NOT instead.
 */
package com.dorlatro.search;

/**
 * How a criterion or group joins the one before it.
 */
public enum ConjunctionType {
	AND, OR
}
