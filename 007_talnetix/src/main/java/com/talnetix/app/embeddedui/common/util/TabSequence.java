/*
 * Holds components in the order they were added and moves keyboard focus through them. tabDown and
 * tabUp step forward or backward, skip disabled components and wrap at either end. A focused
 * JTable keeps the focus while its selected row is not yet at the table's edge. tabToOkCancel
 * jumps to an OK or Cancel SwButton. Every lookup uses the list order and the components' own
 * hasFocus state, so adding order defines tab order.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SwButton;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;

public class TabSequence {
	private Vector list;
	private boolean reachTableLimit = false;

	public TabSequence() {
		list = new Vector();
	}

	/**
	 * Null components are dropped silently and duplicates are kept, so the same component can
	 * appear twice in the cycle.
	 */
	public void add(Component c) {
		if (c != null)
			{
			list.add(c);
			}
	}

	/**
	 * Matches by identity, so it returns true only for a listed component that currently has
	 * focus.
	 */
	public boolean hasFocus(Component c) {
		for (int i = 0; i < list.size(); i++) {
			if (c == (Component) list.get(i))
				return c.hasFocus();
			}
		return false;
		}

	/**
	 * Returns the first focused component in list order, or null if none has focus.
	 */
	public Component getFocusedComponent() {
		for (int i = 0; i < list.size(); i++) {
			if (((Component) list.get(i)).hasFocus())
				return (Component) list.get(i);
		}
		return null;
	}
	
	/**
	 * An empty list makes Vector.get throw ArrayIndexOutOfBoundsException here and in tabToLast.
	 */
	public void tabToFirst() {
		((Component) list.get(0)).requestFocusInWindow();
	}
	
	public void tabToLast() {
		((Component) list.get(list.size() - 1)).requestFocusInWindow();
	}

	/**
	 * Finds the focused component and tries the one after it. If that one is disabled, the flag
	 * makes the loop test the next entry instead. If no focused component is found, focus goes to
	 * the first entry.
	 */
	public void tabDown() {
		boolean findNextEnabledComponent = false;
		
		for (int i = 0; i < list.size(); i++) { 
			Component c = (Component) list.get(i);
			if (c.hasFocus() || findNextEnabledComponent) {
				// got to the last item and didn't only find a disabled item? Go around to the beginning
				if (i == list.size() - 1) {
					// Setting i to -1 makes i + 1 point at entry 0, and the loop's increment then
					// resumes scanning from the start.
					i = -1;
					}
				
				Component nextComponent = (Component) list.get(i + 1);
				
				if (nextComponent.isEnabled()) {
					if (c instanceof JTable) {
						JTable tbl = (JTable) c;
						int selection = tbl.getSelectedRow();
						
						// A focused table keeps focus until its last row is selected. With 5 rows
						// and row 2 selected, the method returns; with row 4 selected, the
						// selection is cleared and focus moves on.
						if(selection < tbl.getRowCount()) {
							((JTable) c).getSelectionModel().setLeadSelectionIndex(selection);
							
							if(selection == tbl.getRowCount() -1 ){
								System.out.println("reach the end of the table");
								tbl.getSelectionModel().clearSelection();
								nextComponent.requestFocusInWindow();
							}
							
							return; // so that only focuse ++ when reaches the bottom
						} else {
							tbl.getSelectionModel().clearSelection();
						}
					}
					
					nextComponent.requestFocusInWindow();
					
					if (nextComponent instanceof JTable) {
						JTable tbl = (JTable) nextComponent;
                        // A table that receives focus starts with its lead selection at row 0.
                        tbl.getSelectionModel().setLeadSelectionIndex(0);
                    }
					
					return;
				}
			
				findNextEnabledComponent = true;
			}
		}
		tabToFirst();
	}

	/**
	 * Mirror of tabDown, walking the list backwards and wrapping from the first entry to the last.
	 */
	public void tabUp() {
		boolean findNextEnabledComponent = false;
		for (int i = list.size()-1; i >=0; i--) { 
			Component c = (Component) list.get(i);
			if (c.hasFocus() || findNextEnabledComponent) {
				// got to the first item and didn't only find a disabled item? Go around to the end
				if (i == 0) {
					// Setting i to size makes i - 1 point at the last entry.
					i = list.size();
					}
				// Here the table test comes before the enabled test on the previous component. A
				// table whose selected row is above 0 keeps focus; row 0 or no selection clears it
				// and lets focus move up.
				if (c instanceof JTable) {
					JTable tbl = (JTable) c;
					int selection = tbl.getSelectedRow();
					
					if(selection >0) {
						((JTable) c).getSelectionModel().setLeadSelectionIndex(selection);
						return;
					} else {
						tbl.getSelectionModel().clearSelection();
					}
				}
				Component nextComponent = (Component) list.get(i - 1);
				if (nextComponent.isEnabled()) {
					nextComponent.requestFocusInWindow();
					if (nextComponent instanceof JTable) 
                    {
                        JTable tbl = (JTable) nextComponent;
                    }
					return;
				}
			
				findNextEnabledComponent = true;
				}
			}
		tabToFirst();
	}
	
	/**
	 * Tab to OK or Cancel button based on what's show on dialogs
	 */
	public void tabToOkCancel()
	{
	    // Prefers the OK button, falling back to Cancel when no OK button is listed or OK already
	    // has focus. Repeated calls therefore alternate OK, Cancel, OK.
	    if (!tabToButton(true))	        
	        tabToButton(false);	 
	}
	
    private boolean tabToButton(boolean okOrCancel)
    {
        // Scanning from the end means the last added matching button is the one chosen.
        for (int i = list.size()-1; i >=0; i--) 
        { 
            Component c = (Component) list.get(i);
            if (c instanceof SwButton)
            {
                SwButton b = (SwButton) c;
                if ((okOrCancel && b.isOkButton()) || (!okOrCancel && b.isCancelButton()))
                {
                    // Returning false when the button already has focus is what lets tabToOkCancel
                    // switch to the other button.
                    if (c.hasFocus()) return false;
                    
                    c.requestFocusInWindow();
                    return true;
                }
            }                              
        }
        return false;
    }
}
