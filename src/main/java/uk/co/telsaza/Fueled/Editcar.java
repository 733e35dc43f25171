/*
 * Edits an existing vehicle record. onCreate reads the VEHICLE_ID extra, opens a DBAdapter that is
 * kept until onDestroy, finds the widgets, wires the save button and fills the form from
 * db.getOneVehicle. On click, addRow turns the widgets back into the same string codes, calls
 * db.editVehicle and closes the screen. It reuses the addcar layout under a new title and hides
 * the odometer field and its label, so the stored odometer value passes through unchanged.
 */
package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Editcar extends Activity {
	EditText carReg;
	EditText odoMeter;

	Button addNewCar;
	
	Spinner sDisplay;
	
	RadioButton rbmiles;
	RadioButton rbkm;
	RadioButton rblitre;
	RadioButton rbukg;
	RadioButton rbusg;
	
	CheckBox cbMot;
	CheckBox cbTax;

	DBAdapter db;
	String vidd;
	int vid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.addcar);

			db = new DBAdapter(this);

			db.open();
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				vidd = extras.getString("VEHICLE_ID");
			}
			// The extra arrives as a string. If it is absent, vidd stays null, parseInt throws and
			// the catch only logs it, so the setup steps below are skipped.
			vid = Integer.parseInt(vidd);
			// setupViews must run first, because addButtonListeners and updateViews use the widget
			// fields it assigns.
			setupViews();
			addButtonListeners();
			updateViews();
			
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private void updateViews() {
		try {
			// The row is read by position: 1 is the registration, 2 the odometer, 3 the spinner
			// position, 4 the distance unit, 5 the cost unit, and 6 and 7 are flags stored as "1"
			// when set.
			ArrayList<Object> CurrentCar = db.getOneVehicle(vid);

			carReg.setText(CurrentCar.get(1).toString());
			odoMeter.setText(CurrentCar.get(2).toString());
			odoMeter.setVisibility(View.GONE);
			odoMeter.setHeight(0);
			int rb1set = Integer.parseInt(CurrentCar.get(3).toString());
			int rb2set = Integer.parseInt(CurrentCar.get(4).toString());
			int rb3set = Integer.parseInt(CurrentCar.get(5).toString());

			sDisplay.setSelection(rb1set, true);
			// A code other than 1 or 2 leaves both distance buttons as the layout set them.
			switch (rb2set) {
			case 1:
				rbmiles.setChecked(true);
				break;
			case 2:
				rbkm.setChecked(true);
				break;
			}
			switch (rb3set) {
			case 1:
				rblitre.setChecked(true);
				break;
			case 2:
				rbukg.setChecked(true);
				break;
			case 3:
				rbusg.setChecked(true);
				break;
			}
			if (CurrentCar.get(6).toString().equals("1")) {
				cbMot.setChecked(true);
			}
			if (CurrentCar.get(7).toString().equals("1")) {
				cbTax.setChecked(true);
			}
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}

	private void setupViews() {
		carReg = (EditText) findViewById(R.id.evCarReg);
		odoMeter = (EditText) findViewById(R.id.evOdometer);
		TextView tvOdo = (TextView) findViewById(R.id.textView2);
		tvOdo.setVisibility(View.INVISIBLE);
		tvOdo.setHeight(0);
		TextView tv = (TextView) findViewById(R.id.Title);
		tv.setText("Edit Vehicle");
		addNewCar = (Button) findViewById(R.id.button1);
		addNewCar.setText("Edit Vehicle");
		rbmiles = (RadioButton) findViewById(R.id.rbMiles);
		rbkm = (RadioButton) findViewById(R.id.rbKm);
		rblitre = (RadioButton) findViewById(R.id.rbLitre);
		rbukg = (RadioButton) findViewById(R.id.rbUKG);
		rbusg = (RadioButton) findViewById(R.id.rbUSG);
		sDisplay = (Spinner) findViewById(R.id.spDisplay);
		cbMot = (CheckBox) findViewById(R.id.cbMot);
		cbTax = (CheckBox) findViewById(R.id.cbTax);
	}

	private void addButtonListeners() {
		addNewCar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addRow();
			}
		});
	}

	private void addRow() {
		try {
			// The odometer field is hidden, but updateViews filled it, so this check passes
			// whenever the stored reading is non-empty.
			if (carReg.getText().toString().length() > 0
					&& odoMeter.getText().toString().length() > 0) {
				String newCarReg = carReg.getText().toString();
				// These defaults apply when no button is checked. Later checks override earlier
				// ones, so with only rbusg checked, cost becomes "3".
				String unit = "1";
				String cost = "1";
				String mot = "0";
				String tax = "0";
				String newCarOdo = odoMeter.getText().toString();
				String disp = String.valueOf(sDisplay.getSelectedItemPosition());

				if (rbmiles.isChecked())
					unit = "1";
				if (rbkm.isChecked())
					unit = "2";
				if (rblitre.isChecked())
					cost = "1";
				if (rbukg.isChecked())
					cost = "2";
				if (rbusg.isChecked())
					cost = "3";

				if (cbMot.isChecked())
					mot = "1";
				if (cbTax.isChecked())
					tax = "1";

				db.editVehicle(vid, newCarReg, newCarOdo, disp, unit, cost, mot, tax);
				
				// finish runs only after a save. When a field is empty, the toast shows and the
				// screen stays open.
				finish();
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Vehicle Reg and Odometer reading are required to add a new vehicle",
						Toast.LENGTH_LONG);
				toast.show();
			}
		} catch (Exception e) {
			Log.e("Add Error", e.toString());
			e.printStackTrace();
		}
	}

}
