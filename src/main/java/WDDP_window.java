/*
 * Builds the main window of a device scanner and ties it to a WDDP_scanner that works on a
 * broadcast UDP socket. main shows the window first, then opens the socket and starts the scanner.
 * The Scan button and the File > Scan item both clear the shared TLV collection and wake the
 * scanner through its sync object. The results table holds WDDP_Item rows: a double click opens
 * the selected device's IP in the browser, and a property-set action copies the selected item's
 * MAC and matching properties into TLV elements before opening an authentication window. Menu
 * items and the button reach this window's handlers through small ActionListener adapter classes.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class WDDP_window extends JFrame 
{
    /**
     * Set only by startEngine, so it is null until then and stays null if main could not open the
     * socket; the scan, preferences and authentication handlers all rely on startEngine having
     * run.
     */
    WDDP_scanner scanner;
    JButton bStartScan;
    JProgressBar pbScanProgress;
    JTable tResultTable;
    JScrollPane scrollPane;
    /**
     * The table's own selection model, set to single selection in jbInit, so getSelectedRow in
     * both row handlers names the one chosen row.
     */
    ListSelectionModel listMod;
    JMenuBar MainMenu;
    JLabel iconLabel;
 
    //Constructor for Frame
    public WDDP_window() 
    {
        // Components are created here, before jbInit, because jbInit only configures and places
        // them.
        bStartScan = new JButton();
        pbScanProgress = new JProgressBar();
        tResultTable = new JTable(new WDDP_TableModel());
        scrollPane = new JScrollPane(tResultTable);
        listMod = tResultTable.getSelectionModel();
        MainMenu = new JMenuBar();
        iconLabel = new JLabel();
        
        // If any step of jbInit throws, the trace is printed and construction still returns,
        // leaving the frame only partly set up.
        try 
        {
            jbInit();        
        } 
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }
    }
 
    //Initialises the Frame
    private void jbInit() throws Exception 
    {
        GridBagConstraints c = new GridBagConstraints();
        // Creating icons objects  
        URL logoIconURL = getClass().getResource("/logo_sc.jpg");
        URL searchIconURL = getClass().getResource("/xmag_sc.png");
            
        ImageIcon logoIcon = new ImageIcon(logoIconURL);
        ImageIcon searchIcon = new ImageIcon(searchIconURL);
            
        // Main window configuration
        this.setLayout(new GridBagLayout()); 
        // Closing the window ends the JVM through System.exit, which also stops the scanner.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setJMenuBar(MainMenu);
        this.setResizable(true);
        this.setTitle("WBS Locator");
        this.setIconImage(searchIcon.getImage());

        // 'bStartScan' button configuration
        bStartScan.setBounds(new Rectangle(7, 18, 96, 24));
        bStartScan.setActionCommand("bStartScan");
        bStartScan.setSelected(true);
        bStartScan.addActionListener(new WDDP_window_bStartScan_actionAdapter(this));
        bStartScan.setIcon(searchIcon);
        bStartScan.setToolTipText("Start scan");
            
        // 'pbScanProgress' progress bar configuration
        pbScanProgress.setMinimum(0);
        // Progress is measured against this 0..10 range, so a value of 5 shows the bar half full.
        pbScanProgress.setMaximum(10);
        pbScanProgress.setToolTipText("Scan progress");
        
        // 'iconLabel' logo configuration
        iconLabel.setIcon(logoIcon);
          
        // 'tResultTable' table selection mode configuration
        listMod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listMod.addListSelectionListener(tResultTable);
            
        // Main Menu configuration
        MainMenu.setBorder(null);
        // Handlers are attached by position: getMenu and getItem indices follow the order of add,
        // so inserting a menu or item shifts which entry each index reaches. The Scan item shares
        // the button's adapter, so both start a scan the same way.
        MainMenu.add(new JMenu("File"));
        MainMenu.getMenu(0).add(new JMenuItem("Scan"));
        MainMenu.getMenu(0).getItem(0).addActionListener(new WDDP_window_bStartScan_actionAdapter(this));
        MainMenu.getMenu(0).add(new JMenuItem("Exit"));
        MainMenu.getMenu(0).getItem(1).addActionListener(new WDDP_window_ExitMenu_actionAdapter(this));
        MainMenu.add(new JMenu("Tools"));
        MainMenu.getMenu(1).add(new JMenuItem("Scan Options"));
        MainMenu.getMenu(1).getItem(0).addActionListener(new WDDP_window_OptionsMenu_actionAdapter(this));
        MainMenu.getMenu(1).add(new JMenuItem("Preferences"));
        MainMenu.getMenu(1).getItem(1).addActionListener(new WDDP_window_PreferencesMenu_actionAdapter(this));
        MainMenu.add(new JMenu("Help"));    
        MainMenu.getMenu(2).add(new JMenuItem("About"));
        MainMenu.getMenu(2).getItem(0).addActionListener(new WDDP_window_HelpMenu_actionAdapter(this));
        
        // One GridBagConstraints object is reused, so each field set here carries into later add
        // calls until changed; row 0 holds the button, the progress bar and the logo.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.insets = new Insets(5,5,5,10);
        this.add(bStartScan, c);

        c.gridx = 1;
        // ipadx adds 100 pixels to the bar's minimum width, and weightx 1.0 gives it all extra
        // horizontal space, since the button and logo keep weight 0.
        c.ipadx=100;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        this.add(pbScanProgress, c);

        // The logo inherits gridy 0, the insets and the HORIZONTAL fill from the bar; ipadx and
        // weightx are cleared so it keeps its natural width at the right edge.
        c.gridx = 2;
        c.anchor = GridBagConstraints.LINE_END;
        c.weightx = 0;
        c.ipadx = 0;
        this.add(iconLabel, c);
                
        // The scroll pane takes row 1 across all three columns and, with both weights 1.0, absorbs
        // all resizing in both directions.
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        c.insets = new Insets(0,5,5,5);
        c.weightx = 1.0;
        c.weighty = 1.0;
        this.add(scrollPane, c);
        
        scrollPane.getViewport().add(tResultTable);
            
        tResultTable.addMouseListener (new ResultTable_MouseAdapter(this));
    }
    
    //Starts the program: the window, then the scanner on a UDP socket of any free port
    public static void main(String[] args) 
    {
        // The window is packed and shown before the socket opens, so a socket failure can still be
        // reported in a dialog over it.
        WDDP_window window = new WDDP_window();
        window.pack();
        window.setVisible(true);
        try 
        {
            // The no-argument constructor binds to any free local port; broadcast must be enabled
            // for datagrams on it to go to a broadcast address.
            DatagramSocket engineSocket = new DatagramSocket();
            engineSocket.setBroadcast(true);
            window.startEngine(engineSocket);
        } 
        catch (SocketException ex) 
        {
            // On failure startEngine is never called, so scanner stays null.
            window.displayErrorMessage("Unable to open the UDP socket: " + ex.getMessage());
        }
    }
    
    private void displayErrorMessage(String msg) 
    {
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    public void startEngine(DatagramSocket engineSocket) 
    {
        // Created once here; the Preferences and authentication windows are later handed this same
        // scanner reference.
        scanner = new WDDP_scanner(this, engineSocket);
        scanner.start();
    }
    
    //'bStartScan' button action performed method
    public void bStartScan_actionPerformed(ActionEvent e) 
    {
        // The shared TLV data is cleared before the scanner is woken.
        WDDP_TLV_Collection.getTLVCollection().resetTLVCollectionData(); // Clean TLV data       
               
        // notify must be called while holding the sync object's monitor, otherwise it throws
        // IllegalMonitorStateException; it wakes one thread waiting on that object and does
        // nothing if none is waiting.
        synchronized (scanner.getSyncObject()) 
        {
            scanner.getSyncObject().notify();
        }
    }
    
    //'HelpMenu' menu action performed method
    public void HelpMenu_actionPerformed(ActionEvent e) 
    {
        String aboutMsg = "WBS Locator\n" +
                                "Copyright (c) Example Networks 2008\n" +
                                "Version 1.06";

        JOptionPane.showMessageDialog(this, aboutMsg, "About", JOptionPane.INFORMATION_MESSAGE);
    }
    
    //'ExitMenu' menu action performed method
    public void ExitMenu_actionPerformed(ActionEvent e) 
    {
        // dispose releases the window, then System.exit(0) ends the whole program, including the
        // scanner.
        dispose();
        System.exit(0);
    }
    
    //'OptionsMenu' menu action performed method
    public void OptionsMenu_actionPerformed(ActionEvent e) 
    {
        // A new options window is built on each click, so nothing is kept between openings here.
        WDDP_OptionsWindow ow = new WDDP_OptionsWindow();
        ow.setLocationRelativeTo(this);
        ow.pack();
        ow.setVisible(true);
    }
    
    //'PreferencesMenu' menu action performed method
    public void PreferencesMenu_actionPerformed(ActionEvent e) 
    {
        // Preferences receive the scanner reference, which is null if startEngine never ran.
        WDDP_PreferencesWindow pw = new WDDP_PreferencesWindow("Preferences", scanner);
        pw.setLocationRelativeTo(this);
        pw.pack();
        pw.setVisible(true);
    }
    
    //'ResultTable' double click
    public void ResultTable_dblClickActionPerformed(MouseEvent e) 
    {
        String ip = null;
        
        // -1 means no row is selected; with single selection any other value is the one chosen
        // row.
        int rowNum = tResultTable.getSelectedRow();
        
        //check if any row is selected
        if (rowNum == -1)
            return;
        
        WDDP_Item item = (WDDP_Item)((WDDP_TableModel)tResultTable.getModel()).getDataAt(rowNum);
        
        if (item != null)
        {
            // Property type 1 is read as the IP address string; a missing item or property leaves
            // ip null and ends with an error dialog.
            WDDP_ItemProperty ipProperty = item.getPropertyByType(1);
            if (ipProperty != null)
                ip = (String)ipProperty.getValue();
        }
        
        if (ip == null)
        {
            JOptionPane.showMessageDialog(new JFrame(), "Unable to find device IP address", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        URI deviceURI;
        try
        {
            deviceURI = new URI("http", null, ip, -1, null, null, null);
        }
        catch (URISyntaxException ex)
        {
            JOptionPane.showMessageDialog(new JFrame(), "Invalid device IP address", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        try
        {
            // The URL goes to the Windows rundll32 URL handler, which opens it in the default
            // browser, so this path works only on Windows.
            Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", deviceURI.toString()});
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
            displayErrorMessage("Unable to open the device page: " + ex.getMessage());
        }
    }
    
    //'ResultTable' property set action performed method
    public void ResultTable_PropertySetActionPerformed(ActionEvent e, Vector <WDDP_TLV_Element> tlvElementCollection) 
    {
        // get authentication window title from vector
        String authTitle = tlvElementCollection.elementAt(0).getDescription();
        // The title above comes from elementAt(0), so the vector must hold at least one element.
        // The global TLV element of type 8 is fetched before the row check, even when the method
        // then returns early.
        byte[] mac = null;
        WDDP_TLV_Element macTLVElement = WDDP_TLV_Collection.getTLVCollection().getTLVElement(8);
        Enumeration <WDDP_TLV_Element> tlvEnum = tlvElementCollection.elements();
                
        int rowNum = tResultTable.getSelectedRow();
        
        //check if any row is selected
        if (rowNum == -1)
            return;
        
        WDDP_Item item = (WDDP_Item)((WDDP_TableModel)tResultTable.getModel()).getDataAt(rowNum);
        
        if (item != null)
        {
            // Type 8 on the item holds the MAC as raw bytes; without it nothing is changed and an
            // error is shown.
            WDDP_ItemProperty macProperty = item.getPropertyByType(8);
            if (macProperty != null)
                mac = macProperty.getBytes();
        }
        
        if (mac == null)
        {
            JOptionPane.showMessageDialog(new JFrame(), "Unable to find device MAC address", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        //set MAC address in TLV collection with selected item MAC address
        macTLVElement.setData(mac);
        // The length follows the array size, e.g. a 6-byte MAC sets length 6, and the element is
        // marked present for the scan.
        macTLVElement.setLength(mac.length);
        macTLVElement.setScanPresense(true);
                
        // Each passed element takes the bytes of the item's property with the same type; elements
        // with no matching property keep their existing data.
        while (tlvEnum.hasMoreElements()) 
        {
            WDDP_TLV_Element tlvElement = tlvEnum.nextElement();
            
            // get a corresponding property of the relevant item by type
            WDDP_ItemProperty property = item.getPropertyByType(tlvElement.getType());
            
            if (property != null) 
            {
                tlvElement.setData(property.getBytes());
            }
        }
                        
        // create and show an authentication window
        WDDP_AuthenticationWindow aw = new WDDP_AuthenticationWindow(authTitle, scanner, tlvElementCollection);
        // The authentication window gets the scanner and the collection filled above.
        aw.setLocationRelativeTo(this);
        aw.pack();
        aw.setVisible(true); 
    }
}
