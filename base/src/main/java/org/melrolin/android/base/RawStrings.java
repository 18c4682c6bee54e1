package org.melrolin.android.base;

import java.text.Normalizer;

public class RawStrings
{
	/**
	 * The letter without its accent ('é' gives 'e', 'ç' gives 'c', 'ß' gives 's'); any other
	 * character is returned unchanged.
	 */
	public static char translateAccentsChar( char c )
	{
		if ( c == '\u00df' )
		{
			return 's';
		}
		return Normalizer.normalize( String.valueOf(c), Normalizer.Form.NFD ).charAt(0);
	}
}
