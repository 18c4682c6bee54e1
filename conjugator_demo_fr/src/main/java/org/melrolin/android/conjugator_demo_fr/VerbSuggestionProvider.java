/*
 * Content provider for search suggestions. On the first query it loads the suggestion list from
 * the shared Glue instance and keeps it. Each query returns a cursor of the suggestions that start
 * with the lowercased query text. Insert, delete and update are not supported and throw.
 */
package org.melrolin.android.conjugator_demo_fr;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.logging.Logger;

public class VerbSuggestionProvider extends ContentProvider {

	private static Logger logger = Logger.getLogger("conjugate");
	private String [] mSuggestions = null; 

	@Override
	public boolean onCreate() {
		logger.info("search create");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		logger.info("search query ");
		
		if( mSuggestions == null ) {
			// Passing nulls relies on Glue having been created already, because GetSingleton uses
			// its arguments only on first construction.
			mSuggestions = Glue.GetSingleton(null,null).getSearchSuggestions();			
			logger.info("search loaded suggestions="+mSuggestions.length);
		}
		// The typed text arrives as the first selection argument.
		String query = selectionArgs[0];
		if ( query == null ) {
    		logger.severe("unexpected");
			query = "";
		}
		query = query.toLowerCase();
		logger.info("query "+query);
		final String[] columns = new String[] 
				{ "_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY };
		MatrixCursor matrix_cursor = new MatrixCursor (columns);
		// An empty query returns an empty cursor, not every suggestion.
		if ( !query.isEmpty() ) {
			int id = 0;
			for( String suggest : mSuggestions) {
				if( suggest.startsWith(query)) {
					// Ids count only the matches, starting at 0; the query column holds the
					// suggestion followed by a space.
					String[] tmp = { "" + id, suggest, suggest+" " };
					matrix_cursor.addRow(tmp);
					id++;
				}
			}
		}		
		return matrix_cursor;
	}

	@Override
	public String getType(Uri uri) {
    	logger.info("search: get type "+uri);
		return SearchManager.SUGGEST_MIME_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new  UnsupportedOperationException();
	}

}
