package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.tech.util.StringUtils;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A SwTextField maps actual values, such as "9", onto display strings,
 * such as "NINE", so that users of this class don't actually care what
 * the value is, but they know the text representation.
 */

public class SwTextField extends SwField {

    public SwTextField(String[][] v) {
        this(v, (float) 0.0);
    }

    public void addTextFieldListener(TextFieldListener il) {
        listeners.add(il);
    }

    /**
     * Each row of v is {actual value, display text}, and v must have at least one row. The field
     * always starts on row 0.
     */
    public SwTextField(String[][] v, float alignment) {
        selection = v;
        setTextByIndex(0);
        currentItem = 0;
    }

    public void setValues(String[][] v) {
        selection = v;
        setTextByIndex(0);
        currentItem = 0;
    }

    public String getDisplayText() {
        return selection[currentItem][1];
    }

    /**
     * True for any actual value other than the ANY constant.
     */
    public boolean isSpecific() {
        if (!getActualValue().equals(EmbedConstants.getANY()))
            return true;
        else
            return false;
    }

    /**
     * The first element | second element pairs look like:
     * 0 --> Any
     * 1 --> 1
     * 2 --> 2
     * 3 --> 3
     * This routine returns the first element in the pair for the
     * current item.
     *
     * @return String
     */
    public String getActualValue() {
        return selection[currentItem][0];
    }

    /**
     * The actual value must be a decimal integer, otherwise parseInt throws.
     */
    public int getActualIntValue() {
        return Integer.parseInt(getActualValue());
    }


    /**
     * For instance, you might do this:
     * setTextByIndex(7);
     */
    public void setTextByIndex(int which) {
        // The index must not be negative. An index at or past the end is only logged, and the
        // current item is kept.
        if (which < selection.length) {
            currentItem = which;
            String text = selection[currentItem][1];
            // A padSize of -1 means no padding.
            if (padSize != -1)
                text = StringUtils.pad(text, padSize);
            super.setText(text);
        } else {
            // Complain instead of throwing an exception
            logger.error("Invalid index (out of range). " + which);
        }
    }

    public void setTextByValue(String s) {
        // The loop does not stop at the first match, so the last matching row wins. No match
        // leaves the field unchanged.
        for (int i=0; i<selection.length; i++) {
            if (selection[i][0].equals(s)) {
                setTextByIndex(i);
            }
        }
    }

    public void setTextByValue(int intVal) {
        setTextByValue(String.valueOf(intVal));
    }

    /**
     * For instance, you might do this:
     * setTextByText("NINE");.
     */
    public void setTextByText(String value) {
        for (int i=0; i<selection.length; i++) {
            if (selection[i][1].equals(value)) {
                setTextByIndex(i);
            }
        }
    }


    /**
     * This method does a rough search for a match in which the value might
     * not be equal, but which contains the string at all.  For example,
     * you might want to find all strings that have an "and" in them, and
     * just do this:
     * setTextByLikeText("and");
     */
    public void setTextByLikeText(String value) {
        for (int i=0; i<selection.length; i++) {
            // This is a substring match where the last match wins. With display texts "1" to "12",
            // searching "1" ends on "12".
            if (selection[i][1].indexOf(value) > -1) {
                setTextByIndex(i);
            }
        }
    }

    /**
     * Enter steps forward and wraps from the last row back to row 0. Listeners are notified only
     * here, not by the setText methods.
     */
    public void handleEnterKeyPressed() {
        currentItem++;
        if (currentItem >= selection.length)
            currentItem = 0;
        String text = selection[currentItem][1];
        if (padSize != -1)
            text = StringUtils.pad(text, padSize);
        super.setText(text);
        for (int i=0; i<listeners.size(); i++) {
            TextFieldListener listener = (TextFieldListener) listeners.get(i);
            TextFieldEvent evt = new TextFieldEvent(this,
                    selection[currentItem][0],
                    selection[currentItem][1]
                    );

            listener.handleFieldChange(evt);
        }
    }

    /**
     * Select the entry whose text contains the typed digits
     *
     * @param c char
     */
    public void handleNumberKeyPressed(char c) {
        // Typed digits are ignored unless setNumberKeySize was called with 1, 2 or 3.
        if (numberKeySize == 1) {
            setTextByLikeText(String.valueOf(c));
        } else if (numberKeySize == 2) {
            // The last digits typed are kept in order. With size 2, typing 1, 2, 3 searches for
            // "1", "12" and then "23".
            if (currentDigit == 2)
                System.arraycopy(digits, 1, digits, 0, --currentDigit);
            digits[currentDigit++] = c;
            setTextByLikeText(String.valueOf(digits, 0, currentDigit));
        }
        if (numberKeySize == 3) {
            if (currentDigit == 3)
                System.arraycopy(digits, 1, digits, 0, --currentDigit);
            digits[currentDigit++] = c;
            setTextByLikeText(String.valueOf(digits, 0, currentDigit));
        }
    }

    /**
     * For instance, if the user types "1", then "2",
     * we allow the field to have several characters
     * "12" in it; this is the number of characters
     * to store at any one time.
     *
     * @param size int
     */
    public void setNumberKeySize(int size) {
        this.numberKeySize = size;
        this.digits = new char[size];
    }

    public void setPadSize(int chars) {
        padSize = chars;
    }


    //-----------------------------------------------------------------
    //Attributes
    //-----------------------------------------------------------------
    private String[][] selection;
    private int currentItem; // the index into the selection array
    private Vector listeners = new Vector();
    private char[] digits = new char[2];
    private int numberKeySize = -1;
    private int currentDigit = 0;
    private int padSize = -1;

    private static Logger logger =
            Logger.getLogger("com.talnetix.app.embeddedui.common");
}
