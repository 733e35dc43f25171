/*
 * Adds a road tax record for the vehicle whose id arrives in the VEHICLE_ID extra, reusing the
 * mottax layout shared with AddMOT and retitling it. onCreate opens DBAdapter, binds the views and
 * fills the date field with today's date, which only a DatePickerDialog can change. OK passes the
 * vehicle id, the d/m/y date and the cost string to db.addTAX and then finishes. The connection is
 * closed in onDestroy.
 */
package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class AddTax extends Activity {
	
	DBAdapter			db;
	HelpMe				hm;

	String vidd = null;
	int vid;
	Button 		b_ok;
	Button 		b_can;
	EditText 	sdate;
	EditText 	scost;
	TextView 	sTitle;
	
	private int mYear;
    private int mMonth;
    private int mDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mottax);
		
		db = new DBAdapter(this);
		db.open();
		
		hm = new HelpMe(this);
		
		Bundle extras = getIntent().getExtras();
		                
        if (extras != null) {
        	vidd= extras.getString("VEHICLE_ID");
        }
        // A missing or non-numeric id makes parseInt throw, and the catch then skips view setup,
        // the listeners and the date display.
        vid = Integer.parseInt(vidd);
        
		// The views must be bound before the listeners attach and before updateDisplay writes the
		// date.
		setupViews();
		addButtonListeners();
		
		final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
        updateDisplay();
		
		} catch (Exception e) {
    		Log.e("ERROR",e.toString());
    		e.printStackTrace();
    	} // end try/catch
	} // end onCreate()
	
	@Override
	protected void onPause(){
		super.onPause();
	} // end onPause()
	   
	@Override
	protected void onResume(){
		super.onResume();
	} // end onResume()
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Closes the connection opened in onCreate.
		db.close();
	} // end onDestroy()
	
	/**
	 * Only has to match the id given to showDialog within this activity.
	 */
	static final int DATE_DIALOG_ID = 1;
	
	private void updateDisplay() {
        // Writes day/month/year unpadded, e.g. day 5 with month index 2 shows 5/3/ then the year.
        sdate.setText(
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(mDay).append("/")
                    .append(mMonth + 1).append("/")
                    .append(mYear)
                    .append(""));
    }
	
	private void setupViews(){
		b_ok = (Button) findViewById(R.id.b_sok);
		// The layout is shared with AddMOT, so these texts are what mark the screen as Tax.
		b_ok.setText("Add Tax");
		b_can = (Button) findViewById(R.id.b_scan);
		sdate = (EditText) findViewById(R.id.evsdate);
		// Non-focusable so that taps open the picker instead of the keyboard.
		sdate.setFocusable(false);
		scost = (EditText) findViewById(R.id.evscost);
		sTitle = (TextView) findViewById(R.id.firstpanel);
		sTitle.setText("Add Tax");
	} // end setupViews()
	
	private void addButtonListeners(){
		b_ok.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    			
    			// Only cost is required because the date always holds a value; cost is stored as
    			// typed, without parsing.
    			if (scost.getText().toString().length() > 0) {
    				
    				db.addTAX(vidd, sdate.getText().toString(), scost.getText().toString());
	    			finish();
    			} else {
    				Toast.makeText(getApplicationContext(),
        						"Cost must be completed to add a new Tax Record", Toast.LENGTH_LONG).show();
    			} // end if

    		} // end onClick()
    	});
		
		//cancel button
    	b_can.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    				finish();
    		} // end onClick()
    	}); // end button listener
    	
    	//date picker
    	sdate.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    				// The first call builds the picker through onCreateDialog; later calls reuse
    				// that managed dialog.
    				showDialog(DATE_DIALOG_ID);
    		} // end onClick()
    	}); // end date listener
	} // end addButtonListeners()
	
	// the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    // Keeps the picked date for the next save and refreshes the field.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                } // end onDateSet()
            }; // end date listener
	
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            // Starts on the date held when the dialog is first built.
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        } // end switch
        // Other ids have no dialog.
        return null;
    } // end dialog
	
} // end AddTax
