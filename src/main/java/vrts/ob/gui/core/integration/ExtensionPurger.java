/*
 * Empties the extension and message catalog store directories while keeping the directories
 * themselves: each public method passes its directory to purgeContents, which deletes every entry
 * through the recursive delete.
 */
package vrts.ob.gui.core.integration;

import java.io.File;

import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.utils.Debug;

/**
 * Deletes what the console downloaded into the local store: the client extensions and the
 * message catalogs. The folders themselves stay.
 */
public class ExtensionPurger {

    public static void purgeExtensionsNow() {
        purgeContents(LocalStoreEnvironment.extensionStoreDir);
    }

    public static void purgeCatalogsNow() {
        purgeContents(LocalStoreEnvironment.msgCatalogStoreDir);
    }

    private static void purgeContents(String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        // listFiles gives null when the path is no directory or cannot be read, and then nothing
        // is deleted.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            delete(files[i]);
        }
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a non-empty directory; for a plain file
        // listFiles gives null, so it is deleted directly.
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                delete(files[i]);
            }
        }
        // A failed delete is only logged and the walk goes on.
        if (!file.delete()) {
            Debug.write("Cannot delete " + file.getPath());
        }
    }
}
