/*
 * Screen for changing one tax record, sharing the mottax layout with its title and button
 * relabelled. onCreate parses the SERVICE_ID extra into sid and binds the views and handlers.
 * getService then loads the row with getOneTAX to fill the cost, the date fields and the owning
 * vehicle id, and updateDisplay writes the date text. Saving needs a non-empty cost and passes
 * sid, the vehicle id, the date text and the cost to DBAdapter.editTAX before closing.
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

public class EditTax extends Activity {
	Button b_ok, b_can;
	EditText scost, sdate, sdesc;
	TextView sTitle;
	String sidd = null;
	/**
	 * Set from column 1 of the tax row, not from the intent, so the edit stays with the record's
	 * own vehicle.
	 */
	String vidd = null;
	int sid;
	DBAdapter db;
	private int mYear, mMonth, mDay;
	static final int DATE_DIALOG_ID = 1;
	HelpMe hm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mottax);
			db = new DBAdapter(this);
			db.open();
			hm = new HelpMe(this);

			Bundle extras = getIntent().getExtras();
			// A missing SERVICE_ID leaves sidd null, so parseInt throws and the catch below logs
			// it, skipping the rest of setup.
			if (extras != null) {
				sidd = extras.getString("SERVICE_ID");
			}
			sid = Integer.parseInt(sidd);
			setupViews();
			addButtonListeners();
			// Must follow setupViews, which binds scost, and come before updateDisplay, which
			// needs the parsed date.
			getService();
			updateDisplay();
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}

	private void getService() {
		// Uses column 1 for the vehicle id, 2 for the date (split into day, month and year) and 3
		// for the cost; the month drops by one for the zero-based picker.
		ArrayList<Object> thisTax = db.getOneTAX(sid);
		scost.setText(thisTax.get(3).toString());
		String[] lastServiceDate = hm.splDate(thisTax.get(2).toString());
		this.mYear = Integer.parseInt(lastServiceDate[2]);
		this.mMonth = Integer.parseInt(lastServiceDate[1]) - 1;
		this.mDay = Integer.parseInt(lastServiceDate[0]);
		vidd = thisTax.get(1).toString();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private void updateDisplay() {
		sdate.setText(new StringBuilder()
		// Month is 0 based so add 1
		.append(mDay).append("/").append(mMonth + 1).append("/").append(mYear)
				.append(""));
	}

	private void setupViews() {
		b_ok = (Button) findViewById(R.id.b_sok);
		b_ok.setText("Edit Tax");
		b_can = (Button) findViewById(R.id.b_scan);
		sdate = (EditText) findViewById(R.id.evsdate);
		// Not focusable, so the date can only change through the picker opened by the click
		// handler.
		sdate.setFocusable(false);
		scost = (EditText) findViewById(R.id.evscost);
		sTitle = (TextView) findViewById(R.id.firstpanel);
		sTitle.setText("Edit Tax");

	}

	private void addButtonListeners() {

		b_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the cost is checked; the date field already holds the text written by
				// updateDisplay.
				if (scost.getText().toString().length() > 0) {
					db.editTAX(sid, vidd, sdate.getText().toString(), scost
							.getText().toString());
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"All Fields must be completed to edit the Tax",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		b_can.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		sdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picker's zero-based month; updateDisplay adds 1 when showing it.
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
