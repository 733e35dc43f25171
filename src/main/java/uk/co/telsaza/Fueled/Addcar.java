/*
 * Creates a vehicle from the addcar form: registration, starting odometer, distance and price
 * units, a display choice from a spinner, and MOT and tax warning flags. The button calls addRow,
 * which checks the two required text fields and turns the widget states into code strings. It
 * passes them to db.addVehicle and then finishes. A kilometre odometer is converted to miles
 * before storage.
 */
package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

public class Addcar extends Activity  {
	DBAdapter		db;
	
	EditText		carReg;
	EditText		odoMeter;
	Button			addNewCar;
	RadioButton		rbmiles;
	RadioButton		rbkm;
	RadioButton		rblitre;
	RadioButton		rbukg;
	RadioButton		rbusg;
	Spinner			sDisplay;
	CheckBox		cbMot;
	CheckBox		cbTax;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcar);
		
		db = new DBAdapter(this);
		db.open();
		
		setupViews();
		addButtonListeners();
		
		} catch (Exception e) {
    		Log.e("ERROR",e.toString());
    		e.printStackTrace();
    	}
    } // end onCreate()

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate.
		db.close();
	} // end onDestroy()

	private void setupViews() {
		carReg = (EditText) findViewById(R.id.evCarReg);
		odoMeter = (EditText) findViewById(R.id.evOdometer);
		addNewCar = (Button) findViewById(R.id.button1);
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
		addNewCar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				addRow();
			} 
		});

	}

	private void addRow() {
		// The whole body is inside try, so a non-numeric odometer in the km branch is only logged
		// and the form stays open without a toast.
		try{
			if (carReg.getText().toString().length() > 0 &&
					odoMeter.getText().toString().length() > 0){
			
				Log.e("fueled","Add Car Reg ("+carReg.getText().toString()+")("+odoMeter.getText().toString()+")");
				//default values
				String newCarReg = carReg.getText().toString();
				// Defaults apply when no radio button of a group is checked; later checks override
				// earlier ones, so if several are checked the last wins.
				String unit = "1"; // miles
				String cost = "1"; // litre
				String mot = "0"; // 0 = not display MOT warnings
				String tax = "0"; // 0 = not display TAX warnings
			
				String newCarOdo = odoMeter.getText().toString();
				// The spinner index as a string, 0 for the first item.
				String disp = String.valueOf(sDisplay.getSelectedItemPosition());
				Log.e("fueled","Spinner Pos: "+disp);
				if (rbmiles.isChecked()){
					unit = "1";
				} // end if
				if (rbkm.isChecked()){
					// "2" marks a km vehicle. Its odometer is stored in miles, as AddFillUp stores its
					// readings.
					unit = "2";
					// Divides by the miles-to-km factor and truncates, e.g. 1000 km becomes 621
					// miles.
					newCarOdo = String.valueOf((int) (Integer.parseInt(newCarOdo)/HelpMe.MILESTOKM));
				} // end if
			
				if (rblitre.isChecked()){
					cost = "1";
				} // end if
				if (rbukg.isChecked()){
					cost = "2";
				} // end if
				if (rbusg.isChecked()){
					cost = "3";
				} // end if

				if (cbMot.isChecked()){
					mot="1";
				} // end if	
			
				if (cbTax.isChecked()){
					tax="1";
				} // end if	
			
				// Arguments: registration, odometer in miles, display index, distance unit, price
				// unit, MOT flag, tax flag.
				db.addVehicle(newCarReg,newCarOdo, disp, unit, cost, mot, tax);
				// Closed here because the activity finishes right after the insert.
				db.close();
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						"Vehicle Reg and Odometer reading are required to add a new vehicle", Toast.LENGTH_LONG).show();
			} // end if
		} catch (Exception e) {
    		Log.e("Add Error",e.toString());
    		e.printStackTrace();
    	}
	} // end addRow()
	
	
} // end addcar
