/*
 * Models one verse and runs read-only queries against QuranVersesView: all verses of a sura, one
 * verse by sura and verse number, and verses whose text, subtitle or footnote contain a string.
 * Each query maps its cursor rows the same way and leaves whichSura and whichWords null.
 * getRandomVerse first calls Sura.getSuraNumber to learn a verse count and then calls
 * getVerseForSura.
 */
package ws.submission.Quran.DatabaseObjects;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import ws.submission.Quran.DataBaseHelper;

public class Verse {

    public String arabic_version;
    public String english_version;
    public String footnote;
    public Integer id;
    public String subtitle;
    public Integer verse_no;
    public Sura whichSura;
    public IndexWord[] whichWords;
    public Integer suraNo;
    public String suraName_en;
    public String suraName_ar;

    public Verse(String arabic_version, String english_version, String footnote, Integer id, String subtitle, Integer verse_no, Sura whichSura, IndexWord[] whichWords, Integer suraNo, String suraName_en, String suraName_ar) {
        this.arabic_version = arabic_version;
        this.english_version = english_version;
        this.footnote = footnote;
        this.id = id;
        this.subtitle = subtitle;
        this.verse_no = verse_no;
        this.whichSura = whichSura;
        this.whichWords = whichWords;
        this.suraNo = suraNo;
        this.suraName_en = suraName_en;
        this.suraName_ar = suraName_ar;
    }

    /**
     * Returns an empty list when the sura has no rows; verse number, id and sura number are parsed
     * from strings, so a null in those columns throws NumberFormatException.
     */
    public static ArrayList<Verse> getAllSuraVersesForSura(Sura sura, Context context){
        DataBaseHelper databaseHelper = DataBaseHelper.getInstance(context);
        try {
            databaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ArrayList<Verse> versesArrayList = new ArrayList<Verse>();

        // Rows come in id order; each row's id is read twice, as _id at index 0 and again at index
        // 4, which is the one parsed. Sura names sit at 8 (Arabic) and 9 (English), so they are
        // passed in reverse column order to match the constructor's parameters.
        Cursor cursor = db.rawQuery("SELECT id AS _id, arabic_version, english_version, footnote, id, subtitle, verse_no, sura_no, sura_ar, sura_en FROM QuranVersesView WHERE sura_no=" + sura.sura_no + " ORDER BY id", null);

        if (cursor.moveToFirst()) {
            do {
                Verse verse = new Verse(
                        cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        Integer.parseInt(cursor.getString(4)), cursor.getString(5), Integer.parseInt(cursor.getString(6)), null, null,
                        Integer.parseInt(cursor.getString(7)),cursor.getString(9),
                        cursor.getString(8));
                versesArrayList.add(verse);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return versesArrayList;
    }

    public static Verse getVerseForSura(Integer suraNumber, Integer verseNumber, Context context){
        DataBaseHelper databaseHelper = DataBaseHelper.getInstance(context);
        try {
            databaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Verse verse = null;

        // Only the first matching row is used; when none matches the method returns null, so
        // callers must check.
        Cursor cursor = db.rawQuery("SELECT id AS _id, arabic_version, english_version, footnote, id, subtitle, verse_no, sura_no, sura_ar, sura_en FROM QuranVersesView WHERE sura_no=" + suraNumber + " AND verse_no=" + verseNumber + " ORDER BY id", null);

        if (cursor.moveToFirst()) {
            verse = new Verse(
                    cursor.getString(1),
                    cursor.getString(2), cursor.getString(3),
                    Integer.parseInt(cursor.getString(4)), cursor.getString(5),
                    Integer.parseInt(cursor.getString(6)), null, null,
                    Integer.parseInt(cursor.getString(7)), cursor.getString(9),
                    cursor.getString(8));
        }
        cursor.close();
        return verse;
    }

    public static ArrayList<Verse> getAllSuraVersesForSearchString(String searchString, Context context){
        DataBaseHelper databaseHelper = DataBaseHelper.getInstance(context);
        try {
            databaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            databaseHelper.close();
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ArrayList<Verse> versesArrayList = new ArrayList<Verse>();

        String query = "SELECT id AS _id, arabic_version, english_version, footnote, id, subtitle, verse_no, sura_no, sura_ar, sura_en FROM QuranVersesView WHERE english_version LIKE ? OR " +
                "arabic_version LIKE ? OR " +
                "subtitle LIKE ? OR " +
                "footnote LIKE ? ORDER BY id";
        // The string is bound as a parameter and wrapped in % wildcards, so it matches anywhere in
        // the text; any % or _ inside it also acts as a wildcard, and an empty string matches
        // every row with a non-null value in one of the four columns. SQLite's LIKE ignores case
        // only for ASCII letters.
        String pattern = "%" + searchString + "%";
        Cursor cursor = db.rawQuery(query, new String[]{pattern, pattern, pattern, pattern});

        if (cursor.moveToFirst()) {
            do {
                Verse verse = new Verse(
                        cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        Integer.parseInt(cursor.getString(4)), cursor.getString(5), Integer.parseInt(cursor.getString(6)), null, null,
                        Integer.parseInt(cursor.getString(7)),cursor.getString(9),
                        cursor.getString(8));
                versesArrayList.add(verse);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return versesArrayList;
    }

    /**
     * Picks a sura number uniformly in 1..114, looks it up for its verse count, then picks a verse
     * uniformly in 1..count; a sura with 7 verses gives nextInt(7) + 1, a value from 1 to 7.
     */
    public static Verse getRandomVerse(Context context) {
        int min = 1;
        int max = 114;
        // nextInt(114) yields 0..113, and adding min shifts it to 1..114; a table with fewer suras
        // makes getSuraNumber throw.
        int randomSuraNumber = new Random().nextInt((max - min) + 1) + min;
        Sura randomSura = Sura.getSuraNumber(randomSuraNumber, context);
        min = 1;
        max = randomSura.no_of_verses;
        Random r = new Random();
        // A verse count of 0 would call nextInt(0), which throws IllegalArgumentException.
        Integer randomVerseNo = r.nextInt((max - min) + 1) + min;
        Verse randomVerse = Verse.getVerseForSura(randomSuraNumber, randomVerseNo, context);
        return randomVerse;
    }
}
