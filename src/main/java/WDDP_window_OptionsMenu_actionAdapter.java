/*
 * Forwards the Tools > Scan Options item's action to OptionsMenu_actionPerformed on the window
 * given at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WDDP_window_OptionsMenu_actionAdapter implements ActionListener 
{
    private WDDP_window adaptee;
    
    WDDP_window_OptionsMenu_actionAdapter(WDDP_window adaptee) 
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        adaptee.OptionsMenu_actionPerformed(e);
    }
}
