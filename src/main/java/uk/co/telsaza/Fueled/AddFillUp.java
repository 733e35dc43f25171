/*
 * Records a fuel fill-up for one vehicle whose id arrives as the VEHICLE_ID string extra. onCreate
 * opens DBAdapter, loads the vehicle row and its fill-up list, binds the views and fills the date
 * field with today's date. The OK listener checks the form against the previous fill-up, converts
 * kilometre readings and per-gallon prices to their stored form, and writes the row with
 * db.addFillUp. Odometer values are kept in miles in the database and scaled to kilometres only
 * for the comparison with the typed reading.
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

import java.util.ArrayList;
import java.util.Calendar;

public class AddFillUp extends Activity {
	
	DBAdapter			db;
	HelpMe				hm;
	// Local lists of all car fill ups
	ArrayList<ArrayList<Object>> allFillUp;
	/**
	 * Vehicle row from db.getOneVehicle. Field 2 is the start odometer used when the vehicle has
	 * no fill-ups, field 4 the distance unit and field 5 the price unit.
	 */
	ArrayList<Object> currentcar;
	/**
	 * First element of allFillUp; its field 2 is the date and field 6 the reading that becomes the
	 * next start. It stays null when the list is empty.
	 */
	ArrayList<Object> lastFillUp;
	
	/**
	 * costper is field 5 of the vehicle row and picks the cost label; vid is vidd parsed for
	 * getOneVehicle.
	 */
	int costper, vid;
	String vidd = null;
	
	Button 		b_ok;
	Button 		b_can;
	EditText 	fdate;
	EditText 	fcost;
	EditText 	fspend;
	EditText 	fodo;
	TextView 	tcost;
	
    /**
     * Date currently shown in fdate, with the month 0-based as Calendar and DatePicker use it; the
     * picker callback overwrites all three.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfillup);
		
		db = new DBAdapter(this);
		db.open();
		
		hm = new HelpMe(this);
		
		Bundle extras = getIntent().getExtras();
		                
        if (extras != null) {
        	vidd= extras.getString("VEHICLE_ID");
        }
        // Without extras vidd stays null, so parseInt throws and the catch below logs it, leaving
        // the views and listeners unset.
        vid = Integer.parseInt(vidd);
		
        // Must run before setupViews, whose label switch reads costper.
        getCurrentCar();
		setupViews();
		addButtonListeners();
		
		// The date field starts at today's date until the picker changes it.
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
    protected void onDestroy() {
    	super.onDestroy();
    	// Closes the connection opened in onCreate.
    	db.close();
    } // end onDestroy()
    
    static final int DATE_DIALOG_ID = 0;
    
    private void getCurrentCar(){
    	currentcar = db.getOneVehicle(vid);
    	// A non-numeric field 5 throws here, and onCreate's catch then skips the rest of the
    	// setup.
    	costper= Integer.parseInt(currentcar.get(5).toString());
    }
    
    private void setupViews(){
    	b_ok = (Button) findViewById(R.id.b_ok);
		b_can = (Button) findViewById(R.id.b_can);
		fdate = (EditText) findViewById(R.id.dpdate);
		fdate.setFocusable(false);
		fcost = (EditText) findViewById(R.id.etcost);
		fspend = (EditText) findViewById(R.id.etspend);
		fodo = (EditText) findViewById(R.id.etodo);
		tcost = (TextView) findViewById(R.id.tvcost);
		
		// Values outside 1 to 3 leave the label text from the layout unchanged.
		switch (costper) {
		case 1:
			tcost.setText("Cost Per Litre:");
			break;
		case 2:
			tcost.setText("Cost Per Gallon(UK):");
			break;
		case 3:
			tcost.setText("Cost Per Gallon(US):");
			break;
		} // end switch
    	
    	//get all current car records
    	allFillUp = db.getAllFillUps(vidd);
    	//get latest fill up
    	try{
    		// An empty list makes get(0) throw; lastFillUp then stays null, which onClick
    		// tolerates because it reads lastFillUp only when allFillUp is non-empty.
    		lastFillUp = allFillUp.get(0);
    	}catch (Exception e) {
    		Log.e("NO FILL UPS",e.toString());
    		e.printStackTrace();
    	} // end try/catch
    	
    }
    private void addButtonListeners(){
    	b_ok.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    			
    			// The date is not checked because updateDisplay always fills it and the field
    			// changes only through the picker.
    			if (fcost.getText().toString().length() > 0 &&
    					fspend.getText().toString().length() > 0 &&  
    					fodo.getText().toString().length() > 0){
    				
    				//check new fill up date is greater than previous fill up date
    				String newodostart = "";
    				int startodo;
    				//check for presence of fill up
    				if (allFillUp.size()>0){
        				String lastDate = lastFillUp.get(2).toString();
        				// A false result from checkDate rejects the entry and returns before
        				// anything is written.
        				if (!hm.checkDate(fdate.getText().toString(),lastDate)){
        					Toast.makeText(getApplicationContext(),
        							"New Fill Up Date must be greater than the previous Fill Up Date of "+
        							lastFillUp.get(2).toString(), Toast.LENGTH_LONG).show();
        					return;
        				}else{
        					// The previous end reading, in miles as stored, becomes this fill-up's
        					// start; newodostart stays in miles and is the value saved.
        					newodostart = lastFillUp.get(6).toString();
        				} // end if
    				} else {
    							newodostart = currentcar.get(2).toString();
    				} // end if
    				
    				//get car record for units 1 - miles / 2 - km
    				int iunit = Integer.parseInt(currentcar.get(4).toString());
    				//get car record for units 1 - litre / 2 - gallon uk / 3 - gallon us
    				int icost = Integer.parseInt(currentcar.get(5).toString());
    				
    				
    				startodo = Integer.parseInt(newodostart);
    				
    				// For km vehicles the stored miles are scaled up to compare with the
    				// kilometres the user typed, e.g. 500 miles becomes 804 after truncation.
    				switch (iunit) {
    					case 2: //km
    						startodo = (int) (startodo*HelpMe.MILESTOKM);
    						break;	
    				} // end switch
    				
    				
    				int newodoend = (Integer.parseInt(fodo.getText().toString()));
    				
    				// Equal readings are rejected too; the toast shows startodo in the vehicle's
    				// own unit.
    				if (newodoend>startodo){
    					
    					String newdate = fdate.getText().toString();
    					String newcost = fcost.getText().toString();
    					String newspend = fspend.getText().toString();
    					String newodoendd = fodo.getText().toString();
    					
    					// Back to miles for storage. For example, 16093 km / 1.609344 gives
    					// 9999.8, truncated to 9999.
    					switch (iunit) {
    					case 2: //km
    						int i = Integer.parseInt(newodoendd);
    						newodoendd = String.valueOf((int) (i/HelpMe.MILESTOKM));
    						break;
    					} // end switch
        				
    					// Litre prices (icost 1) are stored as typed; gallon prices are divided by
    					// the matching HelpMe constant and saved as the float's string form.
    					switch (icost) {
    					case 2: //gallons uk
    						float f = Float.parseFloat(newcost);
    						newcost = String.valueOf((float) (f/HelpMe.GALSUKTOLIT));
    						break;
    					case 3: //gallons us
    						float f1 = Float.parseFloat(newcost);
    						newcost = String.valueOf((float) (f1/HelpMe.GALSUSTOLIT));
    						break;
    					} // end switch
  					
	    				try{
	    					// Arguments: vehicle id, d/m/y date, cost, amount spent, then start
	    					// and end odometer, both in miles.
	    					db.addFillUp(vidd, newdate, newcost, newspend, newodostart, newodoendd);
	    					db.close();
	    				}catch (Exception e) {
	    		    		Log.e("Add Fill Up ERROR",e.toString());
	    		    		e.printStackTrace();
	    		    	} // end try/catch
	    					// Runs even when addFillUp threw, so the screen closes either way.
	    					finish();
    				}else{    					
    					Toast.makeText(getApplicationContext(),
    							"New Odometer reading must be greater than the previous reading of "+
    							startodo, Toast.LENGTH_LONG).show();
    				} // end if

    			} else {
    					Toast.makeText(getApplicationContext(),
    						"All Fields must be completed to add a new Fill Up", Toast.LENGTH_LONG).show();
    			} // end if
    		} // end onClick()
    	}); // button listener
    	
    	//cancel button
    	b_can.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    				finish();
    		} // end onClick()
    	}); // end button listener
    	
    	//date picker
    	fdate.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    				// The first call builds the picker through onCreateDialog; later calls show
    				// the same managed dialog again.
    				showDialog(DATE_DIALOG_ID);
    		} // end onClick()
    	}); // end date listener
    } // end addButtonListeners()

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    // Keeps the picked date for the next save and rewrites fdate.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                } // end onDateSet()
            }; // end date listener
    
    private void updateDisplay() {
        // Writes day/month/year without zero padding, e.g. day 5 with month index 2 shows 5/3/
        // then the year. This string is what checkDate and addFillUp receive.
        fdate.setText(
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(mDay).append("/")
                    .append(mMonth + 1).append("/")
                    .append(mYear)
                    .append(""));
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            // Opens on the date held in mYear, mMonth and mDay when the dialog is first built.
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        } // end switch
        // Any other id has no dialog here.
        return null;
    } // end dialog
 }
