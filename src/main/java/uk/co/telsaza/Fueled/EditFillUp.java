/*
 * Screen that lets the user change one fill-up record of a vehicle, reusing the add-fill-up layout
 * with a relabelled button and cost label. onCreate reads the vehicle id from the launching intent
 * and then, in a fixed order, binds the views and loads the fill-up list, copies the first listed
 * fill-up into the form, attaches click handlers, loads the vehicle row and finally rewrites the
 * date text. Fill-up and vehicle rows are positional lists, so every read depends on column
 * indexes such as 0 for the row id, 2 for the date and 6 for the odometer. Saving validates the
 * form, takes the odometer start from the next listed fill-up or from the vehicle, writes through
 * DBAdapter.editFillUp and closes the screen.
 */
package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Edits one fill-up of the vehicle named by the VEHICLE_ID extra.
 */
public class EditFillUp extends Activity {

	Button b_ok, b_can;
	EditText fcost, fspend, fodo, fdate;
	int costper;
	TextView tcost;
	String vidd = null;
	int vid;
	/**
	 * Day, month and year shown in the date field and used to seed the picker; mMonth is
	 * zero-based, so a stored month of 3 is held as 2.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Row id of the fill-up being edited, read from column 0 and passed back to editFillUp so the
	 * update targets that row.
	 */
	long fid;
	static final int DATE_DIALOG_ID = 0;
	ArrayList<Object> currentcar;
	DBAdapter db;
	/**
	 * Index 0 is the record being edited; index 1, when present, supplies the starting odometer on
	 * save.
	 */
	ArrayList<ArrayList<Object>> allFillUp;
	ArrayList<Object> lastFillUp;
	HelpMe hm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.addfillup);
			hm = new HelpMe(this);
			db = new DBAdapter(this);
			db.open();

			// Without the VEHICLE_ID extra vidd stays null, so Integer.parseInt throws, the catch
			// below logs it and every later setup step is skipped.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				vidd = extras.getString("VEHICLE_ID");
			}
			vid = Integer.parseInt(vidd);
			// setupViews must run first because it binds the fields that fillEditViews writes and
			// sets lastFillUp, which the save handler reads.
			setupViews();
			fillEditViews();
			addButtonListeners();
			getCurrentCar();
			// Runs last, so the date text copied by fillEditViews is replaced with the parsed
			// values, written as day/month/year without leading zeros.
			updateDisplay();
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DBAdapter opened in onCreate; the save handler also closes it before
		// finishing.
		db.close();
	}

	/**
	 * Copies the first row from getAllFillUps into the form using column 0 for the id, 3 for cost,
	 * 4 for spend, 6 for odometer and 2 for date. An empty list makes get(0) throw, and onCreate's
	 * catch logs the exception.
	 */
	private void fillEditViews() {
		ArrayList<ArrayList<Object>> allFillup = db.getAllFillUps(vidd);
		ArrayList<Object> edFillup = allFillup.get(0);
		fid = (Long) edFillup.get(0);
		fcost.setText(edFillup.get(3).toString());
		fspend.setText(edFillup.get(4).toString());
		fodo.setText(edFillup.get(6).toString());
		fdate.setText(edFillup.get(2).toString());

	}

	private void getCurrentCar() {
		currentcar = db.getOneVehicle(vid);
		// Column 5 must hold an integer string, otherwise parseInt throws inside onCreate's try.
		costper = Integer.parseInt(currentcar.get(5).toString());
	}

	private void setupViews() {
		b_ok = (Button) findViewById(R.id.b_ok);
		b_can = (Button) findViewById(R.id.b_can);
		b_ok.setText("Edit Fill Up");
		fdate = (EditText) findViewById(R.id.dpdate);
		// Not focusable, so the keyboard cannot edit the date; the click handler below opens the
		// picker instead.
		fdate.setFocusable(false);
		fcost = (EditText) findViewById(R.id.etcost);
		fspend = (EditText) findViewById(R.id.etspend);
		fodo = (EditText) findViewById(R.id.etodo);
		tcost = (TextView) findViewById(R.id.tvcost);
		tcost.setText("Cost Per Litre");
		allFillUp = db.getAllFillUps(vidd);
		lastFillUp = allFillUp.get(0);
		// The splDate result is read as day at index 0, month at 1 and year at 2.
		String[] lastFillUpDate = hm.splDate(lastFillUp.get(2).toString());
		this.mYear = Integer.parseInt(lastFillUpDate[2]);
		this.mMonth = Integer.parseInt(lastFillUpDate[1]) - 1;
		this.mDay = Integer.parseInt(lastFillUpDate[0]);
	}

	private void addButtonListeners() {

		b_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Validate the input, then save the edited Fill Up.
				if ((fcost.getText().toString().length() > 0)
						&& (fspend.getText().toString().length() > 0)
						&& (fodo.getText().toString().length() > 0)) {
					// The entered date and the stored date of row 0 go to checkDate; a false
					// result shows the toast below and nothing is saved.
					if (hm.checkDate(fdate.getText().toString(), lastFillUp
							.get(2).toString())) {
						String newodostart;
						// The start odometer comes from the next listed fill-up, or from vehicle
						// column 2 when this is the only one. Example: row 1 reads 12000 and the
						// user enters 12350, so the row is saved with start 12000 and end 12350;
						// entering 12000 is refused because the check is strictly greater.
						if (allFillUp.size() > 1) {
							newodostart = allFillUp.get(1).get(6).toString();
						} else {
							newodostart = currentcar.get(2).toString();
						}
						int startodo = Integer.parseInt(newodostart);
						int endodo = Integer.parseInt(fodo.getText().toString());
						if (endodo > startodo) {
							String newdate = fdate.getText().toString();
							String newcost = fcost.getText().toString();
							String newspend = fspend.getText().toString();
							String newodoend = fodo.getText().toString();
							// A failed edit is only logged; finish() still runs, so the screen
							// closes whether or not the row changed.
							try {
								db.editFillUp(fid, vidd, newdate, newcost,
										newspend, newodostart, newodoend);
								db.close();
							} catch (Exception e) {
								Log.e("Add Fill Up ERROR", e.toString());
								e.printStackTrace();
							}

							finish();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"New Odometer reading must be greater than the previous reading of "
											+ startodo, Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								"New Fill Up Date must be greater than the previous Fill Up Date of "
										+ lastFillUp.get(2).toString(),
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"All Fields must be completed to add a new Fill Up",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		b_can.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		fdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// showDialog builds the picker once through onCreateDialog and reuses it on later
				// clicks, so the m fields only seed the first showing.
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	// updates the date in the date field
	private void updateDisplay() {
		fdate.setText(new StringBuilder()
		// Month is 0 based so add 1
		.append(mDay).append("/").append(mMonth + 1).append("/").append(mYear)
				.append(""));
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Keeps the zero-based month and refreshes the text, which is what the save handler reads.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		// Any other id yields no dialog.
		return null;
	}
}
