package com.elvalio.itelmobiledialer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.Scanner;

/**
 * The app's one SQLite database. onCreate makes its tables from res/raw/schema.sql, running the
 * statements between its semicolons one by one.
 */
public class DialerDatabase extends SQLiteOpenHelper
{
	private final Context context;

	public DialerDatabase(Context context)
	{
		super(context, "dialer.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Scanner schema = new Scanner(context.getResources().openRawResource(R.raw.schema), "UTF-8").useDelimiter(";");
		while (schema.hasNext())
		{
			String statement = schema.next().trim();
			if (statement.length() > 0)
			{
				db.execSQL(statement);
			}
		}
		schema.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
