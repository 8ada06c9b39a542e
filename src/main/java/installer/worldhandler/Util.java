package installer.worldhandler;

/**
 * Holds installer constants: VERSION joins the two parts into "1.10-3.7", used in the title and
 * jar name, while WIDTH and HEIGHT are multiplied by SCALE for the window size.
 */
public class Util {
  public static final String VERSION_MOD = "3.7";
  public static final String VERSION_MC = "1.10";
  public static final String VERSION = VERSION_MC + "-" + VERSION_MOD;
  public static final String TITLE = "World Handler Installer " + VERSION;

  public static final String CHANGELOG =
      "- Changed Command Generator From JSON To NBT\n"
          + "- Fixed Iron Boots Icon In Summon\n"
          + "- Fixed Particles For Potions In Summon\n"
          + "- Fixed Swords In Summon\n"
          + "- Fixed Enchantment Crash\n"
          + "- Fixed Ambient Potion Particles Boolean Being Inverted";

  public static final int WIDTH = 150;
  public static final int HEIGHT = 81;
  public static final int SCALE = 3;
}
