/*
 * Forwards the File > Exit item's action to ExitMenu_actionPerformed on the window given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WDDP_window_ExitMenu_actionAdapter implements ActionListener 
{
    private WDDP_window adaptee;
    
    WDDP_window_ExitMenu_actionAdapter(WDDP_window adaptee) 
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        adaptee.ExitMenu_actionPerformed(e);
    }
}
