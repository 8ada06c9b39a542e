/*
 * Starts the installer: main resolves the default Minecraft folder, and the constructor builds and
 * shows a fixed-size window holding a ButtonPanel. The window is kept in a static field so
 * ActionHandler can dispose it through close, which needs the constructor to have run first.
 */
package installer.worldhandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Frame extends JFrame {
  private static final long serialVersionUID = 1L;
  private static JFrame frame;
  private static JPanel panel;
  private static ArrayList<Image> icons;

  public Frame(File defaultDir) {
    frame = new JFrame(Util.TITLE);
    panel = new ButtonPanel(defaultDir);
    icons = new ArrayList<Image>();
    icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon16.png")).getImage());
    icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon32.png")).getImage());
    icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon64.png")).getImage());
    icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon128.png")).getImage());
    icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon256.png")).getImage());
    // 150 × 3 by 81 × 3 gives 450 × 243 pixels; equal minimum, maximum and preferred sizes with
    // resizing off keep it fixed.
    frame.setMinimumSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
    frame.setMaximumSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
    frame.setPreferredSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
    frame.setResizable(false);
    frame.setLocationRelativeTo(null);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setIconImages(icons);

    frame.add(panel, BorderLayout.SOUTH);
    // Must follow ButtonPanel's construction, which sets the static install button; pressing Enter
    // then triggers install.
    frame.getRootPane().setDefaultButton(ButtonPanel.install);
    frame.setVisible(true);
  }

  //starts the installer on the default Minecraft directory
  public static void main(String[] args) {
    // When APPDATA is unset the user's home is used, so a home of "/home/user" gives
    // "/home/user/.minecraft".
    String home = System.getenv("APPDATA");
    if (home == null) {
      home = System.getProperty("user.home");
    }
    new Frame(new File(home, ".minecraft"));
  }

  public static void close() {
    frame.dispose();
  }

}
