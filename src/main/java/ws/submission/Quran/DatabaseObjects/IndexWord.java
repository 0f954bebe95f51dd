/*
 * Represents an index entry, a word or subword linked to others by parent and child ids, and loads
 * index data from the bundled database. Static loaders fetch all entries, entries matching a
 * search, all entries except those with has_words 1 and is_subword 0, the verses under one word, a
 * subword's parent word, and the first glossary row of each letter for section headers. Each
 * loader makes the shared helper create the database, closes it, reopens it and maps rows by
 * column position. toBundle and the Bundle constructor move the scalar fields, but not verses or
 * appendix, between screens.
 */
package ws.submission.Quran.DatabaseObjects;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

import ws.submission.Quran.DataBaseHelper;

public class IndexWord {
	
	public Double child_id;
	public Integer has_words;
	public Verse[] verses;
	public Appendix appendix;
	public Integer is_subword;
	public String letter;
	public Double parent_id;
	public String word;
	public Double word_id;
	
	// CONSTRUCTORS
	
	public IndexWord(Verse[] verses, Double child_id, Integer has_words, Integer is_subword, String letter, Double parent_id, String word, Double word_id, Appendix appendix)
	{
        this.verses = verses;
        this.child_id = child_id;
        this.has_words = has_words;
        this.is_subword = is_subword;
        this.letter = letter;
        this.parent_id = parent_id;
        this.word = word;
        this.word_id = word_id;
        this.appendix = appendix;
	}

	
	/**
	 * A null bundle leaves every field null. After a toBundle round trip, verses and appendix are
	 * null, and absent keys read as 0.0, 0 or null.
	 */
	public IndexWord(Bundle b) {
		if(b != null) {
			this.child_id = b.getDouble("child_id");
			this.has_words = b.getInt("has_words");
			this.is_subword = b.getInt("is_subword");
			this.letter = b.getString("letter");
			this.parent_id = b.getDouble("parent_id");
			this.word = b.getString("word");
			this.word_id = b.getDouble("word_id");
		}
	}
	

	/**
	 * Returns the verses linked to this word, ordered by verse id, or an empty list when there are
	 * none.
	 */
	public static ArrayList<Verse> getAllSuraVersesForIndexWord(IndexWord indexWord, Context con)
	{
		DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
		
		try {
			
			databaseHelper.createDataBase();
			
		}
		
		catch (IOException e) {
			
			e.printStackTrace();
		}
		
		finally {
			
			databaseHelper.close();
		}

		
		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		
        ArrayList<Verse> versesArrayList = new ArrayList<Verse>();
        
        // word_id is a Double, so it is written into the SQL in a form such as 42.0. SQLite
        // compares that value numerically with the stored id.
        Cursor cursor = db.rawQuery("SELECT id AS _id, arabic_version, english_version, footnote, id, subtitle, verse_no, sura_no, sura_en, sura_ar FROM " +
                                    "QuranIndexVersesView WHERE word_id =" + indexWord.word_id + " ORDER BY id", null);
        
        // Is data exists?
        if (cursor.moveToFirst())
        {
        	do
        	{
        		
        		// Columns 1 to 9 go to the Verse constructor in the order selected, with two nulls
        		// between verse_no and sura_no. The id, verse_no and sura_no columns must parse as
        		// integers.
        		Verse verse = new Verse(cursor.getString(1), cursor.getString(2), cursor.getString(3), Integer.parseInt(cursor.getString(4)),
        								            cursor.getString(5), Integer.parseInt(cursor.getString(6)), null, null, Integer.parseInt(cursor.getString(7)),
        								            cursor.getString(8), cursor.getString(9));

                versesArrayList.add(verse);

        	}while(cursor.moveToNext());
        }
        
        cursor.close();
        return versesArrayList;
	}
	
	
	
	public static String getParentWordForWord(IndexWord indexWord, Context con)
	{
		String parentWord = "";
		
		
		
		
		// Only subwords are looked up; any other entry returns the empty string without opening
		// the database. is_subword is unboxed here, so it must be set.
		if(indexWord.is_subword == 1)
		{
			DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
			
			try {
				
				databaseHelper.createDataBase();
				
			}
			
			catch (IOException e) {
				
				e.printStackTrace();
			}
			
			finally {
				
				databaseHelper.close();
			}

			
			
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			
			// Among rows that share this parent id and have a nonzero word id, SQLite returns
			// ZWORD from the row holding MIN(ZWORD_ID), and that word is taken as the parent. With
			// no such rows, the aggregate still yields one row whose ZWORD is null, so null is
			// returned.
			Cursor cursor = db.rawQuery("SELECT Z_PK, MIN(ZWORD_ID) , ZWORD FROM ZINDEXWORDS WHERE ZWORD_ID !=0 AND ZPARENT_ID="+indexWord.parent_id, null);
			
			// Is data exists?
	        if (cursor.moveToFirst())
	        {
	        	cursor.moveToFirst();
	        	
	        	parentWord = cursor.getString(2);
	        }
	        cursor.close();
		}
		
		return parentWord;
	}
	
	
	
	
	 public static ArrayList<IndexWord> getAllIndexWordsWithVerses(Context con)
	  {
		  DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
		  
		  try {
			  databaseHelper.createDataBase();
		  }
		  
		  catch (IOException e) {
		  }
		  
		  finally {
			  
			  databaseHelper.close();
		  }

		  
		  SQLiteDatabase db = databaseHelper.getWritableDatabase();
		  
		  ArrayList<IndexWord> indexWordArrayList = new ArrayList<IndexWord>();
		  
		  // Keeps every row except those with has_words 1 and is_subword 0. For example, a row
		  // with has_words 1 and is_subword 1 stays, while one with has_words 1 and is_subword 0
		  // is dropped.
		  Cursor cursor = db.rawQuery("SELECT Z_PK AS _id,  ZCHILD_ID, ZHAS_WORDS, ZIS_SUBWORD, ZLETTER, ZPARENT_ID, ZWORD, ZWORD_ID, 'APPENDIX' FROM ZINDEXWORDS  \n" +
		                              "WHERE Z_PK NOT IN (SELECT Z_PK FROM ZINDEXWORDS WHERE Zhas_words==1 AND Zis_subword=0)\n" +
		                              "ORDER BY ZWORD_ID", null);
		  
		  // Is data exists?
		  if (cursor.moveToFirst())
		  {
			  do {
				  
				  // ZCHILD_ID, ZPARENT_ID and ZWORD_ID must parse as numbers, or parseDouble
				  // throws. verses and appendix stay null.
				  IndexWord indexWord = new IndexWord(null, Double.parseDouble(cursor.getString(1)), cursor.getInt(2), cursor.getInt(3),
						                              cursor.getString(4), Double.parseDouble(cursor.getString(5)), cursor.getString(6), 
						                              Double.parseDouble(cursor.getString(7)), null);
				  
				  indexWordArrayList.add(indexWord);
				  
			} while (cursor.moveToNext());
		  }
		  
		  cursor.close();
		  return indexWordArrayList;
	  }
	  
	  
	 
		public static ArrayList<IndexWord> getAllIndexWordsWithSearchString(Context con, String searchString) {
		    
			DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
				
			try {
					
				databaseHelper.createDataBase();
					
			}
				
			catch (IOException e) {
					
			}
			
			finally {
				
				databaseHelper.close();
			}
			
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
				
			ArrayList<IndexWord> indexWordArrayList = new ArrayList<IndexWord>();
			
			// A row matches in two cases: its own word contains the text, or its parent id is
			// shared by some row with a nonzero parent whose word contains the text. So searching
			// "pray" when the subword "prayer" has parent 7 returns every row with parent 7,
			// siblings included.
			String query = "SELECT Z_PK AS _id,  ZCHILD_ID, ZHAS_WORDS, ZIS_SUBWORD, ZLETTER, ZPARENT_ID, ZWORD, ZWORD_ID, 'APPENDIX' FROM zindexwords WHERE zparent_id IN (select zparent_id from zindexwords where zword like ?"

			+ " and zparent_id!=0) or zword like ?" + " order by zword_id";
							
			Cursor cursor = db.rawQuery(query, new String[] { "%" + searchString + "%", "%" + searchString + "%" });
		    
			// Is data exists?
			if (cursor.moveToFirst()) {
						
				do {
						
					IndexWord indexWord = new IndexWord(null, Double.parseDouble(cursor.getString(1)), cursor.getInt(2), cursor.getInt(3),cursor.getString(4),
						                                Double.parseDouble(cursor.getString(5)), cursor.getString(6), 
						                                Double.parseDouble(cursor.getString(7)), null);
				
					indexWordArrayList.add(indexWord);
							} while (cursor.moveToNext());
			}
				
			cursor.close();
			return indexWordArrayList;
		}
		
	  
	  
		public static ArrayList<IndexWord> getAllIndexWords(Context con) {
		    
			DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
			
			try {
				
				databaseHelper.createDataBase();
				
			}
			
			catch (IOException e) {
			}
			
			finally {
				
				databaseHelper.close();
			}

			
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			
			ArrayList<IndexWord> indexWordArrayList = new ArrayList<IndexWord>();
			
			// Unlike the filtered loader, every row of ZINDEXWORDS comes back, ordered by
			// ZWORD_ID.
			Cursor cursor = db.rawQuery("SELECT Z_PK AS _id,  ZCHILD_ID, ZHAS_WORDS, ZIS_SUBWORD, ZLETTER, ZPARENT_ID, ZWORD, ZWORD_ID, 'APPENDIX' FROM ZINDEXWORDS " +
			                            "ORDER BY ZWORD_ID", null);
			
			// Is data exists?
			if (cursor.moveToFirst()) {
				
				do {
					
					IndexWord indexWord = new IndexWord(null, Double.parseDouble(cursor.getString(1)), cursor.getInt(2), cursor.getInt(3),
							                                cursor.getString(4), Double.parseDouble(cursor.getString(5)), cursor.getString(6), 
							                                Double.parseDouble(cursor.getString(7)), null);
					
					indexWordArrayList.add(indexWord);
					
					} while (cursor.moveToNext());
			}
			
			cursor.close();
			return indexWordArrayList;
		}
	  

		
		
		public static ArrayList<IndexWord> getAllIndexWordSections(Context con) {
		    
			DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
			
			try {
				
				databaseHelper.createDataBase();
			}
			
			catch (IOException e) {
			}
			
			finally {
				
				databaseHelper.close();
			}
					
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
							
			ArrayList<IndexWord> indexwordLetterArrayList = new ArrayList<IndexWord>();
								
			// The inner join keeps, for each letter, the glossary row with the smallest ZID and
			// subtracts 1 from that ZID. If letter A fills ZIDs 1 to 5 and B starts at 6, A gives
			// 0 and B gives 5.
			Cursor cursor = db.rawQuery("SELECT _id, ZID, ZLETTER FROM (SELECT a.Z_PK AS _id, a.ZID -1 ZID," +
			                            " a.ZLETTER ZLETTER FROM ZGLOSSARY A INNER JOIN (SELECT MIN(ZID) ZID FROM ZGLOSSARY GROUP BY ZLETTER) b ON b.ZID = a.ZID)", null);
								
			// Is data exists?
			if (cursor.moveToFirst()) {
									
				do {
										
					// Only ZID (the letter's first row, counted from 0) and ZLETTER are selected.
					IndexWord indexwordletter = new IndexWord(null, null, null, null, cursor.getString(2), null, null,
						                                Double.parseDouble(cursor.getString(1)), null);
										
										indexwordLetterArrayList.add(indexwordletter);
										
								} while (cursor.moveToNext());
							}
								
							cursor.close();
							return indexwordLetterArrayList;
					}
	  
		
		public static String[] getAllIndexWordSectionNames(Context con) {
		    
			DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
			
			try {
				
				databaseHelper.createDataBase();
			}
			
			catch (IOException e) {
			}
			
			finally {
				
				databaseHelper.close();
			}
					
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
							
			ArrayList<String> indexwordLetterArrayList = new ArrayList<String>();
								
			// Runs the same per-letter query as getAllIndexWordSections but keeps only the letter
			// column.
			Cursor cursor = db.rawQuery("SELECT _id, ZID, ZLETTER FROM (SELECT a.Z_PK AS _id, a.ZID -1 ZID," +
			                            " a.ZLETTER ZLETTER FROM ZGLOSSARY A INNER JOIN (SELECT MIN(ZID) ZID FROM ZGLOSSARY GROUP BY ZLETTER) b ON b.ZID = a.ZID)", null);
								
			// Is data exists?
			if (cursor.moveToFirst()) {
									
				do {
										
					String indexwordletter = cursor.getString(2);
										
					indexwordLetterArrayList.add(indexwordletter);
										
								} while (cursor.moveToNext());
							}
			
			// The list is copied into an array sized to the row count. With no rows, an empty
			// array is returned.
			String [] stringArray  = new String [indexwordLetterArrayList.size()];
								
			for (int x = 0; x< indexwordLetterArrayList.size(); x++ )
			{
				stringArray [x] = indexwordLetterArrayList.get(x);
			}
							
			cursor.close();
			return stringArray;
		}
		
		
		public Bundle toBundle() {
			Bundle b = new Bundle();
			
			// putDouble and putInt unbox their values, so every numeric field must be non-null
			// before bundling.
			b.putDouble("child_id", this.child_id);
			b.putInt("has_words", this.has_words);
			b.putInt("is_subword", this.is_subword);
			b.putString("letter", this.letter);
			b.putDouble("parent_id", this.parent_id);
			b.putString("word", this.word);
			b.putDouble("word_id", this.word_id);
			
			return b;
		}
}
