import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * When its text field loses focus, the typed text becomes the element's data, in the element's own
 * format.
 */
class TextFieldSet_FocusAdapter extends FocusAdapter {
	private WDDP_TLV_Element adaptee;

	TextFieldSet_FocusAdapter(WDDP_TLV_Element adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		WDDP_ItemProperty property = adaptee.getPropertyType();
		property.setText(((JTextField) e.getSource()).getText());
		adaptee.setData(property.getBytes());
		adaptee.setLength(property.getBytes().length);
	}
}
