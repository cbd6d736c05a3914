/*
 * Forwards a popup-menu action to the main window along with the one or two TLV elements bound at
 * construction, so one window handler can serve many menu items.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PopupMenuPropertySet_ActionAdapter implements ActionListener {
	private WDDP_window adaptee;
	/**
	 * Filled only by the constructors; the same list goes to the window on every event.
	 */
	private Vector<WDDP_TLV_Element> tlvElementCollection = new Vector<WDDP_TLV_Element>();

	PopupMenuPropertySet_ActionAdapter(WDDP_window adaptee,
			WDDP_TLV_Element tlvElement) {
		this.adaptee = adaptee;
		this.tlvElementCollection.add(tlvElement);
	}

	PopupMenuPropertySet_ActionAdapter(WDDP_window adaptee,
			WDDP_TLV_Element tlvElement1, WDDP_TLV_Element tlvElement2) {
		this.adaptee = adaptee;
		this.tlvElementCollection.add(tlvElement1);
		this.tlvElementCollection.add(tlvElement2);
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ResultTable_PropertySetActionPerformed(e,
				this.tlvElementCollection);
	}
}
