/*
 * A word-wrapping text area whose document refuses, with a beep, any insert that would go over a
 * length limit or that contains one chosen forbidden character. The limits live on the text area,
 * and its document reads them at each insert.
 */
package com.talnetix.app.remoteui.common;

import java.awt.Toolkit;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitedTextArea extends JTextArea 
{
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	private int maxLength;
	private char disallowedCharacter;
	private boolean disallowCharacter;
	
	/**
	 * An elength of zero or less turns off the length limit, because insertString only checks it
	 * when maxLength is positive.
	 */
	public LimitedTextArea(int elength)
	{
		super();
		maxLength = elength;
		
		super.setLineWrap(true);
		super.setWrapStyleWord(true);
		disallowCharacter = false;
	}

	public LimitedTextArea(int elength, char disallowChar)
	{
		super();
		maxLength = elength;
		
		super.setLineWrap(true);
		super.setWrapStyleWord(true);
		disallowedCharacter = disallowChar;
		disallowCharacter = true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.JTextComponent#getText()
	 */
	public String getText() 
	{	    
	    String tmp= super.getText();
	    // Trimmed on read, while the length limit counts every character, spaces and newlines
	    // included.
	    return tmp.trim();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.text.JTextComponent#createDefaultModel()
	 */
	protected Document createDefaultModel() 
	{
		// Runs from the JTextArea constructor before this class's fields are assigned; the
		// document keeps a reference and reads maxLength and the character rule only when text is
		// inserted.
		return new BoundedDocument(this);
	}
	
	protected static class BoundedDocument extends PlainDocument 
	{
		private final LimitedTextArea textArea;
		
		protected BoundedDocument(LimitedTextArea textArea)
		{
			this.textArea = textArea;
		}
		
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
		{
			// The whole insert is rejected, not cut down: pasting 10 characters into a document
			// holding 95 of 100 adds nothing.
			if (textArea.maxLength > 0 && 
					getLength() + str.length() > textArea.maxLength) 
			{
				textArea.toolkit.beep();
				return;
			}
			
			if (textArea.disallowCharacter && str.indexOf(textArea.disallowedCharacter) >= 0)
			{
				textArea.toolkit.beep();
				return;
			}
			
			super.insertString(offs, str, a);
		}
	}
}
