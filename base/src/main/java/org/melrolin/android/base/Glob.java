package org.melrolin.android.base;

/**
 * Shell-style wildcard matching over a whole string: '*' stands for any run of characters, '?' for
 * exactly one; every other character stands for itself.
 */
public class Glob
{
	public static boolean HasWildcards( String s )
	{
		return s.indexOf('*') >= 0 || s.indexOf('?') >= 0;
	}

	/**
	 * True when the pattern matches all of text, comparing case-insensitively if ignoreCase is set.
	 */
	public boolean match( String text, String pattern, boolean ignoreCase )
	{
		if ( ignoreCase )
		{
			text    = text.toLowerCase();
			pattern = pattern.toLowerCase();
		}
		int t = 0, p = 0;
		// Where the last '*' was seen, and the text position it was tried at.
		int star = -1, mark = 0;
		while ( t < text.length() )
		{
			if ( p < pattern.length() && ( pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t) ) )
			{
				t++;
				p++;
			}
			else if ( p < pattern.length() && pattern.charAt(p) == '*' )
			{
				star = p++;
				mark = t;
			}
			else if ( star >= 0 )
			{
				// Let the last '*' take one more character and retry after it.
				p = star + 1;
				t = ++mark;
			}
			else
			{
				return false;
			}
		}
		while ( p < pattern.length() && pattern.charAt(p) == '*' )
		{
			p++;
		}
		return p == pattern.length();
	}
}
