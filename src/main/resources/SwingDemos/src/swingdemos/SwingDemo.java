package swingdemos;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The application of the sample projects: a window with a counter and a table.
 */
public class SwingDemo {
  public static void main(String[] args) {
    // Builds the window on the event dispatch thread, where Swing components must be created.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Counter", new CounterPanel());
        tabs.addTab("Table", new JScrollPane(new JTable(new Object[][]{{"Swing", "JFC"}, {"Ant", "Apache"}},
                                                          new Object[]{"Name", "From"})));
        JFrame frame = new JFrame("Swing Demos");
        frame.getContentPane().add(tabs, BorderLayout.CENTER);
        // Closing the window ends the JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // pack() must come first so centring uses the final size; null centres on the screen.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
    });
  }
}
