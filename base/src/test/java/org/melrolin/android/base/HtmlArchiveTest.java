/*
 * Writes help.html and its German variant into a temporary folder and packs them into out/html
 * with tools/BuildHtml.java, run as a separate java process. The tests then read the archive
 * through HtmlArchive with different phone languages.
 */
package org.melrolin.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Pages packed by tools/BuildHtml.java, as every Grammar screen reads them. */
public class HtmlArchiveTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HtmlArchive archive(String phoneLanguage) throws Exception {
        File pages = tmp.getRoot();
        File out = new File(pages, "out/html");
        // TemporaryFolder is new for each test, so the tool runs once per test; the second archive
        // call in the same test reuses the file.
        if (!out.exists()) {
            Files.write(new File(pages, "help.html").toPath(), "help \u00eatre".getBytes(StandardCharsets.UTF_8));
            Files.write(new File(pages, "help.de.html").toPath(), "Hilfe".getBytes(StandardCharsets.UTF_8));
            // The tool runs with the java binary of the test's own JVM. Its path is resolved
            // against the working directory of the test.
            Process tool = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "../tools/BuildHtml.java", pages.getPath(), out.getPath()).inheritIO().start();
            // The exit code is checked here because HtmlArchive only logs a read error. A failed
            // build would otherwise show up later as a misleading "page not found".
            assertEquals(0, tool.waitFor());
        }
        return new HtmlArchive(new FileInputStream(out), phoneLanguage);
    }

    @Test
    public void phoneLanguagePageIsPreferredThenTheDefaultPage() throws Exception {
        // "de" finds help.de.html. "fr" has no help.fr.html, so it falls back to help.html.
        assertEquals("Hilfe", new String(archive("de").getHtmlData("help.html"), StandardCharsets.UTF_8));
        assertEquals("help \u00eatre", new String(archive("fr").getHtmlData("help.html"), StandardCharsets.UTF_8));
    }

    @Test
    public void unknownPageSaysSo() throws Exception {
        assertTrue(new String(archive("en").getHtmlData("nothing.html")).contains("not found: nothing.html"));
    }
}
