/*
 * Reacts to the installer's buttons by comparing each event's source with ButtonPanel's static
 * buttons. The shared path text field carries state between branches: choosing a folder writes it,
 * and installing reads it back at click time. Installing checks the versions folder for Forge,
 * removes earlier mod jars from mods if any, then copies the bundled jar there. Every install
 * outcome, success or failure, ends with Frame.close.
 */
package installer.worldhandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ActionHandler implements ActionListener {
  /**
   * Starting folder for the chooser; it is set only here, so the chooser reopens at the default
   * folder even after another folder was picked.
   */
  File dir;

  //defaultDir is the default Minecraft directory
  public ActionHandler(File defaultDir) {
    dir = defaultDir;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Each button has its own handler instance, so the branch is picked by the event's source, not
    // by which handler runs.
    if (e.getSource().equals(ButtonPanel.directory)) {
      //select a new directory
      System.out.println("Changing directory...");
      JFileChooser fileChooser = new JFileChooser();
      fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      fileChooser.setCurrentDirectory(dir);
      fileChooser.showOpenDialog(null);
      File file = fileChooser.getSelectedFile();
      //nothing selected when the dialog was cancelled
      if (file == null) {
        return;
      }
      // Only the text field changes, so a path typed by hand is treated the same as a chosen one.
      ButtonPanel.path.setText(file.getPath());
      System.out.println("Minecraft directory: \"" + file.getPath() + "\"");
    } else
      //show changelog
      if (e.getSource().equals(ButtonPanel.changelog)) {
        JOptionPane.showMessageDialog(null, "Changelog "
            + Util.VERSION + ":\n" + Util.CHANGELOG, Util.TITLE, JOptionPane.INFORMATION_MESSAGE);
      } else
        //install
        if (e.getSource().equals(ButtonPanel.install)) {
          System.out.println("Installation...");
          String mcDir = ButtonPanel.path.getText();
          System.out.println("Searching for Minecraft Forge...");
          //check if minecraftforge-<version> is installed
          boolean forge = getIsFileInFolder(mcDir + "/versions/", new String[] {Util.VERSION_MC, "Forge"});
          if (!forge) {
            System.out.println("Minecraft Forge not found.");
            JOptionPane.showMessageDialog(null, "Please install Mineceaft Forge and try " + "again\n" +
                "Visit http://www.minecraftforge.net", Util.TITLE,
                JOptionPane.WARNING_MESSAGE);
          } else {
            System.out.println("Minecraft Forge installed.");
            System.out.println("Searching for previous version(s)...");
            boolean mod = getIsFileInFolder(mcDir + "/mods/", new String[] {"World", "Handler"});

            if (!mod) {
              System.out.println("Previous version(s) not found.");
              install();
            } else {
              System.out.println("Previous version(s) installed.");
              JOptionPane.showMessageDialog(null, "Another version of the World Handler has " +
                  "already been installed.\n" + "The Installer " +
                  "will update the World Handler to the current version.",
                  Util.TITLE, JOptionPane.WARNING_MESSAGE);
              System.out.println("Removing previous version(s)...");
              // Removes every file whose name holds "World" and "Handler", the same test that
              // detected a previous version, before the new jar is written.
              delete(ButtonPanel.path.getText() + "/mods");
              System.out.println("Core file removed.");
              install();
            }
          }
        } else if (e.getSource().equals(ButtonPanel.cancel)) {
          System.out.println("Aborting...");
          Frame.close();
        }
  }

  private void install() {
    try {
      //extract the mod .jar
      System.out.println("Extracting...");
      // With the current constants the resource is "WorldHandler-1.10-3.7.jar", looked up relative
      // to this class's package because the name has no leading slash.
      export("WorldHandler-" + Util.VERSION + ".jar",
          ButtonPanel.path.getText());
      System.out.println("Installation successful.");
      JOptionPane
          .showMessageDialog(null, "World Handler "
              + Util.VERSION + " has been installed " + "successfully",
              Util.TITLE, JOptionPane.INFORMATION_MESSAGE);
      Frame.close();
    } catch (Exception e) {
      System.out.println("Could not extract file.");
      JOptionPane.showMessageDialog(null, "Error Occured", Util.TITLE, JOptionPane.ERROR_MESSAGE);
      System.out.println("Aborting...");
      Frame.close();
      e.printStackTrace();
    }
  }

  /**
   * Deletes by the same two substrings that the detection check in actionPerformed uses.
   */
  private void delete(String modsDir) {
    File[] mods = new File(modsDir).listFiles();
    for (File file : mods) {
      if (file.getName().contains("World") && file.getName().contains("Handler")) {
        file.delete();
      }
    }
  }

  /**
   * Streams a classpath resource to outputPath/mods/resourceName in 4096-byte chunks, creating the
   * mods folder first; mkdir creates only that last level, so outputPath itself must exist.
   */
  private void export(String resourceName, String outputPath) throws Exception {
    InputStream stream = null;
    OutputStream resStreamOut = null;
    try {
      stream = ActionHandler.class.getResourceAsStream(resourceName);

      if (stream == null) {
        throw new Exception("Cannot get resource \"" + resourceName + "\" from Jar file.");
      }

      int readBytes;
      byte[] buffer = new byte[4096];
      File dir = new File(outputPath + "/mods");
      dir.mkdir();
      resStreamOut = new FileOutputStream(outputPath + "/mods/" + resourceName);
      while ((readBytes = stream.read(buffer)) > 0) {
        resStreamOut.write(buffer, 0, readBytes);
      }
    } catch (Exception ex) {
      // Rethrown so install reports the failure; the finally block still closes whichever streams
      // were opened.
      throw ex;
    } finally {
      //either stream is still null when the resource or the output file could not be opened
      if (stream != null) {
        stream.close();
      }
      if (resStreamOut != null) {
        resStreamOut.close();
      }
    }
  }

  //checks if all strings of nameParts are in a file's name
  private boolean getIsFileInFolder(String path, String[] nameParts) {
    int contains = 0;
    File[] files = new File(path).listFiles();
    //missing or unreadable folder
    if (files == null) {
      return false;
    }

    for (File file : files) {
      // Reset for each file so parts found in different files never add up.
      contains = 0;
      for (String part : nameParts) {
        if (file.getName().contains(part)) {
          contains++;
        }

        // Checked inside the part loop, so it returns at the first file holding every part:
        // "WorldHandler-1.10-3.7.jar" reaches 2 of {"World","Handler"}. An empty nameParts never
        // reaches this check and yields false.
        if (contains == nameParts.length) {
          return true;
        }

      }
    }
    return false;
  }

}
