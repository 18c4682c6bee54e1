package org.melrolin.android.verbs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The verb data that the build makes from lang/<language>/verbs.txt for the tests. */
final class TestData {
    static InputStream open(String language, String file) {
        try {
            return new FileInputStream("target/test-data/" + language + "/" + file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static VerbDatabase load(String language) {
        return new VerbDatabase(open(language, "str"), open(language, "vf"), null);
    }
}
