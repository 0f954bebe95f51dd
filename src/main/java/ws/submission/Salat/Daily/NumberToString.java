/*
 * Spells whole numbers from 1 to 60 as English words by indexing three enums by position, so 42
 * gives "Forty Two". Any other value, including 0, gives an empty string.
 */
package ws.submission.Salat.Daily;

class NumberToString {

	/**
	 * These are kept as instance fields, so each call overwrites the parts left by the previous
	 * call.
	 */
	String firstNumber = "";
	String secondNumber = "";
	
	public String getTextFromNumber(int num) {
				
		String text = "";
					
		if(num < 10 && num > 0) {
			firstNumber = ones.values()[num-1].toString();
			text = firstNumber;

		}
		else if(num >= 10 && num < 20) {
			firstNumber = splNums.values()[num-10].toString();
			text = firstNumber;
		}
		else if((num > 20 && num < 30) || (num > 30 && num < 40) || (num > 40 && num < 50) || (num > 50 && num < 60)) {
			int num1 = num / 10;
			int num2 = num %10;
			firstNumber = tens.values()[num1-2].toString();
			secondNumber = ones.values()[num2-1].toString();
			
			text = firstNumber + " " + secondNumber;
		}
		else if(num == 20) {
			text = tens.values()[0].toString();	
		}

		else if(num == 30) {
			text = tens.values()[1].toString();
		}

		else if(num == 40) {
			text = tens.values()[2].toString();	
		}

		else if(num == 50) {
			text = tens.values()[3].toString();	
		}
		else if(num == 60) {
			text = tens.values()[4].toString();	
		}

		return text;
	}
	
	public enum ones {
		One, Two, Three, Four, Five, Six, Seven, Eight, Nine
	};
	
	public enum tens {
		Twenty, Thirty, Forty, Fifty, Sixty
	}
	
	public enum splNums {
		Ten, Eleven, Twelve, Thirteen, Fourteen, Fifteen, Sixteen, Seventeen, Eighteen, Nineteen
	};
	
}
