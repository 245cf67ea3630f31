package swingdemos;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A button and a label that counts its clicks.
 */
public class CounterPanel extends JPanel {
  private int clicks;

  public CounterPanel() {
    super(new FlowLayout());
    // Final so the listener below can reach it.
    final JLabel label = new JLabel("Not clicked yet");
    JButton button = new JButton("Click me");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clicks++;
        // Singular only at exactly one: "Clicked 1 time", "Clicked 2 times".
        label.setText("Clicked " + clicks + (clicks == 1 ? " time" : " times"));
      }
    });
    add(button);
    add(label);
  }
}
