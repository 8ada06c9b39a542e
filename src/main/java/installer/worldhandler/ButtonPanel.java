/*
 * Builds the installer's single column of controls and stores them in static fields, which
 * ActionHandler compares event sources against and Frame uses to pick the default button. Every
 * button gets its own ActionHandler with the same default folder.
 */
package installer.worldhandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ButtonPanel extends JPanel {
  private static final long serialVersionUID = 1L;
  /**
   * Static, so each new ButtonPanel replaces these and handlers then compare against the latest
   * controls.
   */
  static JButton install;
  static JButton directory;
  static JButton changelog;
  static JButton cancel;
  static JLabel title;
  static JTextField path;

  public ButtonPanel(File defaultDir) {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 5, 5, 5);

    install = new JButton("Install");
    install.addActionListener(new ActionHandler(defaultDir));
    install.requestFocusInWindow();
    directory = new JButton("Change Installation Folder");
    directory.addActionListener(new ActionHandler(defaultDir));
    changelog = new JButton("View Changelog");
    changelog.addActionListener(new ActionHandler(defaultDir));
    cancel = new JButton("Exit");
    cancel.addActionListener(new ActionHandler(defaultDir));
    // Starts at the default folder's absolute path and stays editable; install reads it when
    // clicked.
    path = new JTextField(defaultDir.getAbsolutePath());
    path.setEditable(true);
    path.setCaretPosition(0);
    title = new JLabel("Welcome to " + Util.TITLE);

    addElement(title, 1, 0, GridBagConstraints.CENTER, gbc);
    addElement(path, 1, 1, GridBagConstraints.CENTER, gbc);
    addElement(directory, 1, 2, GridBagConstraints.CENTER, gbc);
    addElement(changelog, 1, 3, GridBagConstraints.CENTER, gbc);
    addElement(install, 1, 4, GridBagConstraints.CENTER, gbc);
    addElement(cancel, 1, 5, GridBagConstraints.CENTER, gbc);

  }

  /**
   * Reusing one constraints object works because GridBagLayout copies it on add; horizontal fill
   * widens every control to the column's width.
   */
  private void addElement(Component comp, int x, int y, int anchor,
      GridBagConstraints gbc) {
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.anchor = anchor;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(comp, gbc);
  }
}
