#!/usr/bin/env python3
"""Writes src/main/assets/submission.db, the Quran database that the app ships.

Plain sample data written here: 114 suras with as many verses as each one's ZNO_OF_VERSES,
a few appendices, glossary words and index words, and the new moons of several years in
LUNAR_DATA. Run from the project folder: python3 build/make_database.py
"""
import datetime
import os
import sqlite3

VERSE_COUNTS = [7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110,
                98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88,
                75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24,
                13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42,
                29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3,
                9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6]
SENTENCES = ["Remember God in the morning and in the evening.",
             "Be patient, for patience is a light.",
             "Give in charity from what you have been given.",
             "Keep up the prayer and be kind to your parents.",
             "Walk gently on the earth and speak kindly.",
             "Fast the days of the month and give thanks.",
             "Mercy covers all things.",
             "Seek knowledge and reflect on the signs of the heavens."]
ARABIC_DIGITS = str.maketrans("0123456789", "٠١٢٣٤٥٦٧٨٩")

APPENDICES = [("Appendix 1: How to read this text", "Each sura is shown with its number, its name, "
               "its number of verses and its place in the order of revelation."),
              ("Appendix 2: Prayer times", "The five daily prayers are at dawn, noon, afternoon, "
               "sunset and night. Their times follow the sun."),
              ("Appendix 3: The fast", "The fast of Ramadan runs from dawn to sunset for the whole "
               "month, and charity is given at its end."),
              ("Appendix 4: The pilgrimage", "The pilgrimage falls in the last month of the lunar "
               "year and its days are counted from the new moon.")]
GLOSSARY = [("A", "Adhan", "The call to prayer."), ("A", "Asr", "The afternoon prayer."),
            ("D", "Dhuhr", "The noon prayer."), ("F", "Fajr", "The dawn prayer."),
            ("H", "Hajj", "The pilgrimage to Mecca."), ("I", "Isha", "The night prayer."),
            ("M", "Maghrib", "The sunset prayer."), ("R", "Ramadan", "The month of fasting."),
            ("S", "Salat", "The contact prayer."), ("Z", "Zakat", "The obligatory charity.")]
# (word, letter, has_words, is_subword, parent word id); a word heads its group when its id is the
# lowest of the group.
INDEX_WORDS = [("Abraham", "A", 0, 0, 1), ("Charity", "C", 1, 0, 2), ("Charity, in secret", "C", 0, 1, 2),
               ("Charity, to parents", "C", 0, 1, 2), ("Fasting", "F", 0, 0, 5), ("Patience", "P", 0, 0, 6),
               ("Prayer", "P", 1, 0, 7), ("Prayer, at dawn", "P", 0, 1, 7), ("Prayer, at night", "P", 0, 1, 7)]
# Verses listed under each word id, as (sura, verse)
INDEX_VERSES = {1: [(2, 124), (3, 67)], 3: [(2, 271)], 4: [(2, 215)], 5: [(2, 183), (2, 185)],
                6: [(2, 153), (3, 200), (103, 3)], 8: [(17, 78)], 9: [(73, 2), (73, 6)]}


def new_moons():
    """Mean new moons (UTC) from a new moon of 6 January 2000, 18:14."""
    epoch = datetime.datetime(2000, 1, 6, 18, 14)
    month = datetime.timedelta(days=29.530588853)
    # The new moon before the Ramadan of 2025, then twelve lunations a year
    first = round((datetime.datetime(2025, 2, 28) - epoch) / month)
    for year_index in range(6):
        k = first + 12 * year_index
        yield [epoch + (k + offset) * month for offset in (0, 1, 3)]


def main():
    path = os.path.join("src", "main", "assets", "submission.db")
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript("""
        CREATE TABLE ZSURA (Z_PK INTEGER PRIMARY KEY, ZSURA_NO INTEGER, ZSURA_EN TEXT, ZNO_OF_VERSES INTEGER,
                            ZSURA_AR TEXT, ZORDER_OF_REVELATION INTEGER);
        CREATE TABLE ZVERSE (Z_PK INTEGER PRIMARY KEY, ZSURA_NO INTEGER, ZVERSE_NO INTEGER, ZARABIC TEXT,
                             ZENGLISH TEXT, ZFOOTNOTE TEXT, ZSUBTITLE TEXT);
        CREATE VIEW QuranVersesView AS
            SELECT v.Z_PK AS id, v.ZARABIC AS arabic_version, v.ZENGLISH AS english_version,
                   v.ZFOOTNOTE AS footnote, v.ZSUBTITLE AS subtitle, v.ZVERSE_NO AS verse_no,
                   v.ZSURA_NO AS sura_no, s.ZSURA_AR AS sura_ar, s.ZSURA_EN AS sura_en
            FROM ZVERSE v JOIN ZSURA s ON s.ZSURA_NO = v.ZSURA_NO;
        CREATE TABLE ZINDEXWORDS (Z_PK INTEGER PRIMARY KEY, ZCHILD_ID INTEGER, ZHAS_WORDS INTEGER,
                                  ZIS_SUBWORD INTEGER, ZLETTER TEXT, ZPARENT_ID INTEGER, ZWORD TEXT, ZWORD_ID INTEGER);
        CREATE TABLE ZINDEXVERSE (ZWORD_ID INTEGER, ZVERSE INTEGER);
        CREATE VIEW QuranIndexVersesView AS
            SELECT q.*, i.ZWORD_ID AS word_id FROM ZINDEXVERSE i JOIN QuranVersesView q ON q.id = i.ZVERSE;
        CREATE TABLE ZGLOSSARY (Z_PK INTEGER PRIMARY KEY, ZID INTEGER, ZLETTER TEXT, ZMEANING TEXT, ZWORD TEXT);
        CREATE TABLE ZAPPENDICES (Z_PK INTEGER PRIMARY KEY, ZID INTEGER, ZTITLE TEXT, ZTEXT TEXT);
        CREATE TABLE LUNAR_DATA (YEAR INTEGER, RAMADAN_START TEXT, RAMADAN_END TEXT, HAJJ_START TEXT, HAJJ_END TEXT);
    """)
    verse_ids = {}
    for sura, count in enumerate(VERSE_COUNTS, start=1):
        arabic_name = "سورة " + str(sura).translate(ARABIC_DIGITS)
        db.execute("INSERT INTO ZSURA VALUES (?, ?, ?, ?, ?, ?)",
                   (sura, sura, "Sura %d" % sura, count, arabic_name, 115 - sura))
        for verse in range(1, count + 1):
            verse_id = len(verse_ids) + 1
            verse_ids[(sura, verse)] = verse_id
            english = "%s (%d:%d)" % (SENTENCES[verse_id % len(SENTENCES)], sura, verse)
            arabic = "آية " + str(verse).translate(ARABIC_DIGITS)
            subtitle = "Sura %d" % sura if verse == 1 else ""
            footnote = "*%d:%d Footnote to this verse." % (sura, verse) if verse % 10 == 0 else ""
            db.execute("INSERT INTO ZVERSE VALUES (?, ?, ?, ?, ?, ?, ?)",
                       (verse_id, sura, verse, arabic, english, footnote, subtitle))
    for word_id, (word, letter, has_words, is_subword, parent) in enumerate(INDEX_WORDS, start=1):
        db.execute("INSERT INTO ZINDEXWORDS VALUES (?, 0, ?, ?, ?, ?, ?, ?)",
                   (word_id, has_words, is_subword, letter, parent, word, word_id))
        for sura, verse in INDEX_VERSES.get(word_id, []):
            db.execute("INSERT INTO ZINDEXVERSE VALUES (?, ?)", (word_id, verse_ids[(sura, verse)]))
    for zid, (letter, word, meaning) in enumerate(GLOSSARY, start=1):
        db.execute("INSERT INTO ZGLOSSARY VALUES (?, ?, ?, ?, ?)", (zid, zid, letter, meaning, word))
    for zid, (title, text) in enumerate(APPENDICES, start=1):
        db.execute("INSERT INTO ZAPPENDICES VALUES (?, ?, ?, ?)", (zid, zid, title, text))
    fmt = "%d-%b-%Y %H:%M"
    for ramadan, shawwal, dhul_hijja in new_moons():
        hajj_end = dhul_hijja + datetime.timedelta(days=13)
        db.execute("INSERT INTO LUNAR_DATA VALUES (?, ?, ?, ?, ?)",
                   (ramadan.year, ramadan.strftime(fmt), shawwal.strftime(fmt),
                    dhul_hijja.strftime(fmt), hajj_end.strftime(fmt)))
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
