/*
 * Shows a modal dialog for two scan settings: the scan presence of TLV element 50 (labelled
 * unicast reply) and the scanner's request count. Both controls start from the current values. OK
 * writes them back and closes, and Cancel closes without writing.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WDDP_PreferencesWindow extends JDialog {

	// class variables
	WDDP_TLV_Collection tlv_collection;
	WDDP_scanner wddp_scanner;
	GridBagConstraints c;
	JCheckBox unicastReply;
	JTextField scanRequests;
	JButton okButton, cancelButton;
	WDDP_PreferencesWindow prefWindow = this;
	URL toolIconURL = getClass().getResource("/package_settings_sc.png");
	ImageIcon toolIcon = new ImageIcon(toolIconURL);

	public WDDP_PreferencesWindow(String title, WDDP_scanner scanner) {

		JPanel buttonPanel = new JPanel();
		tlv_collection = WDDP_TLV_Collection.getTLVCollection();
		wddp_scanner = scanner;

		setTitle(title);
		setModal(true);
		setResizable(false);

		c = new GridBagConstraints();
		setLayout(new GridBagLayout());

		// add the image icon
		c.insets = new Insets(15, 10, 5, 10);
		c.anchor = GridBagConstraints.NORTH;
		c.gridx = 0;
		c.gridy = 0;
		// Spanning three rows lets the icon sit beside the checkbox row, the request row and the
		// button row.
		c.gridheight = 3;
		add(new JLabel(toolIcon), c);

		c.insets = new Insets(5, 10, 5, 5);
		c.anchor = GridBagConstraints.LINE_START;
		c.gridheight = 1;
		c.gridx = 1;
		c.gridy = 0;
		add(new JLabel("Request unicast reply"), c);

		c.gridx = 2;
		unicastReply = new JCheckBox();
		// Reflects whether element 50 is currently sent, so reopening the dialog shows the last
		// applied choice.
		unicastReply.setSelected(tlv_collection.getTLVElement(50).getScanPresense());

		add(unicastReply, c);

		c.gridx = 1;
		c.gridy = 1;
		add(new JLabel("Request packets"), c);

		c.gridx = 2;
		c.ipadx = 30;
		// The count is edited as free text and is only parsed when OK is pressed.
		scanRequests = new JTextField(String.valueOf(wddp_scanner.getScanRequests()));
		add(scanRequests, c);

		c.ipadx = 0;
		c.gridy = 2;
		c.gridx = 1;
		c.gridwidth = 2;
		// The button panel takes row 2 across both value columns, under the two setting rows.
		add(buttonPanel, c);

		// The panel keeps its default FlowLayout, which ignores these constraints, so the buttons
		// line up in the order they are added.
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.LINE_END;

		okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Non-numeric text makes parseInt throw a NumberFormatException before anything is
				// applied, and the dialog stays open.
				int requests = Integer.parseInt(scanRequests.getText());
				// set new scan preferences
				tlv_collection.getTLVElement(50).setScanPresense(unicastReply.isSelected());
				// The parse has already succeeded by this point, so either both settings are
				// applied or neither is.
				wddp_scanner.setScanRequests(requests);
				prefWindow.dispose();
			}
		});

		buttonPanel.add(okButton, c);

		c.gridx = 1;

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing is written before OK, so closing here leaves the element flag and the
				// request count as they were.
				prefWindow.dispose();
			}
		});

		buttonPanel.add(cancelButton, c);
	}
}
