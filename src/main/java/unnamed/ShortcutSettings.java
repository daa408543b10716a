package unnamed;

/**
 * The shortcut part of AppConfig2. No settings are read from it yet.
 */
public class ShortcutSettings {
}
