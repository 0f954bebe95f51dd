/*
 * Plain data holder pairing a highlighted passage and a note with the sura and verse numbers they
 * belong to.
 */
package ws.submission.Quran.DatabaseObjects;

public class Notes {
	
	  public String highlightedText;
	  public String note;
	  public Integer sura_no;
	  public Integer verse_no;
	    
	  public Notes(String highlightedText, String note, Integer sura_no, Integer verse_no) {
	      
		   this.highlightedText = highlightedText;
		   this.note = note ;
		   this.sura_no = sura_no;
		   this.verse_no= verse_no;
	  }
}
