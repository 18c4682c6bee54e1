/*
 * Checks that the older-signature members of VerbDatabase, VerbRenderer, VerbRendererSearch and
 * VerbListAdaptor give the same results as the present ones on the French data. The database
 * singleton is built with "en" as the phone language. Both singletons are static: the first
 * GetSingleton call builds the instance, and every later call returns it whatever arguments it
 * gets. db() passes real streams each time, so whichever test runs first builds the instance, and
 * the others reuse it.
 */
package org.melrolin.android.verbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The members the older apps call, against the present ones in the phone language given first ("en"). */
@RunWith(RobolectricTestRunner.class)
public class OlderApiTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static VerbDatabase db() {
        // The fourth argument is a callback; it is null here, and a counting lambda is passed in
        // singletonsAreBuiltOnce.
        return VerbDatabase.GetSingleton(TestData.open("fr", "str"), TestData.open("fr", "vf"), "en", null);
    }

    @Test
    public void singletonsAreBuiltOnce() {
        VerbDatabase db = db();
        // The counter is a one-element array so that the lambda can increment it.
        int[] ticks = {0};
        // The null streams and "de" are ignored because the instance already exists, and the
        // callback's tick stays at 0.
        assertSame(db, VerbDatabase.GetSingleton(null, null, "de", () -> ticks[0]++));
        assertEquals(0, ticks[0]);
        assertSame(VerbRenderer.GetSingleton(db, "fr"), VerbRenderer.GetSingleton(null, null));
    }

    @Test
    public void olderMembersGiveWhatThePresentOnesGive() {
        VerbDatabase db = db();
        VerbRenderer r = VerbRenderer.GetSingleton(db, "fr");
        int aller = r.GetVerbId("aller");
        StringBuilder older = new StringBuilder();
        StringBuilder present = new StringBuilder();
        r.renderTitle(older, aller, true, true);
        // Passing "en" and true, true, true, false explicitly must match the four-argument form.
        r.renderTitle(present, aller, "en", true, true, true, false);
        assertEquals("aller (etre;irr) to go", older.toString());
        assertEquals(present.toString(), older.toString());
        // Without a language argument, the translation comes from the phone language "en" given to
        // the singleton.
        assertEquals(db.getTranslation(aller, "en"), db.getTranslation(aller));

        Set<String> tenses = new HashSet<String>(r.getTenseList());
        // The older form gives only the page body, from the title heading to the last table.
        String body = r.renderVerbHtml("aller", tenses, 3, true, true, true, true);
        assertTrue(body.startsWith("<h3 class=title") && body.endsWith("</table>\n"));
        // The present form, given an empty stylesheet name, wraps that same body after "<body>\n"
        // and follows it with an empty heading.
        assertTrue(r.renderVerbHtml("aller", "", "en", tenses, 3, true, true, true, true)
                .contains("<body>\n" + body + "<h3>&nbsp;</h3>"));
        // A verb missing from the data gives null, not an empty page.
        assertNull(r.renderVerbHtml("marcher", tenses, 3, true, true, true, true));

        VerbRendererSearch search = new VerbRendererSearch(db, r);
        assertEquals(VerbRendererSearchTest.rows(search.renderSearch("speak", "en", false, true, ctx)),
                VerbRendererSearchTest.rows(search.renderSearch("speak", false, true, ctx)));
        assertNull(search.renderSearch("marcher", true, true, ctx));
    }

    @Test
    public void verbListRowsPairEachNameWithItsTitle() {
        VerbRenderer r = VerbRenderer.GetSingleton(db(), "fr");
        assertEquals(Arrays.asList(r.getAllInfinitiveNamesSorted()), Arrays.asList(r.getAllVerbNames().toArray()));
        VerbListAdaptor list = new VerbListAdaptor(r);
        // One header entry plus the nine verbs gives a count of 10.
        list.AddEntry("Favourites", "");
        list.fillVerbs();
        assertEquals(1 + 9, list.getCount());
        // Position 3 is the third verb after the header at 0, here "etre", and its row holds the
        // name and the title as two text views.
        ViewGroup row = (ViewGroup) list.getView(3, null, new LinearLayout(ctx));
        assertEquals("@act@ActivityView@http://etre", row.getTag());
        assertEquals("être ", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("(irr) to be", ((TextView) row.getChildAt(1)).getText().toString());
        // "f" first matches at 4, the entry right after etre, and the unaccented key "etre"
        // matches at 3.
        assertEquals(4, list.findFirstPosStartingWith("f"));
        assertEquals(3, list.findFirstPosStartingWith("etre"));
        // Section numbers start at 1 for 'a', so 'f' is section 6, which maps to position 4.
        assertEquals(4, list.getPositionForSection('f' - 'a' + 1));
    }
}
