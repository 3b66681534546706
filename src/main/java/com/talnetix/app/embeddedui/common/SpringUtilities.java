/*
 * Arranges the children of a SpringLayout container into a compact grid by setting spring
 * constraints on every cell and on the parent itself. Columns are handled first to fix each cell's
 * X and width, then rows to fix Y and height. Finally the parent's south and east edges are tied
 * to the summed springs, so its size covers the whole grid.
 */
package com.talnetix.app.embeddedui.common;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the components of a SpringLayout container as a grid.
 */
public class SpringUtilities {

  /**
   * Places the first rows * cols components of parent, row by row, in a grid whose columns are as
   * wide as their widest component and whose rows are as high as their highest one. The grid starts
   * at (initialX, initialY) with xPad and yPad between the cells; the parent is sized to hold it.
   */
  public static void makeCompactGrid(Container parent, int rows, int cols,
                                     int initialX, int initialY, int xPad, int yPad) {
    // Throws ClassCastException if the parent does not use SpringLayout; the parent must also hold
    // at least rows * cols components, or cell throws.
    SpringLayout layout = (SpringLayout) parent.getLayout();

    Spring x = Spring.constant(initialX);
    for (int c = 0; c < cols; c++) {
      Spring width = Spring.constant(0);
      for (int r = 0; r < rows; r++) {
        width = Spring.max(width, layout.getConstraints(cell(parent, r, c, cols)).getWidth());
      }
      for (int r = 0; r < rows; r++) {
        SpringLayout.Constraints cons = layout.getConstraints(cell(parent, r, c, cols));
        cons.setX(x);
        cons.setWidth(width);
      }
      // x grows by the column width plus xPad, so after the last column the east edge lies xPad
      // past the grid. E.g. initialX 5, widths 40 and 60 and xPad 3 put the columns at 5 and 48
      // and the east edge at 111.
      x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
    }

    Spring y = Spring.constant(initialY);
    for (int r = 0; r < rows; r++) {
      Spring height = Spring.constant(0);
      for (int c = 0; c < cols; c++) {
        height = Spring.max(height, layout.getConstraints(cell(parent, r, c, cols)).getHeight());
      }
      for (int c = 0; c < cols; c++) {
        SpringLayout.Constraints cons = layout.getConstraints(cell(parent, r, c, cols));
        cons.setY(y);
        cons.setHeight(height);
      }
      y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
    }

    SpringLayout.Constraints parentCons = layout.getConstraints(parent);
    parentCons.setConstraint(SpringLayout.SOUTH, y);
    parentCons.setConstraint(SpringLayout.EAST, x);
  }

  private static Component cell(Container parent, int row, int col, int cols) {
    // Components are taken in row-major order: in a 3-column grid, row 1 column 2 is component 5.
    return parent.getComponent(row * cols + col);
  }
}
