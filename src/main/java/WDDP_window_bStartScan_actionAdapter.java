/*
 * Forwards actions to bStartScan_actionPerformed; both the Scan button and the File > Scan item
 * use it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WDDP_window_bStartScan_actionAdapter implements ActionListener 
{
    private WDDP_window adaptee;
    
    WDDP_window_bStartScan_actionAdapter(WDDP_window adaptee) 
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        adaptee.bStartScan_actionPerformed(e);
    }
}
