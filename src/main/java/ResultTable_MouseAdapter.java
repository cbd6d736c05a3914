/*
 * Handles mouse input on the window's result table. A left double-click is passed to the window's
 * double-click handler. A right press on a row selects that row and opens a popup built from the
 * shared TLV dictionary: one item for element 1, whose action also gets element 2, and one for
 * element 3.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Mouse handler of the result table: a double-click opens the device, a right-click selects the row
 * under the pointer and offers the settings that can be changed.
 */
class ResultTable_MouseAdapter extends MouseAdapter {
	private WDDP_window adaptee;

	ResultTable_MouseAdapter(WDDP_window adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		// The left-button check means a right double-click opens nothing.
		if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
			adaptee.ResultTable_dblClickActionPerformed(e);
		}
	}

	public void mousePressed(MouseEvent e) {
		int row = adaptee.tResultTable.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 below the last row, so a right press on empty table space shows no
		// menu.
		if(!SwingUtilities.isRightMouseButton(e) || row == -1) {
			return;
		}
		// The row under the pointer becomes the only selection before the menu appears.
		adaptee.tResultTable.setRowSelectionInterval(row, row);

		WDDP_TLV_Collection tlvCollection = WDDP_TLV_Collection.getTLVCollection();
		JPopupMenu popup = new JPopupMenu();
		// Labels come from the dictionary descriptions, so they read "IP address" and "Device
		// name".
		JMenuItem ipItem = new JMenuItem(tlvCollection.getTLVElement(1).getDescription());
		ipItem.addActionListener(new PopupMenuPropertySet_ActionAdapter(adaptee,
				tlvCollection.getTLVElement(1), tlvCollection.getTLVElement(2)));
		popup.add(ipItem);
		JMenuItem nameItem = new JMenuItem(tlvCollection.getTLVElement(3).getDescription());
		nameItem.addActionListener(new PopupMenuPropertySet_ActionAdapter(adaptee,
				tlvCollection.getTLVElement(3)));
		popup.add(nameItem);
		popup.show(adaptee.tResultTable, e.getX(), e.getY());
	}
}
