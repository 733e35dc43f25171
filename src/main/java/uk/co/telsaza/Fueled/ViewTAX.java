/*
 * Shows the tax history of one vehicle as a table of date and cost rows, read through DBAdapter
 * for the vehicle id in the VEHICLE_ID extra. onCreate opens the database, finds the views, wires
 * the add image and builds the table. onResume rebuilds the table each time the screen returns, so
 * entries added in AddTax or changed in EditTax appear. Every rebuild removes all rows first, then
 * adds either a header plus one row per entry or a single prompt row when there are none. A tap
 * opens EditTax with the row's id, and a long press asks whether to delete it.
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

public class ViewTAX extends Activity {
	

	/**
	 * Opened in onCreate and closed in onDestroy; every query and delete in this activity goes
	 * through this one adapter.
	 */
	DBAdapter db;
	ArrayList<Object> currentCar;
	Display display;
	/**
	 * Vehicle id as received in the intent extra. The string goes to AddTax and getAllTAXs, while
	 * vid holds the parsed number used for getOneVehicle.
	 */
	String vidd;
	int vid;
	ImageView ivService;
	Typeface fontDigit;
	TableLayout tableService, tableFillUp;
	TextView tvTitle;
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
			// before the table is built.
			vid=Integer.parseInt(vidd);
			// Kept so showemptytax can size its prompt box to the screen width.
			display=getWindowManager().getDefaultDisplay();
			
			setupCar();
			// setupViews must run before setupImages and the table calls, because they use the
			// view fields it assigns.
			setupViews();
			setupImages();
			emptyTAXTable();
			updateTAXs();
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
		// rebuilt rows replace the old ones instead of adding to them.
		setupCar();
		emptyTAXTable();
		updateTAXs();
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
		// Loads a digital-style font from the assets; it is applied to each cost cell.
		fontDigit = Typeface.createFromAsset(this.getAssets(), "fonts/DS-DIGIT.TTF");   
		tvTitle = (TextView) findViewById(R.id.tvServiceTitle);
		// The layout is shared with the services screen, so the title is set here to mark this
		// list as tax history.
		tvTitle.setText("Tax History");
		
		}
	
	private void setupImages(){
		ivService.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent iii = new Intent(getApplicationContext(),AddTax.class);
				// Passes the vehicle id on under the same VEHICLE_ID key this activity reads.
				iii.putExtra("VEHICLE_ID", vidd);
				startActivity(iii);
				}
		});
		}
		
	
	/**
	 * Builds the table from getAllTAXs. An empty result shows the prompt row and returns early;
	 * otherwise the table is cleared and refilled with a header and one row per entry. Each stage
	 * has its own catch, so a failure is logged rather than ending the activity.
	 */
	private void updateTAXs(){
		
		ArrayList<ArrayList<Object>> taxs = null;
		try{
			  taxs = db.getAllTAXs(vidd);
			  // The early return relies on callers having cleared the table, so the prompt row is
			  // the only child and no header is shown.
			  if (taxs.size() == 0){showemptytax(); return;}
			  } 
		catch (Exception e){Log.e("Clear Table Error", e.toString());e.printStackTrace();}
			
		// Removing index 0 until no children remain clears the table, so repeated calls do not
		// stack rows.
		try{while(tableService.getChildCount() > 0) {
    	    tableService.removeViewAt(0);
    	}
	  } catch (Exception e){Log.e("Clear Table Error", e.toString());e.printStackTrace();}
	
		try{
		
		// Header row
		TableRow str1tp = new TableRow(this);
    	TextView stvDatetp = new TextView(this);
		TextView stvSpenttp = new TextView(this);
    	
		stvDatetp.setTextSize(24);
		stvSpenttp.setTextSize(24);
		
		stvDatetp.setText("Tax Date");
		stvSpenttp.setText("Cost");
		stvSpenttp.setGravity(Gravity.RIGHT);
		stvSpenttp.setPadding(20, 0, 0, 0);
		
		LinearLayout lltp = new LinearLayout(this);
		lltp.setOrientation(LinearLayout.HORIZONTAL);
		// With a weight sum of 2 and a weight of 1 per cell, date and cost share the spare width
		// equally, matching the data rows below.
		lltp.setWeightSum(2f);
		
		stvDatetp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
		stvSpenttp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
		
		lltp.addView(stvDatetp);
		lltp.addView(stvSpenttp);
		str1tp.addView(lltp);
		
		tableService.addView(str1tp);
        
        

        for (int position = 0; position < taxs.size(); position++)
	    {
            ArrayList<Object> row  = taxs.get(position);
            
            // Column 0 holds the record id. The string goes to EditTax and the parsed int to the
            // delete call; both are final so the listeners can capture them.
            final String delrows=row.get(0).toString();
            final int delrow=Integer.parseInt(delrows);
            
            
	    	TextView stvDate = new TextView(this);
			TextView stvSpent = new TextView(this);
				
			stvDate.setTextSize(24);
			stvSpent.setTextSize(24);
			stvDate.setTextColor(Color.RED);
			stvSpent.setGravity(Gravity.RIGHT);
			stvSpent.setPadding(20, 0, 0, 0);
			stvSpent.setTypeface(fontDigit); 
			
			
			// Column 3 holds the cost and column 2 the date; for example, a cost of "45" shows as
			// "45.00". A non-numeric cost throws, and the catch below stops adding further rows.
			float scst=Float.valueOf(row.get(3).toString());
			stvDate.setText(row.get(2).toString());
			stvSpent.setText(df2.format(scst));
			
			
		    
			
			TableRow str1 = new TableRow(this);
					
			LinearLayout ll2 = new LinearLayout(this);
			
			ll2.setOrientation(LinearLayout.HORIZONTAL);
			ll2.setWeightSum(2f);
			
			stvDate.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
			stvSpent.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
			
			ll2.addView(stvDate);
			ll2.addView(stvSpent);
			
			str1.addView(ll2);
			str1.setOnClickListener(new OnClickListener() {  
			    public void onClick(View v) {
			    	Intent i = new Intent(getApplicationContext(),EditTax.class);
			    	// The id is sent under the key SERVICE_ID, the same key the other history
			    	// screens use.
			    	i.putExtra("SERVICE_ID", delrows);
			        startActivity(i);
			    }
			});
			// A long press vibrates for 200 ms and asks before deleting. Returning true
			// consumes the press, so the release does not also open the editor.
			str1.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
		        	Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		            v1.vibrate(200);
					deletethisTAX(delrow);
		            return true;
		        }
		    });
			
			// Rows are appended in the order getAllTAXs returns them.
			tableService.addView(str1);
		    
	    }
        } catch (Exception e){Log.e("Update Fill Up Table Error ", e.toString());e.printStackTrace();}
		
	}
	
	/**
	 * Shows a Yes/No dialog. Yes passes delrow to db.deleteOneMOT and then rebuilds the table from
	 * getAllTAXs, while No leaves everything unchanged.
	 */
	protected void deletethisTAX(final int delrow) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            db.deleteOneMOT(delrow);
		    		// Rebuilding at once makes the table show what the database now holds, or the
		    		// prompt row if nothing is left.
		    		emptyTAXTable();
		    		updateTAXs();
		            break;
		        default:
		        	break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to delete this Entry?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * Adds one bordered, centred prompt row 80% of the screen width wide, for example 384 px on a
	 * 480 px display. Tapping it opens AddTax just as the add image does.
	 */
	private void showemptytax() {
		TextView tvNoService = new TextView(this);
		int wid = (int) (display.getWidth()*0.8);
		tvNoService.setWidth(wid);
		tvNoService.setPadding(20, 0, 20, 0);
		tvNoService.setBackgroundResource(R.drawable.border);
		tvNoService.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		tvNoService.setText("You have not entered any Tax History.  Tap this box to add a new entry.");
		
		TableRow str1 = new TableRow(this);
		str1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		str1.setPadding(0, 20, 0, 0);
		
		str1.addView(tvNoService);
		str1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent iii = new Intent(getApplicationContext(),AddTax.class);
				iii.putExtra("VEHICLE_ID", vidd);
				startActivity(iii);
			}
		});
		tableService.addView(str1);
	}

	/**
	 * Clears every row from the table; any exception is logged and swallowed.
	 */
	private void emptyTAXTable() {
		try{while(tableService.getChildCount() > 0) {
    	    tableService.removeViewAt(0);
    	}
	  } catch (Exception e){Log.e("Clear Table Error", e.toString());e.printStackTrace();}
	}
	
}
