import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog that collects a username, a password and one value per TLV element. Apply sends a
 * single scan that carries TLV element 25.
 */
public class WDDP_AuthenticationWindow extends JDialog implements ActionListener {
	
	// class variables
	GridBagConstraints c;
	JTextField txtUsername, txtPassword, property;
	WDDP_scanner scanner;
	WDDP_AuthenticationWindow authWindow = this;
	Vector<WDDP_TLV_Element> tlvElementCollection;
	URL toolIconURL = getClass().getResource("/package_settings_sc.png");
	ImageIcon toolIcon = new ImageIcon(toolIconURL);
	ScanCompleteListener scanActionListener = new ScanCompleteListener(this);

	// GUI elements
	JButton authSubmit = new JButton("Apply");
	JButton authClose = new JButton("Close");

	int inputElementCount = 0;
	
	public WDDP_AuthenticationWindow(String title, WDDP_scanner scanner, Vector<WDDP_TLV_Element> tlvElementCollection) {
		setTitle(title);
		setModal(true);
		setResizable(false);
		this.scanner = scanner;
		// The Close handler, also run by the title-bar close, removes this listener again. Until
		// then, every scanner event re-enables the buttons and resets the TLV data.
		this.scanner.addScannerListener(scanActionListener);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				authClose.doClick();
			}
		});

		this.tlvElementCollection = tlvElementCollection;
		Enumeration<WDDP_TLV_Element> tlvEnum = this.tlvElementCollection.elements();
		txtUsername = new JTextField();
		txtPassword = new JPasswordField();

		c = new GridBagConstraints();
		setLayout(new GridBagLayout());
		// add the image icon
		c.insets = new Insets(15, 10, 5, 10);
		c.anchor = GridBagConstraints.NORTH;
		c.gridx = 0;
		c.gridy = 0;
		// The icon spans the three rows next to username, password and the first TLV row.
		c.gridheight = 3;
		add(new JLabel(toolIcon), c);

		// add as many rows of text boxes as there are TLV elements to the dialog window
		c.insets.right = 5;
		c.insets.top = 5;
		c.gridheight = 1;
		c.gridx = 1;
		
		add(new JLabel("Username"), c);
		c.gridy++;
		add(new JLabel("Password"), c);
		
		c.gridx++;
		// inputElementCount doubles as the row counter. Username takes row 0 and password row 1,
		// so TLV rows start at 2.
		c.gridy = inputElementCount++;
		c.ipadx = 100;
		c.insets.right = 30;
		add(txtUsername, c);
		c.gridy = inputElementCount++;
		add(txtPassword, c);
		c.ipadx = 0;
		
		while(tlvEnum.hasMoreElements()) {
			addInputElement(tlvEnum.nextElement());
		}

		setAuthWindowFooter();
	}

	private void addInputElement(WDDP_TLV_Element tlvElement) {
		JLabel tlvDescription = new JLabel(tlvElement.getDescription());
		property = new JTextField();
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets.right = 30;
		
		// Each TLV element gets one row, with its field in column 2 and its red label in column 1.
		// The counter is only advanced at the end.
		c.gridy = inputElementCount;
		c.gridx = 2;
		add(property, c);
		property.addFocusListener(new TextFieldSet_FocusAdapter(tlvElement));

		WDDP_ItemProperty itemProperty = tlvElement.getPropertyType();
		itemProperty.setValue(tlvElement.getData());
		// The cast assumes the property type holds its value as a String.
		property.setText((String) itemProperty.getValue());
		property.setCaretPosition(0);
		
		c.gridx = 1;
		c.insets.right = 5;
		tlvDescription.setForeground(Color.RED);
		add(tlvDescription, c);
		
		inputElementCount++;
	}

	private void setAuthWindowFooter() {
		JPanel buttonPanel = new JPanel();

		c.ipadx = 0;
		// The footer goes on the row after the last TLV row. For example, with two TLV elements it
		// lands on row 4.
		c.gridy = inputElementCount;
		c.gridx = 1;
		c.gridwidth = 2;
		add(buttonPanel, c);
		
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.LINE_END;

		buttonPanel.add(authSubmit, c);
		authSubmit.addActionListener(this);
		
		c.gridx = 1;
		
		buttonPanel.add(authClose, c);
		// Close unregisters the listener and marks the scan result for clearing before disposing.
		authClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scanner.removeScannerListener(scanActionListener);
				scanner.setClearResult(true);
				authWindow.dispose();
			}
		});
	}
	
	/**
	 * The credentials become "user:pass" in the platform default charset. The same array is then
	 * stored in TLV element 25 after encryptString.
	 */
	public void actionPerformed(ActionEvent event) {
		String loginInfo = txtUsername.getText() + ":" + txtPassword.getText();
		byte[] loginInfoArray = loginInfo.getBytes();
		
		WDDP_utils.encryptString(loginInfoArray);
		WDDP_TLV_Element authTLVElement = WDDP_TLV_Collection.getTLVCollection().getTLVElement(25);
		
		// manipulate the authentication TLV element accordingly
		authTLVElement.setScanPresense(true);
		authTLVElement.setData(loginInfoArray);
		authTLVElement.setLength(loginInfoArray.length);
		
		// make sure we don't emit another scan while one is already running
		authSubmit.setEnabled(false);
		authClose.setEnabled(false);
		
		// add the authentication TLV element to the send buffer and request one scan
		scanner.setScanRequests(1);
		
		// we're interested in the result of this scan!
		scanner.setClearResult(false);

		// notify needs the monitor held, otherwise it throws IllegalMonitorStateException. It
		// wakes a thread waiting on the scanner's sync object.
		synchronized(scanner.getSyncObject()) {
            scanner.getSyncObject().notify();
        }
	}

	/**
	 * After a scan, this restores 10 scan requests and drops element 25 from the next scan.
	 */
	public synchronized void ScanCompleteAdapter() {
		// reset scan requests to the default value
		scanner.setScanRequests(10);
		
		// this scan is done, make sure we don't send the authentication TLV element in the next scan
		WDDP_TLV_Element authTLVElement = WDDP_TLV_Collection.getTLVCollection().getTLVElement(25);
		authTLVElement.setScanPresense(false);
		
		//  make sure the user has to type their password again
		WDDP_TLV_Collection.getTLVCollection().resetTLVCollectionData();
		
		authSubmit.setEnabled(true);
		authClose.setEnabled(true);
	}
}
