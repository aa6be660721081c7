package com.elvalio.itelmobiledialer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Collections;

/**
 * The message and presence store in the app's database (im_contacts, im_groups and im_messages of
 * schema.sql). The dialer engine writes contacts' presence, groups and messages; the screens read
 * them here. A conversation is a group's messages when a group id is given, else the number's
 * one-to-one messages. Numbers are kept normalized.
 */
public class ContactManager
{
	private static ContactManager instance;
	private final Context context;
	private final SQLiteDatabase db;

	private ContactManager(Context context)
	{
		this.context = context;
		db = new DialerDatabase(context).getWritableDatabase();
	}

	/** The store of the app that context belongs to. */
	public static synchronized ContactManager getInstance(Context context)
	{
		if (instance == null || instance.context != context.getApplicationContext())
		{
			instance = new ContactManager(context.getApplicationContext());
		}
		return instance;
	}

	/** The number's digits alone, so "+1 555-0100" gives "15550100"; null stays null. */
	public String normalizeNumber(String number)
	{
		return number == null ? null : number.replaceAll("\\D", "");
	}

	/** 1 when the contact is online, else 0. */
	public int getOnlineState(String number)
	{
		return intFor("SELECT online FROM im_contacts WHERE number = ?", number, 0);
	}

	/** 1 online, 2 busy, 3 away, 4 offline; 0 when the contact has told none. */
	public int getPresenceStatus(String number)
	{
		return intFor("SELECT presencestate FROM im_contacts WHERE number = ?", number, 0);
	}

	/** Whether the number is one of the IM contacts, those subscribed to the service. */
	public boolean isSubscribed(String number)
	{
		return first("SELECT 1 FROM im_contacts WHERE number = ?", normalizeNumber(number)) != null;
	}

	/** The number's one-to-one messages received and not yet shown. */
	public int getUnreadMessageCount(String number)
	{
		return intFor("SELECT count(*) FROM im_messages WHERE groupid IS NULL AND number = ? AND incoming = 1 AND read = 0", number, 0);
	}

	public String getGroupName(String groupId)
	{
		return first("SELECT name FROM im_groups WHERE groupid = ?", groupId);
	}

	/** 1 when the user may send to the group; a group not stored yet allows it. */
	public int getCanSend(String groupId)
	{
		return intFor("SELECT cansend FROM im_groups WHERE groupid = ?", groupId, 1);
	}

	/** 1 when the user may remove the group's members; a group not stored yet allows it. */
	public int getCanRemoveMembers(String groupId)
	{
		return intFor("SELECT canremovemembers FROM im_groups WHERE groupid = ?", groupId, 1);
	}

	/** The conversation's last limit messages, oldest first: _id, number (the sender's), text, incoming, date. */
	public Cursor getMessages(String number, String groupId, int limit)
	{
		return db.rawQuery("SELECT * FROM (SELECT _id, number, text, incoming, date FROM im_messages WHERE " + conversation(groupId)
				+ " ORDER BY _id DESC LIMIT ?) ORDER BY _id", new String[] {groupId == null ? String.valueOf(number) : groupId, String.valueOf(limit)});
	}

	/** Marks the conversation's messages as read. */
	public void markRead(String number, String groupId)
	{
		ContentValues values = new ContentValues();
		values.put("read", 1);
		db.update("im_messages", values, conversation(groupId) + " AND read = 0", new String[] {groupId == null ? String.valueOf(number) : groupId});
	}

	public String getMessageText(long id)
	{
		return first("SELECT text FROM im_messages WHERE _id = ?", String.valueOf(id));
	}

	public void deleteMessage(long id)
	{
		db.delete("im_messages", "_id = ?", new String[] {String.valueOf(id)});
	}

	/**
	 * The IM contacts, or those of numbers when given, by name: _id, number, groupid (null), name,
	 * presencestate, presencenote, unread (one-to-one messages not read).
	 */
	public Cursor getImContacts(String[] numbers)
	{
		String where = numbers == null ? "" : " WHERE number IN (" + TextUtils.join(",", Collections.nCopies(numbers.length, "?")) + ")";
		return db.rawQuery("SELECT _id, number, NULL AS groupid, name, presencestate, presencenote, (SELECT count(*) FROM im_messages m"
				+ " WHERE m.groupid IS NULL AND m.number = c.number AND incoming = 1 AND read = 0) AS unread FROM im_contacts c" + where
				+ " ORDER BY coalesce(name, number) COLLATE NOCASE", numbers);
	}

	/**
	 * One row a conversation, latest first: _id (of its last message), number, groupid, name (the
	 * group's or contact's), presencestate, presencenote (the last message's text), unread, and
	 * members (a group's senders, by commas).
	 */
	public Cursor getConversations()
	{
		return db.rawQuery("SELECT m._id, m.number, m.groupid, coalesce(g.name, c.name) AS name, c.presencestate, m.text AS presencenote,"
				+ " m.unread, m.members FROM (SELECT max(_id) AS _id, number, groupid, text, sum(incoming = 1 AND read = 0) AS unread,"
				+ " coalesce(group_concat(DISTINCT number), '') AS members FROM im_messages GROUP BY groupid, CASE WHEN groupid IS NULL"
				+ " THEN number END) m LEFT JOIN im_groups g ON g.groupid = m.groupid LEFT JOIN im_contacts c ON m.groupid IS NULL"
				+ " AND c.number = m.number ORDER BY m._id DESC", null);
	}

	private static String conversation(String groupId)
	{
		return groupId == null ? "groupid IS NULL AND number = ?" : "groupid = ?";
	}

	/** The first row's first column, or null when there is no row or arg is null. */
	private String first(String sql, String arg)
	{
		if (arg == null)
		{
			return null;
		}
		Cursor cursor = db.rawQuery(sql, new String[] {arg});
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}

	private int intFor(String sql, String arg, int missing)
	{
		String value = first(sql, arg);
		return value == null ? missing : Integer.parseInt(value);
	}
}
