/*
 * Exercises the installer's Swing window end to end, with a JUnit temporary directory laid out as
 * the game folder. Each test builds the frame on the event thread, clicks the ButtonPanel buttons
 * and answers the dialogs that appear. The helpers find components through ButtonPanel's static
 * fields and Window.getWindows, so each test relies on closeWindows disposing whatever the
 * previous one left showing. Clicks that raise modal dialogs go through invokeLater, because
 * invokeAndWait would block until the dialog closed, while next polls for the dialog from the test
 * thread.
 */
package installer.worldhandler;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the real window: real buttons, real dialogs, a temporary game folder.
class InstallerTest {
  /**
   * Name of the jar bundled beside ActionHandler and expected in mods after an install; built from
   * Util.VERSION so it matches the installer's own version.
   */
  static final String JAR = "WorldHandler-" + Util.VERSION + ".jar";

  /**
   * JUnit makes a fresh directory for each test, so every test starts with no versions or mods
   * folder.
   */
  @TempDir
  Path game;

  @AfterEach
  void closeWindows() throws Exception {
    // Disposal runs on the event thread so it does not race Swing; without it next could find a
    // stale dialog in a later test.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing()) {
          w.dispose();
        }
      }
    });
  }

  // builds the window and gives the frame that holds the buttons
  static JFrame open(File defaultDir) throws Exception {
    // invokeAndWait returns only after the constructor ran, so ButtonPanel.install is set when the
    // next line reads it.
    SwingUtilities.invokeAndWait(() -> new Frame(defaultDir));
    return (JFrame) SwingUtilities.getWindowAncestor(ButtonPanel.install);
  }

  // waits for the next showing dialog whose content is of the given type
  static <T extends Component> T next(Class<T> type) throws Exception {
    // 200 tries of 50 ms give about ten seconds before the test fails.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          // Only the first child of the content pane is checked; the dialogs built by JOptionPane
          // and JFileChooser hold the pane or chooser there.
          Component c = ((JDialog) w).getContentPane().getComponent(0);
          if (type.isInstance(c)) {
            return type.cast(c);
          }
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " dialog");
  }

  // closes the next message dialog and gives its pane
  static JOptionPane answer() throws Exception {
    JOptionPane pane = next(JOptionPane.class);
    // Setting the value closes the dialog, so the blocked dialog call in the installer returns.
    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
    // An empty task lets the event thread finish the handler that showed the dialog before the
    // caller asserts.
    SwingUtilities.invokeAndWait(() -> { });
    return pane;
  }

  @Test
  void startShowsTheWindowOnTheDefaultFolder() throws Exception {
    String home = System.getProperty("user.home");
    // The default folder is expected to be .minecraft under user.home; the finally restores the
    // real home for other tests.
    System.setProperty("user.home", game.toString());
    try {
      SwingUtilities.invokeAndWait(() -> Frame.main(new String[0]));
    } finally {
      System.setProperty("user.home", home);
    }
    JFrame window = (JFrame) SwingUtilities.getWindowAncestor(ButtonPanel.install);
    assertTrue(window.isShowing());
    assertEquals(Util.TITLE, window.getTitle());
    assertEquals(5, window.getIconImages().size());
    assertEquals(game.resolve(".minecraft").toString(), ButtonPanel.path.getText());
    assertSame(ButtonPanel.install, window.getRootPane().getDefaultButton());
  }

  @Test
  void changeFolderTakesThePickAndKeepsItOnCancel() throws Exception {
    open(game.toFile());
    File picked = Files.createDirectory(game.resolve("picked")).toFile();
    // invokeLater because the chooser is modal and doClick would block until it closed.
    SwingUtilities.invokeLater(ButtonPanel.directory::doClick);
    JFileChooser chooser = next(JFileChooser.class);
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(picked);
      chooser.approveSelection();
    });
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(picked.getPath(), ButtonPanel.path.getText());

    SwingUtilities.invokeLater(ButtonPanel.directory::doClick);
    JFileChooser again = next(JFileChooser.class);
    // Cancelling must leave the path from the earlier pick in place.
    SwingUtilities.invokeAndWait(again::cancelSelection);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(picked.getPath(), ButtonPanel.path.getText());
  }

  @Test
  void viewChangelogShowsIt() throws Exception {
    open(game.toFile());
    SwingUtilities.invokeLater(ButtonPanel.changelog::doClick);
    JOptionPane pane = answer();
    assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
    String message = (String) pane.getMessage();
    assertTrue(message.startsWith("Changelog 1.10-3.7:"));
    assertTrue(message.contains(Util.CHANGELOG));
  }

  @Test
  void exitDisposesTheWindow() throws Exception {
    JFrame window = open(game.toFile());
    // invokeAndWait is enough here since exiting raises no dialog.
    SwingUtilities.invokeAndWait(ButtonPanel.cancel::doClick);
    assertFalse(window.isDisplayable());
  }

  // types the game folder into the path field and presses Install
  void install() throws Exception {
    // The typed path overrides the default folder given to open.
    SwingUtilities.invokeAndWait(() -> ButtonPanel.path.setText(game.toString()));
    SwingUtilities.invokeLater(ButtonPanel.install::doClick);
  }

  @Test
  void installWithoutForgeWarnsAndWritesNothing() throws Exception {
    open(new File("."));
    install();
    JOptionPane pane = answer();
    assertEquals(JOptionPane.WARNING_MESSAGE, pane.getMessageType());
    assertTrue(pane.getMessage().toString().startsWith("Please install"));

    // the version and Forge in two different names
    Files.createDirectories(game.resolve("versions/1.10.2"));
    // The Forge folder is for another version, so no folder holds both; the installer must still
    // warn and create no mods folder.
    Files.createDirectories(game.resolve("versions/1.9.4-Forge12.17.0"));
    install();
    assertEquals(JOptionPane.WARNING_MESSAGE, answer().getMessageType());
    assertFalse(Files.exists(game.resolve("mods")));
  }

  @Test
  void freshInstallCopiesThePackagedJar() throws Exception {
    JFrame window = open(new File("."));
    Files.createDirectories(game.resolve("versions/1.10.2-Forge12.18.1"));
    install();
    JOptionPane pane = answer();
    assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
    assertTrue(pane.getMessage().toString().contains(Util.VERSION));
    // The expected bytes come from the jar packaged on the classpath next to ActionHandler.
    byte[] packaged = Files.readAllBytes(Paths.get(ActionHandler.class.getResource(JAR).toURI()));
    assertArrayEquals(packaged, Files.readAllBytes(game.resolve("mods/" + JAR)));
    assertFalse(window.isDisplayable());
  }

  @Test
  void updateReplacesOnlyTheEarlierVersion() throws Exception {
    open(new File("."));
    Files.createDirectories(game.resolve("versions/1.10.2-Forge12.18.1"));
    Files.createDirectories(game.resolve("mods"));
    // An earlier WorldHandler jar and an unrelated mod; only the first should be replaced.
    Files.write(game.resolve("mods/WorldHandler-1.10-3.6.jar"), new byte[] {1});
    Files.write(game.resolve("mods/OtherMod-1.0.jar"), new byte[] {2});
    install();
    JOptionPane warning = answer();
    assertEquals(JOptionPane.WARNING_MESSAGE, warning.getMessageType());
    assertTrue(warning.getMessage().toString().startsWith("Another version"));
    // After the warning is closed the install goes on and reports success.
    assertEquals(JOptionPane.INFORMATION_MESSAGE, answer().getMessageType());
    assertEquals(new HashSet<>(Arrays.asList("OtherMod-1.0.jar", JAR)),
        new HashSet<>(Arrays.asList(game.resolve("mods").toFile().list())));
  }

  @Test
  void failedInstallShowsTheErrorAndCloses() throws Exception {
    JFrame window = open(new File("."));
    Files.createDirectories(game.resolve("versions/1.10.2-Forge12.18.1"));
    // A plain file named mods makes writing into mods fail, which must lead to the error dialog.
    Files.write(game.resolve("mods"), new byte[0]);
    install();
    JOptionPane pane = answer();
    assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
    assertEquals("Error Occured", pane.getMessage());
    assertFalse(window.isDisplayable());
  }
}
