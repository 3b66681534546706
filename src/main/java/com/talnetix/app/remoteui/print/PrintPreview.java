/*
 * Shows a modal print preview of a TablePrinter's report. The constructor renders every page into
 * its own image by asking the printer for page indexes from 0 upwards until it answers
 * NO_SUCH_PAGE, then stacks the images in a scrolling column. Because the dialog is modal, the
 * final setVisible call blocks the caller until the dialog is dismissed. Print hides the preview
 * and hands over to TablePrinter.printData, which asks for a printer. Close simply discards the
 * preview.
 */
package com.talnetix.app.remoteui.print;

import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Shows the pages a TablePrinter prints, one below the other, on the default page format. The
 * constructor shows the preview.
 */
public class PrintPreview extends JDialog implements ActionListener {

	/**
	 * Uses the same logger category as TablePrinter, so preview and print failures are logged
	 * together.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.print");

	/**
	 * Used twice: to render the preview pages and, after Print is pressed, to print them.
	 */
	private TablePrinter printer;
	private JButton btnPrint = new JButton(Messages.getString("PrintPreview.Print"));
	private JButton btnClose = new JButton(Messages.getString("PrintPreview.Close"));

	public PrintPreview(JFrame owner, TablePrinter printer, String title) {
		super(owner, title, true);
		this.printer = printer;

		Box pages = Box.createVerticalBox();
		// The preview is laid out on the default page of a fresh printer job, not on the page of
		// any printer chosen later.
		PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		try {
			// Has no upper bound; only NO_SUCH_PAGE or a PrinterException ends the loop.
			for (int page = 0; ; page++) {
				// The page size is in points, truncated to whole pixels, so a 612 × 792 point page
				// gives a 612 × 792 pixel image.
				BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
						BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				// A new TYPE_INT_RGB image starts black, so it is painted white first to look like
				// paper.
				g.setColor(Color.white);
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				int result = printer.print(g, format, page);
				// Disposed before the result is checked, so the graphics of the extra image past
				// the last page are released too.
				g.dispose();
				// The image rendered for the index past the last page is blank and is dropped
				// here.
				if (result == Printable.NO_SUCH_PAGE) {
					break;
				}
				JLabel label = new JLabel(new ImageIcon(image));
				label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
						BorderFactory.createLineBorder(Color.black)));
				pages.add(label);
			}
		} catch (PrinterException e) {
			// The dialog still opens and shows whatever pages were rendered before the failure.
			logger.error("Cannot preview", e);
		}

		btnPrint.addActionListener(this);
		btnClose.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnPrint);
		buttons.add(btnClose);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(680, 700);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Hidden first, so the preview is gone before the printer dialog appears.
		setVisible(false);
		if (e.getSource() == btnPrint) {
			printer.printData();
		}
		// Runs for both buttons, so the dialog is used only once.
		dispose();
	}
}
