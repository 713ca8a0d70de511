/*
 * Checks the folder listing that FileLoader builds for the file and directory choosers. A
 * TemporaryFolder holds mixed-case files and folders, and loadInBackground must put folders before
 * files, each group sorted by name regardless of case. A path that is not an existing folder must
 * give an empty list that can still be edited.
 */
package com.jallevo.library.filepicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The file and directory choosers list a device folder through FileLoader.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {

    /**
     * JUnit makes a fresh directory before each test and deletes it afterwards, so every test
     * starts from an empty folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsFoldersFirstThenFiles_byNameIgnoringCase() throws Exception {
        // Names are created out of order and in mixed case, so an unsorted or case-sensitive
        // listing would fail the assertion below.
        folder.newFile("b.txt");
        folder.newFile("A.txt");
        folder.newFile("c.TXT");
        folder.newFolder("Zeta");
        folder.newFolder("alpha");

        List<File> files = new FileLoader(RuntimeEnvironment.getApplication(), folder.getRoot().getPath())
                .loadInBackground();

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        // Ignoring case puts "alpha" before "Zeta" and "A.txt" before "b.txt"; a case-sensitive
        // sort would put the capitals first.
        assertEquals(Arrays.asList("alpha", "Zeta", "A.txt", "b.txt", "c.TXT"), names);
    }

    @Test
    public void aPathThatIsNoFolder_givesAnEmptyListThePickersCanEdit() throws Exception {
        File notAFolder = folder.newFile("plain.txt");

        // A path inside the root that was never created.
        List<File> missing = new FileLoader(RuntimeEnvironment.getApplication(),
                new File(folder.getRoot(), "gone").getPath()).loadInBackground();
        List<File> file = new FileLoader(RuntimeEnvironment.getApplication(), notAFolder.getPath())
                .loadInBackground();

        assertTrue(missing.isEmpty());
        assertTrue(file.isEmpty());
        // The pickers drop unreadable entries from the loaded list in place.
        missing.add(notAFolder);
        // On an unmodifiable empty list, neither the add above nor this remove could run without
        // an UnsupportedOperationException.
        missing.remove(notAFolder);
    }
}
