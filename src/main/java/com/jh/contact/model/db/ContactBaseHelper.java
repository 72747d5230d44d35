/*
 * Opens contact.db and creates its three tables: scenes, newly contacts and chat messages. An
 * upgrade drops them all and recreates them empty.
 */
package com.jh.contact.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contact database: scenes, newly contacts and chat messages.
 */
public class ContactBaseHelper extends SQLiteOpenHelper {

	public ContactBaseHelper(Context context) {
		// Schema version 1; raising it runs onUpgrade on existing installs.
		super(context, "contact.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table contact_scene (scene_type text, scene_name text, isread integer,"
				+ " success_get_head_url integer default 0)");
		db.execSQL("create table newly_contacts (login_userid text, userid text, scene_type text,"
				+ " name text, headsculpture text, last_message text, isread integer, date integer)");
		// com_meg holds the send state: 0 while sending, 1 delivered, 2 failed; ourself is 1 for
		// own messages and 0 for received ones.
		db.execSQL("create table chat_msg (login_userid text, msgid text, fromid text, scene_type text,"
				+ " name text, head_url text, message text, img text, url text, type integer,"
				+ " sound_time integer, com_meg integer, ourself integer, isread integer, date integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored scene, contact and message is lost here, since the tables are recreated
		// empty rather than migrated.
		db.execSQL("drop table if exists contact_scene");
		db.execSQL("drop table if exists newly_contacts");
		db.execSQL("drop table if exists chat_msg");
		onCreate(db);
	}
}
