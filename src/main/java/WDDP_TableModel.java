import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * @file WDDP_TableModel.java Model that provides the data for the GUI
 * 
 */

public class WDDP_TableModel extends AbstractTableModel {
//	 class attributes
	private WDDP_ItemManager DiscoveredItems;
	private Vector<String> columnNames;
	
	public WDDP_TableModel() {
		DiscoveredItems = new WDDP_ItemManager();
		columnNames = new Vector<String>();
	}

	/**
	 * Indexes past the known names give an empty header instead of an exception.
	 */
	public String getColumnName(int col) {
		if(col >= columnNames.size()) {
			return "";
		} else {
			return columnNames.elementAt(col);
		}
	}

	public int getRowCount() {
		return DiscoveredItems.getSize();
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	/**
	 * The column name selects a TLV element, and that element's type selects the property of the
	 * row's item. A missing item, element or property yields "".
	 */
	public Object getValueAt(int row, int column) {

		WDDP_Item item = DiscoveredItems.getItem(row);
		WDDP_ItemProperty item_property = null;
		String columnName = getColumnName(column);
		int propertyType = -1;
						
		if(item == null) {
			return "";
		}
		
		if(columnName != null) {
			WDDP_TLV_Element tlvElement = WDDP_TLV_Collection.getTLVCollection()
										.getTLVElement(columnName);
			if(tlvElement != null) {
				propertyType = tlvElement.getType();
				item_property = item.getPropertyByType(propertyType);
			}
		}
				
		if(item_property == null) {
			return "";
		} else {
			return item_property.getValue();
		}
	}
	
	public void setValueAt(Object value, int row, int col) {
		
		WDDP_Item item = DiscoveredItems.getItem(row);

		// The column index is used directly as the property position. getValueAt, by contrast,
		// maps through the TLV type.
		item.addPropertyAt((WDDP_ItemProperty)value, col);
	}
	
	/**
	 * \func public void addItem(Object value)
	 * 		 add a new discovered item to the model
	 * \param value Object Item to be added
	 */	
	public void addItem(Object value) {
		
		// true gets a row-inserted event for the row just added; otherwise the whole table is
		// reported changed. Events go to the event thread, so the row is taken when it is added.
		if(DiscoveredItems.addItem((WDDP_Item)value)) {
			final int row = getRowCount()-1;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireTableRowsInserted(row, row);
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
		    			fireTableDataChanged(); 
				}
			});
		}
	}

	
	/**
	 * \func public void clearAll() {
	 * 		 clear all data in the model; all columns, all items;
	 * 		 data changed event with full column change is generated
	 */
	public void clearAll() {
		// Names and items are cleared at once; listeners learn of it later on the event thread.
		columnNames.removeAllElements();

		while(DiscoveredItems.getSize() > 0) {
			DiscoveredItems.clearItem(0);
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireTableDataChanged();
				// The structure change after the data change makes the table rebuild its columns
				// from the now empty name list.
				fireTableStructureChanged();
			}
		});
	}

	/**
	 * \func public void addColumnName(String columnName) 
	 * 		 add another column for model data to the table model, duplicate
	 *       columns are suppressed
	 * \param columnName name of the column to be added
	 */	
	public void addColumnName(String columnName) {
		Enumeration<String> e = columnNames.elements();
		while(e.hasMoreElements()) {
			// Objects.equals tolerates null names, so a repeated null is suppressed as well.
			if( Objects.equals(e.nextElement(), columnName) ) {
				return;
			}
		}
		columnNames.add(columnName);
		SwingUtilities.invokeLater(new Runnable() {
	    		public void run() {
	    			fireTableStructureChanged(); 
		    	}
		});
	}
	
	public Object getDataAt(int row) {
		return DiscoveredItems.getItem(row);
	}
}
