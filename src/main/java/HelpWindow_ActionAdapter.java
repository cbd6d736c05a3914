/*
 * Closes a help dialog: any action event routed to this listener disposes the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class HelpWindow_ActionAdapter implements ActionListener {
  private JDialog adaptee;
  HelpWindow_ActionAdapter(JDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
      adaptee.dispose();
 }
}
