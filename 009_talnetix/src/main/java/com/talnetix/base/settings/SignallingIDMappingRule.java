/*
 * Rewrites an identifier by matching it against a regular expression and building a replacement
 * from the captured groups. The pattern is compiled from the expression in the two-argument
 * constructor and in setExpression, which keeps the two in step. The no-argument constructor
 * leaves the pattern null, so applyRule throws NullPointerException until setExpression is called.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignallingIDMappingRule implements Serializable {

	private static final long serialVersionUID = -9221261068167944003L;

	Pattern pattern;
	private String replacement;
	private String expression;
	
	public SignallingIDMappingRule(){

	}

	public SignallingIDMappingRule(String expression, String replacement){
		pattern = Pattern.compile(expression);
		this.replacement = replacement;
		this.expression = expression;
	}

	/**
	 * The whole input must match, or it comes back unchanged. For example, expression (\d+)-(\d+)
	 * with replacement $2$1 maps 12-34 to 3412. A group that took no part in the match is replaced
	 * by an empty string.
	 */
	public String applyRule(String originalID){
		Matcher m = pattern.matcher(originalID);
		if(!m.matches())
			return originalID;
		String updatedReplacement = new String(replacement);
		// substitute each $n in the replacement with the n-th captured group
		for(int i=1;i<m.groupCount()+1;i++){
			String replacementPattern = new StringBuffer("\\$").append(i).toString();
			String groupText = m.group(i) == null ? "" : m.group(i);
			// quoteReplacement keeps any $ or backslash in the group text literal instead of
			// letting it be read as a group reference.
			updatedReplacement = updatedReplacement.replaceAll(replacementPattern, Matcher.quoteReplacement(groupText));
		}

		return updatedReplacement;
	}

	/**
	 * @return the expression
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * @param expression the expression to set
	 */
	public void setExpression(String expression) {
		this.expression = expression;
		// Recompiles at once, so an invalid expression throws PatternSyntaxException here.
		// setReplacement needs no such step because applyRule reads the replacement on each call.
		pattern = Pattern.compile(expression);
	}

	/**
	 * @return the replacement
	 */
	public String getReplacement() {
		return replacement;
	}

	/**
	 * @param replacement the replacement to set
	 */
	public void setReplacement(String replacement) {
		this.replacement = replacement;
	}  

}
