/*
 * Forwards the Tools > Preferences item's action to PreferencesMenu_actionPerformed on the window
 * given at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WDDP_window_PreferencesMenu_actionAdapter implements ActionListener 
{
    private WDDP_window adaptee;
    
    WDDP_window_PreferencesMenu_actionAdapter(WDDP_window adaptee) 
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        adaptee.PreferencesMenu_actionPerformed(e);
    }
}
