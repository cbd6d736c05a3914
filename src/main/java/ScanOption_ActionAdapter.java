/*
 * Keeps a TLV element's scan flag in step with a checkbox: each click copies the box's selected
 * state to the element.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class ScanOption_ActionAdapter implements ActionListener {
	private WDDP_TLV_Element adaptee;

	ScanOption_ActionAdapter(WDDP_TLV_Element adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.setScanPresense(((JCheckBox) e.getSource()).isSelected());
	}
}
