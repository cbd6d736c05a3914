/*
 * Forwards the Help > About item's action to HelpMenu_actionPerformed on the window given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WDDP_window_HelpMenu_actionAdapter implements ActionListener 
{
  private WDDP_window adaptee;
  
  WDDP_window_HelpMenu_actionAdapter(WDDP_window adaptee) 
  {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e) 
  {
    adaptee.HelpMenu_actionPerformed(e);
  }
}
