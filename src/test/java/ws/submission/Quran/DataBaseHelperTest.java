/*
 * Reads the Quran database through the static readers of Sura, Verse, Glossary, Appendix and
 * IndexWord, and checks their counts, order and the links between them. The first test begins with
 * no database file and shows that the first read creates submission.db, and that later reads use
 * it. Searches are checked by content: each verse found contains the word, and each index search
 * brings back its heading word first.
 */
package ws.submission.Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.submission.Quran.DatabaseObjects.Appendix;
import ws.submission.Quran.DatabaseObjects.Glossary;
import ws.submission.Quran.DatabaseObjects.IndexWord;
import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.Quran.DatabaseObjects.Verse;

/**
 * The readers of the Quran classes on the database the app ships, from a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void surasAndVersesFromAFreshInstallAndASecondOpen() {
        // Precondition: no database file exists before the first read.
        assertFalse(context.getDatabasePath("submission.db").exists());
        ArrayList<Sura> suras = Sura.getAllSuras(context);
        assertTrue(context.getDatabasePath("submission.db").exists());
        // 114 suras come back in order; the entry at index i has number i + 1.
        assertEquals(114, suras.size());
        for (int i = 0; i < 114; i++) {
            assertEquals(i + 1, suras.get(i).sura_no.intValue());
        }
        // The second open reads the copy in place
        Sura baqara = Sura.getSuraNumber(2, context);
        ArrayList<Verse> verses = Verse.getAllSuraVersesForSura(baqara, context);
        // A sura's verse list has exactly the sura's no_of_verses entries, in order, so index 2
        // holds verse 3.
        assertEquals(baqara.no_of_verses.intValue(), verses.size());
        assertEquals(3, verses.get(2).verse_no.intValue());
        assertEquals(baqara.sura_en, verses.get(2).suraName_en);
        assertEquals(baqara.sura_ar, verses.get(2).suraName_ar);

        // Each hit contains the word in any case and carries its own sura's English name; an empty
        // result passes the loop.
        for (Verse verse : Verse.getAllSuraVersesForSearchString("patience", context)) {
            assertTrue(verse.english_version.toLowerCase().contains("patience"));
            assertEquals(Sura.getSuraNumber(verse.suraNo, context).sura_en, verse.suraName_en);
        }
        Verse random = Verse.getRandomVerse(context);
        assertNotNull(random);
        // The random verse's number lies within its sura's verse count, and it carries that sura's
        // Arabic name.
        assertTrue(random.verse_no <= Sura.getSuraNumber(random.suraNo, context).no_of_verses);
        assertEquals(Sura.getSuraNumber(random.suraNo, context).sura_ar, random.suraName_ar);
    }

    @Test
    public void glossaryAppendicesAndIndex() {
        ArrayList<Glossary> glossary = Glossary.getAllGlossary(context);
        assertTrue(glossary.size() > 5);
        ArrayList<Glossary> fasting = Glossary.getGlossaryWithSearchString(context, "fasting");
        // "fasting" matches a single entry, Ramadan, though it is not that entry's word.
        assertEquals(1, fasting.size());
        assertEquals("Ramadan", fasting.get(0).word);
        // One section a letter, at the letter's first entry counted from 0
        ArrayList<IndexWord> sections = IndexWord.getAllIndexWordSections(context);
        String[] letters = IndexWord.getAllIndexWordSectionNames(context);
        assertEquals(letters.length, sections.size());
        // A section's word_id is a 0-based index into the full glossary list: the entry at that
        // index has the section's letter.
        assertEquals(glossary.get(sections.get(1).word_id.intValue()).letter, sections.get(1).letter);

        ArrayList<Appendix> appendices = Appendix.getAllAppendices(context);
        assertTrue(appendices.size() > 1);
        assertEquals(1, Appendix.getAllAppendexForSearchString("pilgrimage", context).size());

        ArrayList<IndexWord> words = IndexWord.getAllIndexWords(context);
        assertTrue(words.size() > 5);
        // A search for a sub-word brings its whole group, the heading word included
        ArrayList<IndexWord> prayer = IndexWord.getAllIndexWordsWithSearchString(context, "at dawn");
        // Three results: the heading word "Prayer" first, then "at dawn" at index 1, then one more
        // word of the group.
        assertEquals(3, prayer.size());
        assertEquals("Prayer", prayer.get(0).word);
        IndexWord atDawn = prayer.get(1);
        assertEquals("Prayer", IndexWord.getParentWordForWord(atDawn, context));
        ArrayList<Verse> verses = IndexWord.getAllSuraVersesForIndexWord(atDawn, context);
        assertEquals(1, verses.size());
        // The "at dawn" entry points to exactly one verse, sura 17, verse 78.
        assertEquals(17, verses.get(0).suraNo.intValue());
        assertEquals(78, verses.get(0).verse_no.intValue());
    }
}
