/*
 * Builds a Scan Options frame with one checkbox per visible element of the shared TLV collection.
 * Each checkbox writes its selection straight to its element through a ScanOption_ActionAdapter,
 * so changes apply at once. The OK button only disposes the frame.
 */
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

public class WDDP_OptionsWindow extends JFrame implements ActionListener {
	// class variables
	WDDP_TLV_Collection tlv_Collection = WDDP_TLV_Collection.getTLVCollection();
	WDDP_TLV_Element tlv_element;
	Container contentPane;

	public WDDP_OptionsWindow() {
		super("Scan Options");
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		int i = 0;
		int j = 0;

		GridBagConstraints c = new GridBagConstraints();
		contentPane = getContentPane();
		setLayout( new GridBagLayout() );

		tlv_element = tlv_Collection.getTLVElementAt(i++);
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 5, 0, 55);

		// Walks elements by index until a null or an element of type 255. Hidden elements advance
		// i but not j, so j counts only the rows shown.
		while((tlv_element != null) && (tlv_element.getType() != 255)) {
			if(tlv_element.isVisible()) {
				c.gridy = j;
				add(new JCheckBox(tlv_element.getDescription()), c);
				// JFrame.add puts the box into the content pane, so the last component there is
				// the checkbox just added.
				JCheckBox scanOption = (JCheckBox)contentPane.getComponent(contentPane.getComponentCount()-1);
				scanOption.addActionListener(new ScanOption_ActionAdapter(tlv_element));
				scanOption.setEnabled(tlv_element.isEnabled());
				scanOption.setSelected(tlv_element.getScanPresense());
				j++;
			}
			tlv_element = tlv_Collection.getTLVElementAt(i++);
		}

		JButton scanOptionsSubmit = new JButton("OK");
		scanOptionsSubmit.addActionListener(this);

		c.insets = new Insets(10,5,5,5);
		// i ends one past the stop element, so it is at least j. For example, with elements 0 to 3
		// followed by type 255, i is 5. The button therefore sits below every checkbox row.
		c.gridy = i;
		c.gridx = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.CENTER;
		add(scanOptionsSubmit, c);
	}

	public void actionPerformed(ActionEvent event) {
		this.dispose();
	}
}
