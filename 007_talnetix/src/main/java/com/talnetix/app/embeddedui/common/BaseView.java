/*
 * Provides the abstract base for full-screen views: a header row with the date on the left, the
 * title in the centre and the time on the right, above a replaceable content panel. The
 * constructor starts an UpdateDateTimeTask on the shared SessionTimer, which refreshes both header
 * labels every second. The view listens to its own component events, so each time it is shown the
 * subclass's setDefaultFocus runs. setLock shows a lock or unlock icon beside the time.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class BaseView extends JPanel implements ComponentListener {

  private String name;

  private JPanel contentPane;
  private JLabel lblDate;
  private JLabel lblTime;
  private JLabel lblTitle;

  private ImageIcon lockImg = new ImageIcon("images/lock.gif");
  private ImageIcon unlockImg = new ImageIcon("images/unlock.gif");

  public BaseView(String name, String title) {

    this.name = name;

    // The field is still null here, so getContentPane (unless overridden) creates a fresh empty
    // JPanel for the centre area.
    contentPane = this.getContentPane();

    this.setLayout(new BorderLayout());

    // init the components
    lblDate = new JLabel();
    lblTitle = new JLabel(title);
    lblTime = new JLabel();

    lblTitle.setFont(LabelGenerator.SIZE11BOLD);
    lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
    lblTitle.setHorizontalTextPosition(SwingConstants.CENTER);
    lblDate.setFont(LabelGenerator.SIZE11);
    lblTime.setFont(LabelGenerator.SIZE11);

    // The time label sits in the EAST of its own panel so it stays right-aligned inside the
    // header's EAST slot.
    SwPanel timePanel = new SwPanel();
    timePanel.setLayout(new BorderLayout());
    timePanel.add(lblTime, BorderLayout.EAST);

    SwPanel headerPanel = new SwPanel();
    headerPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    headerPanel.setLayout(new BorderLayout());
    headerPanel.add(lblDate, BorderLayout.WEST);
    headerPanel.add(lblTitle, BorderLayout.CENTER);
    headerPanel.add(timePanel, BorderLayout.EAST);

    this.add(headerPanel, BorderLayout.NORTH);
    this.add(contentPane, BorderLayout.CENTER);

    // This registration is what makes componentShown call setDefaultFocus whenever the view
    // becomes visible.
    this.addComponentListener(this);

    // setup the date-time label
    int delay = 1000;
    UpdateDateTimeTask task = new UpdateDateTimeTask(this, lblDate, lblTime);
    task.setTimer(SessionTimer.getInstance());
    // Initial delay 0 fills the labels at once; after that the task repeats with the 1000 delay.
    SessionTimer.getInstance().schedule(task, 0, delay);
  }

  public JPanel getContentPane() {
    if (contentPane == null) {
      contentPane = new JPanel();
    }
    return contentPane;
  }

  /**
   * Nulling the field means the next getContentPane call builds a new empty panel instead of
   * returning the removed one.
   */
  public void removeContentPane() {
    this.remove(contentPane);
    contentPane = null;
  }

  /**
   * This adds the panel without taking out the current one; removeContentPane does that.
   */
  public void setContentPane(JPanel panel) {
    contentPane = panel;
    this.add(contentPane, BorderLayout.CENTER);
  }

  abstract public void setDefaultFocus();

  public String getName() {
    return name;
  }

  /**
   * The icon is set on the time label, so it appears next to the clock text.
   */
  public void setLock(boolean lock) {
    if (lock) {
      lblTime.setIcon(lockImg);
    }
    else {
      lblTime.setIcon(unlockImg);
    }
  }

  public void componentHidden(ComponentEvent e) {
  }

  public void componentMoved(ComponentEvent e) {
  }

  public void componentResized(ComponentEvent e) {
  }

  public void componentShown(ComponentEvent e) {
    setDefaultFocus();
  }

}
