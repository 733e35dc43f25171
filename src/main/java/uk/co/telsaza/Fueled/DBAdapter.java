/*
 * Stores vehicles, fill-ups, services and MOT or tax records in one SQLite database and hands rows
 * back as lists. The helper creates the four tables the first time the database is created. open()
 * must run before any other method, since every query goes through the db field it sets. Writes go
 * through values(), which pairs a fixed column list with the caller's strings. Reads go through
 * rows(), which copies each cursor row into a list typed by what SQLite actually stored.
 */
package uk.co.telsaza.Fueled;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The data layer. Each row comes back as a list in column order, whole numbers as Long and the
 * rest as String. MOT and tax records share one table, told apart by its type column.
 */
public class DBAdapter {
	/**
	 * Values written to the records table's type column; getRecords filters on them, so the MOT
	 * and tax lists never mix.
	 */
	private static final String MOT = "MOT";
	private static final String TAX = "TAX";
	/**
	 * Column lists for values(). Values are paired by position, so each order must match the
	 * argument order of the matching add and edit methods. _id is left out so that SQLite assigns
	 * it.
	 */
	private static final String[] VEHICLE = { "reg", "odometer", "display", "unit", "cost", "mot", "tax" };
	private static final String[] FILLUP = { "vid", "date", "cost", "spend", "odostart", "odoend" };
	private static final String[] SERVICE = { "vid", "date", "description", "cost" };
	private static final String[] RECORD = { "vid", "date", "cost", "type" };

	/**
	 * Opens fueled.db at schema version 1 and runs onCreate when the database is first created.
	 */
	private final SQLiteOpenHelper helper;
	/**
	 * Null until open(); every method except close dereferences it.
	 */
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		helper = new SQLiteOpenHelper(context, "fueled.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Every value is inserted as a string. SQLite's INTEGER affinity turns
				// whole-number text such as "621" into an integer, which rows() returns as Long.
				// TEXT columns keep "54.85" or "125" as strings. Text such as "1555.62" sent to an
				// INTEGER column is kept as a real.
				db.execSQL("CREATE TABLE vehicles (_id INTEGER PRIMARY KEY AUTOINCREMENT, reg TEXT, "
						+ "odometer INTEGER, display INTEGER, unit INTEGER, cost INTEGER, mot INTEGER, tax INTEGER)");
				db.execSQL("CREATE TABLE fillups (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid INTEGER, date TEXT, "
						+ "cost TEXT, spend TEXT, odostart INTEGER, odoend INTEGER)");
				db.execSQL("CREATE TABLE services (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid INTEGER, date TEXT, "
						+ "description TEXT, cost TEXT)");
				db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid INTEGER, date TEXT, "
						+ "cost TEXT, type TEXT)");
			}

			// With the version fixed at 1, the helper never calls this.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		// Creates the file and its tables on first use.
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	// Vehicle row: 0 id, 1 registration, 2 odometer, 3 display, 4 distance unit, 5 cost unit,
	// 6 MOT flag, 7 tax flag.
	public void addVehicle(String reg, String odometer, String display, String unit, String cost,
			String mot, String tax) {
		db.insert("vehicles", null, values(VEHICLE, reg, odometer, display, unit, cost, mot, tax));
	}

	public void editVehicle(long id, String reg, String odometer, String display, String unit,
			String cost, String mot, String tax) {
		update("vehicles", id, values(VEHICLE, reg, odometer, display, unit, cost, mot, tax));
	}

	/**
	 * Throws IndexOutOfBoundsException when no vehicle has this id, because rows() then returns an
	 * empty list.
	 */
	public ArrayList<Object> getOneVehicle(int id) {
		return rows("SELECT * FROM vehicles WHERE _id=?", String.valueOf(id)).get(0);
	}

	public ArrayList<ArrayList<Object>> getAllVehicles() {
		// Ascending _id keeps the launcher's list in the order the vehicles were added.
		return rows("SELECT * FROM vehicles ORDER BY _id");
	}

	// Fill up row: 0 id, 1 vehicle id, 2 date, 3 cost per litre, 4 spend, 5 odometer start,
	// 6 odometer end. Newest first; odometers as whole numbers.
	public void addFillUp(String vid, String date, String cost, String spend, String odoStart,
			String odoEnd) {
		db.insert("fillups", null, values(FILLUP, vid, date, cost, spend, odoStart, odoEnd));
	}

	public void editFillUp(long id, String vid, String date, String cost, String spend,
			String odoStart, String odoEnd) {
		update("fillups", id, values(FILLUP, vid, date, cost, spend, odoStart, odoEnd));
	}

	public ArrayList<ArrayList<Object>> getAllFillUps(String vid) {
		// Newest means highest _id, that is, last inserted, not latest date. An edited reading of
		// "1555.62" is stored as a real, and CAST(... AS INTEGER) truncates it to 1555, which
		// rows() returns as Long.
		return rows("SELECT _id, vid, date, cost, spend, CAST(odostart AS INTEGER), "
				+ "CAST(odoend AS INTEGER) FROM fillups WHERE vid=? ORDER BY _id DESC", vid);
	}

	// Service row: 0 id, 1 vehicle id, 2 date, 3 description, 4 cost.
	public void addService(String vid, String date, String description, String cost) {
		db.insert("services", null, values(SERVICE, vid, date, description, cost));
	}

	/**
	 * The int id widens to long for update(); an id with no row changes nothing.
	 */
	public void editService(int id, String vid, String date, String description, String cost) {
		update("services", id, values(SERVICE, vid, date, description, cost));
	}

	public ArrayList<ArrayList<Object>> getServices(String vid) {
		return rows("SELECT * FROM services WHERE vid=? ORDER BY _id", vid);
	}

	public ArrayList<Object> getOneService(int id) {
		return rows("SELECT * FROM services WHERE _id=?", String.valueOf(id)).get(0);
	}

	public void deleteService(int id) {
		db.delete("services", "_id=?", new String[] { String.valueOf(id) });
	}

	// MOT and tax row: 0 id, 1 vehicle id, 2 date, 3 cost.
	public void addMOT(String vid, String date, String cost) {
		db.insert("records", null, values(RECORD, vid, date, cost, MOT));
	}

	public void addTAX(String vid, String date, String cost) {
		db.insert("records", null, values(RECORD, vid, date, cost, TAX));
	}

	public void editMOT(int id, String vid, String date, String cost) {
		update("records", id, values(RECORD, vid, date, cost, MOT));
	}

	public void editTAX(int id, String vid, String date, String cost) {
		update("records", id, values(RECORD, vid, date, cost, TAX));
	}

	public ArrayList<ArrayList<Object>> getAllMOTs(String vid) {
		return getRecords(MOT, vid);
	}

	public ArrayList<ArrayList<Object>> getAllTAXs(String vid) {
		return getRecords(TAX, vid);
	}

	/**
	 * Leaves out the type column, so MOT and tax rows both come back as id, vehicle id, date and
	 * cost, in insertion order.
	 */
	private ArrayList<ArrayList<Object>> getRecords(String type, String vid) {
		return rows("SELECT _id, vid, date, cost FROM records WHERE vid=? AND type=? ORDER BY _id",
				vid, type);
	}

	public ArrayList<Object> getOneMOT(int id) {
		return getRecord(id);
	}

	public ArrayList<Object> getOneTAX(int id) {
		return getRecord(id);
	}

	/**
	 * Filters on _id alone, so getOneMOT and getOneTAX return the same row for the same id
	 * whatever its type. Like getOneVehicle, it throws when the id is absent.
	 */
	private ArrayList<Object> getRecord(int id) {
		return rows("SELECT _id, vid, date, cost FROM records WHERE _id=?", String.valueOf(id)).get(0);
	}

	// Removes an MOT or a tax record: ViewTAX deletes through here too.
	public void deleteOneMOT(int id) {
		db.delete("records", "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Shared by every edit method; it changes only the row whose _id matches, and no row when the
	 * id is absent.
	 */
	private void update(String table, long id, ContentValues cv) {
		db.update(table, cv, "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Pairs columns[i] with values[i]. values needs at least as many entries as columns, or the
	 * loop throws ArrayIndexOutOfBoundsException; extra entries are ignored. Example:
	 * values(RECORD, "1", "1/3/2012", "54.85", MOT) gives vid=1, date=1/3/2012, cost=54.85 and
	 * type=MOT.
	 */
	private static ContentValues values(String[] columns, String... values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			cv.put(columns[i], values[i]);
		}
		return cv;
	}

	private ArrayList<ArrayList<Object>> rows(String sql, String... args) {
		ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		// The strings fill the ? placeholders in order; with no arguments the varargs array is
		// empty.
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			ArrayList<Object> row = new ArrayList<Object>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Only cells that SQLite holds as integers become Long. Text, reals and NULL go
				// through getString, so a NULL cell adds null and a real adds its text form.
				row.add(c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i));
			}
			rows.add(row);
		}
		// Closed once every row is copied, so callers get plain lists that outlive the cursor.
		c.close();
		return rows;
	}
}
