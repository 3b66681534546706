package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.client.gui.ListBasedTableModel;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransform;
import com.dorlatro.i18n.LanguageBundle;

/**
 * A table model for displaying a table of skysoft channel id transforms.
 */
class SkysoftChannelIdTransformTableModel
	extends ListBasedTableModel<SkysoftChannelIdTransform>
{
	private static final long serialVersionUID = -8848489122098353085L;
	
	/**
	 * The names, widths and classes arrays are indexed by column and must stay the same length.
	 * The column count comes from COLUMN_NAMES, so a shorter sibling array would throw on lookup.
	 */
	private final String[] COLUMN_NAMES =
	{
		LanguageBundle.getInstance().getText("tbl.col.channel"),
		LanguageBundle.getInstance().getText("tbl.col.extension")
	};
	
	private final int[] COLUMN_WIDTHS =
	{
		60,
		120
	};
	
	private final Class<?>[] COLUMN_CLASSES =
	{
		String.class,
		String.class
	};
	
	/* (non-JavaDoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}
	
	/* (non-JavaDoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex)
	{
		return COLUMN_NAMES[columnIndex];
	}
	
	/**
	 * Returns desired width of the given column.
	 * @param columnIndex
	 * @return
	 */
	public int getColumnWidth(int columnIndex)
	{
		return COLUMN_WIDTHS[columnIndex];
	}
	
	/* (non-JavaDoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return COLUMN_CLASSES[columnIndex];
	}

	/* (non-JavaDoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		SkysoftChannelIdTransform te = getEntry(rowIndex);
		// A row with no entry shows null in every column.
		if (te == null)
		{
			return null;
		}
		switch (columnIndex)
		{
			case 0:
				// The channel id is shown as text, which matches the String class declared for
				// column 0.
				return te.getChannelId().toString();
			case 1:
				return te.getExtension();
			default:
				// Column indexes past the known ones yield an empty string instead of throwing.
				return "";
		}
	}
	
}
