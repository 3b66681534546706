/*
 * Wraps a JTable's own printable so that the preview and the printer job share one page source.
 * The JTable builds the header from the title and the footer from the page number. print simply
 * delegates, and printData runs a PrinterJob on this object after the user confirms the printer
 * dialog.
 */
package com.talnetix.app.remoteui.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Prints a table (the call list) as a report: the title on each page, the table fitted to the
 * page width and the page number at the foot.
 */
public class TablePrinter implements Printable {

	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.print");

	/**
	 * Built once in the constructor; both the preview and printData paint through it.
	 */
	private Printable printable;

	public TablePrinter(JTable table, String title) {
		// MessageFormat treats an apostrophe as a quote, so each one is doubled to print
		// literally: "Today's calls" becomes "Today''s calls" and prints as "Today's calls". The
		// JTable fills in {0} with the page number counted from 1, so index 0 prints "- 1 -".
		printable = table.getPrintable(JTable.PrintMode.FIT_WIDTH, new MessageFormat(title.replaceAll("'", "''")),
				new MessageFormat("- {0} -"));
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		return printable.print(graphics, pageFormat, pageIndex);
	}

	/**
	 * Asks for the printer, then prints.
	 */
	public void printData() {
		PrinterJob job = PrinterJob.getPrinterJob();
		// The job pages through this object's print method until it answers NO_SUCH_PAGE.
		job.setPrintable(this);
		try {
			// printDialog answers false when the user cancels, and nothing is printed.
			if (job.printDialog()) {
				job.print();
			}
		} catch (PrinterException e) {
			logger.error("Printing failed", e);
		}
	}
}
