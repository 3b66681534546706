/*
 * Seven comparison kinds, from equality and pattern match to ordered comparisons.
 */
package com.dorlatro.search;

/**
 * How a criterion compares a field with its value.
 */
public enum ComparatorType {
	IS, IS_NOT, PATTERN, LESS, MORE, BEFORE, AFTER
}
