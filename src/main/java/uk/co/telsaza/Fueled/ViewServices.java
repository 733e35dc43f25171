/*
 * Lists the service history of one vehicle, with each entry stacked as date, a "Cost:" line and a
 * description, read through DBAdapter for the id in the VEHICLE_ID extra. onCreate opens the
 * database, finds the views, wires the add image and builds the list. onResume rebuilds the list
 * whenever the screen returns, so entries added in AddService or changed in EditService appear.
 * Each rebuild removes every table row and then adds one row per service, or a single prompt row
 * when there are none. A tap opens EditService with the row's id, and a long press asks whether to
 * delete it.
 */
package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ViewServices extends Activity {
	

	/**
	 * Opened in onCreate and closed in onDestroy; every query and delete in this activity goes
	 * through this one adapter.
	 */
	DBAdapter db;
	ArrayList<Object> currentCar;
	Display display;
	/**
	 * Vehicle id as received in the intent extra. The string goes to AddService and getServices,
	 * while vid holds the parsed number used for getOneVehicle.
	 */
	String vidd;
	int vid;
	ImageView ivService;
	Typeface fontDigit;
	TableLayout tableService, tableFillUp;
    /**
     * df2 formats costs with two decimals, so 45 becomes "45.00" and 0.5 becomes "0.50".
     */
    DecimalFormat df2, df1;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        // All setup shares one try, so an exception at any step is logged and every step after it
        // is skipped.
        try {
	    	super.onCreate(savedInstanceState);
			setContentView(R.layout.viewservices);
			db=new DBAdapter(this);
			db.open();
			Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				vidd = extras.getString("VEHICLE_ID");
			}
			// A missing or non-numeric VEHICLE_ID makes parseInt throw, which the catch below logs
			// before the list is built.
			vid=Integer.parseInt(vidd);
			// Kept so rows and the prompt box can be sized from the screen width.
			display=getWindowManager().getDefaultDisplay();
			
			setupCar();
			// setupViews must run before setupImages and the table calls, because they use the
			// fields it assigns.
			setupViews();
			setupImages();
			emptyServiceTable();
			updateServices();
        } catch (Exception e){
        	Log.e("ERROR",e.toString());
        	e.printStackTrace();
        }
    }
	
	@Override
    protected void onPause() {
    	super.onPause();
    }

	@Override
    protected void onResume() {
    	super.onResume();
		
		// This runs after onCreate too and on every return to the screen; clearing first means the
		// rebuilt list replaces the old rows instead of adding to them.
		setupCar();
		emptyServiceTable();
		updateServices();
    }

	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Releases the adapter opened in onCreate.
    	db.close();
    }
	
	private void setupCar(){
		currentCar = db.getOneVehicle(vid);
	}
	
	private void setupViews(){
		tableFillUp = (TableLayout)findViewById(R.id.tableLayout1);
		tableService = (TableLayout)findViewById(R.id.tlServices);
		df2 = new DecimalFormat("##0.00");
		df1 = new DecimalFormat("##0.0");
		ivService = (ImageView) findViewById(R.id.imageView3);
		// Loads a digital-style font from the assets for the cost amounts.
		fontDigit = Typeface.createFromAsset(this.getAssets(), "fonts/DS-DIGIT.TTF");        
		}
	
	private void setupImages(){
		ivService.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent iii = new Intent(getApplicationContext(),AddService.class);
				// Passes the vehicle id on under the same VEHICLE_ID key this activity reads.
				iii.putExtra("VEHICLE_ID", vidd);
				startActivity(iii);
				}
		});
		}
		
	
	/**
	 * Fills the table from getServices. An empty result shows the prompt row and returns early;
	 * otherwise the table is cleared and one row per service is added, with no header. Each stage
	 * has its own catch, so failures are logged rather than ending the activity.
	 */
	private void updateServices(){
		
		ArrayList<ArrayList<Object>> services = null;
		try{
			  services = db.getServices(vidd);
			  // The early return relies on callers having cleared the table, so the prompt row is
			  // the only child.
			  if (services.size() == 0){showemptyservice(); return;}
			  } 
		catch (Exception e){Log.e("Clear Table Error", e.toString());e.printStackTrace();}
			
		// Removing index 0 until none remain clears the table, so repeated calls do not stack
		// rows.
		try{while(tableService.getChildCount() > 0) {
    	    tableService.removeViewAt(0);
    	}
	  } catch (Exception e){Log.e("Clear Table Error", e.toString());e.printStackTrace();}
	
		try{
		
		// One row per service: date, cost, description
        for (int position = 0; position < services.size(); position++)
	    {
            ArrayList<Object> row  = services.get(position);
            
            // Column 0 holds the record id. The string goes to EditService and the parsed int to
            // the delete call; both are final so the listeners can capture them.
            final String delrows=row.get(0).toString();
            final int delrow=Integer.parseInt(delrows);
            
	    	TextView stvDate = new TextView(this);
			TextView stvSpent = new TextView(this);
			TextView stvSpent2 = new TextView(this);
			TextView stvDesc = new TextView(this);
				
			stvDate.setTextSize(24);
			stvSpent.setTextSize(24);
			stvSpent2.setTextSize(20);
			stvDesc.setTextSize(20);
			// Fixing the description to the full display width makes long text wrap inside the
			// screen.
			stvDesc.setWidth(display.getWidth());
			stvDate.setTextColor(Color.RED);
			stvSpent.setGravity(Gravity.RIGHT);
			stvSpent.setPadding(20, 0, 0, 0);
			stvSpent.setTypeface(fontDigit);
			
			// Column 4 holds the cost, column 2 the date and column 3 the description. A
			// non-numeric cost throws here, and the catch below stops adding further rows.
			float scst=Float.valueOf(row.get(4).toString());
			stvDate.setText(row.get(2).toString());
			stvSpent.setText(df2.format(scst));
			stvSpent2.setText("Cost:");
			
		    stvDesc.setText(row.get(3).toString());
			
			TableRow str1 = new TableRow(this);
			
			LinearLayout ll1 = new LinearLayout(this);			
			LinearLayout ll2 = new LinearLayout(this);
			
			// ll1 stacks date, cost line and description vertically. ll2 puts the "Cost:" label
			// and the amount side by side, each with weight 1 out of 2, so they share the spare
			// width equally.
			ll1.setOrientation(LinearLayout.VERTICAL);
			ll2.setOrientation(LinearLayout.HORIZONTAL);
			ll2.setWeightSum(2f);
			ll1.setWeightSum(1f);
			
			stvSpent2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
			stvSpent.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
			
			ll2.addView(stvSpent2);
			ll2.addView(stvSpent);
			stvDesc.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
			ll1.addView(stvDate);
			ll1.addView(ll2);
			ll1.addView(stvDesc);
			
			str1.addView(ll1);
			str1.setOnClickListener(new OnClickListener() {  
			    public void onClick(View v) {
			    	Intent i = new Intent(getApplicationContext(),EditService.class);
			    	// The id is sent under the key SERVICE_ID.
			    	i.putExtra("SERVICE_ID", delrows);
			        startActivity(i);
			    }
			});
			
			// A long press vibrates for 200 ms and then asks for confirmation. Returning true
			// consumes the press, so the release does not also open the editor.
			str1.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
		        	Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		            v1.vibrate(200);
					deletethisService(delrow);
		            return true;
		        }
		    });
			
			// Rows are appended in the order getServices returns them.
			tableService.addView(str1);
	    }
        } catch (Exception e){Log.e("Update Fill Up Table Error ", e.toString());e.printStackTrace();}
		
	}
	
	/**
	 * Shows a Yes/No dialog. Yes deletes the service with id delrow and rebuilds the list, while
	 * No leaves everything unchanged.
	 */
	protected void deletethisService(final int delrow) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            db.deleteService(delrow);
		    		// Rebuilding at once drops the deleted row; if it was the last, the prompt row
		    		// appears instead.
		    		emptyServiceTable();
		    		updateServices();
		            break;
		        default:
		        	break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to delete this Service?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * Adds one bordered, centred prompt row 80% of the screen width wide, for example 384 px on a
	 * 480 px display. Tapping it opens AddService just as the add image does.
	 */
	private void showemptyservice() {
		TextView tvNoService = new TextView(this);
		int wid = (int) (display.getWidth()*0.8);
		tvNoService.setWidth(wid);
		tvNoService.setPadding(20, 0, 20, 0);
		tvNoService.setBackgroundResource(R.drawable.border);
		tvNoService.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		tvNoService.setText("You have not entered any Service History.  To add a new entry press the Menu button, then Add Service.");
		
		TableRow str1 = new TableRow(this);
		str1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		str1.setPadding(0, 20, 0, 0);
		
		str1.addView(tvNoService);
		str1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent iii = new Intent(getApplicationContext(),AddService.class);
				iii.putExtra("VEHICLE_ID", vidd);
				startActivity(iii);
			}
		});
		tableService.addView(str1);
	}

	/**
	 * Clears every row from the table; any exception is logged and swallowed.
	 */
	private void emptyServiceTable() {
		try{while(tableService.getChildCount() > 0) {
    	    tableService.removeViewAt(0);
    	}
	  } catch (Exception e){Log.e("Clear Table Error", e.toString());e.printStackTrace();}
	}
	
}
