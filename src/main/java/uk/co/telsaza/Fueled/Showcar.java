/*
 * Shows one vehicle's fuel and running-cost history on a ViewFlipper whose views include a stats
 * layout, a fill-up table and a service table. onCreate looks up the vehicle record and views, and
 * both onCreate and onResume then rebuild everything in one order: refill the fill-up table, clear
 * the service table and append the service, MOT and tax summaries, then compute the stats. The
 * builders leave running sums in shared float fields. The plain fields cover every fill-up row,
 * and the fields ending in c cover every row but the first. updateStats turns those sums into
 * averages and compares the two sets with coloured arrows. Swipes, image taps, row taps and the
 * options menu change page or open other activities, passing the vehicle id as the string extra
 * VEHICLE_ID.
 */
package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Every builder reads and writes the same instance fields, so the order of calls in onCreate and
 * onResume matters: totals must be reset, accumulated and only then averaged.
 */
public class Showcar extends Activity {
	
    //  Database and formatters
	DBAdapter	db;
	/**
	 * df2 ("##0.00") always shows two decimals, so 3.14159 prints as 3.14 and 0.5 as 0.50. df1
	 * shows one decimal. Both are created in setupViews, so any formatting before that call would
	 * fail.
	 */
	DecimalFormat	df1, df2;
	/**
	 * Numeric form of vidd, used only for getOneVehicle. Queries for fill-ups and services, and
	 * every intent extra, use the string vidd instead.
	 */
	int vid;
	
	//  Arrays
	ArrayList<Object> currentCar;
	
	//  Primatives
	String	vidd;
	/**
	 * X coordinate of the last ACTION_DOWN, compared with the ACTION_UP position to decide the
	 * swipe direction.
	 */
	private float oldTouchValue;
    /**
     * These change meaning during a rebuild. updateFillUpTable leaves sums in them, and
     * costperDist holds the total distance rather than a rate. The service, MOT and tax builders
     * add their costs to totalSpend. updateStats then divides them into averages and a cost per
     * distance.
     */
    float	totalSpend, costperDist, avgMPGUK, avgMPGUS, avgLKM, avgCost;
    /**
     * Same sums as the fields above, but built only from fill-up rows after the first. updateStats
     * compares the two sets to choose the up, down or level arrows.
     */
    float	totalSpendc, costperDistc, avgMPGUKc, avgMPGUSc, avgLKMc, avgCostc;
    String	myError;
    /**
     * Number of fill-up rows returned. It decides which divisions updateStats performs and whether
     * any arrows are drawn.
     */
    int		totalFills;
    
    //  Custom Fonts
    Typeface	fontDigit;
    
    //  Layout Views
    TextView tvssf, tvcpdb, tvavmpg, tvavmpga, tvavcpl, tvavcpla, tvtfub, tvcpda;
    /**
     * Vehicle name shown in two places, once in white and once in black, both refreshed in
     * onResume.
     */
    TextView tvCar, tvCara; 
    /**
     * Pages are switched by swipes in onTouchEvent and by the image taps set up in setupImages.
     */
    private ViewFlipper vf;
    
    //  Images
    ImageView ivStats, ivFills, ivService;
    
    //  Table Views
    TableLayout tableFillUp, tableService;
    
    //  Entire Screen Display
    Display display;
      
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception here is only logged, and every step after the failing one is skipped, so
        // the screen can be left partly built.
        try {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.showcar);	    
	    	    
        //  Open Database Connection
	    db = new DBAdapter(this); 
        // The connection stays open for the activity's whole life and is closed in onDestroy.
        db.open();
        
        //  Grab the View Flipper
		vf = (ViewFlipper) findViewById(R.id.layoutswitcher);
		
		//  Grab the Vehicle ID Passed in.  A String
		Bundle extras = getIntent().getExtras();
		// If no extras arrive, vidd stays null, parseInt below throws, and the catch logs it
		// before any view is filled.
		if (extras != null) {
		       vidd = extras.getString("VEHICLE_ID");
		     }
		vid = Integer.parseInt(vidd);
		
		//  Grab the screen details
		display = getWindowManager().getDefaultDisplay();
		
		// setupCar must come first because setupViews reads the vehicle name from currentCar.
		// setupViews must precede setupFonts and setupImages, which use the views it finds.
		setupCar();
		setupViews();
		setupFonts();
		setupImages();
		updateFillUpTable();
		// The service table is cleared once here because updateServices, showMOTdetails and
		// showTAXdetails each only append to it.
		emptyServiceTable();
		updateServices();
		// Index 6 and index 7 of the vehicle row switch the MOT and tax summaries on; only the
		// string "1" enables them.
		if (currentCar.get(6).toString().equals("1")) showMOTdetails();
		if (currentCar.get(7).toString().equals("1")) showTAXdetails();
		// Runs last because it needs the fuel totals and the service, MOT and tax costs added by
		// the calls above.
		updateStats();
        } 	
        catch (Exception e) {
      	   Log.e("ERROR", e.toString());   
      	   e.printStackTrace();
      	   }
    }
    
    /**
     * Appends one tappable block to tableService showing how many tax rows exist and their summed
     * cost, then adds that cost to both spend totals. With no rows it shows a placeholder instead
     * and leaves the totals alone.
     */
    private void showTAXdetails() {
    		
		float	servcost = 0;
		int		inumber = 0;
		LinearLayout llr0, llr1, llr2, llserv;
		TextView stvTitl, stvNum1, stvNum2, stvTot1, stvTot2;
    	ArrayList<ArrayList<Object>> services = null;
    	
    		try   
        	{
    			// An empty result returns straight after the placeholder row is added, so no cost
    			// is added to the totals.
    			services = db.getAllTAXs(vidd);
           		if (services.size() == 0) { showemptyTAX(); return; }
        	} 
        	catch (Exception e) 
        	{
        		Log.e("Get Services Error", e.toString());
    			e.printStackTrace();
        	} 
    		
	    try {
	        	
	        while	(inumber < services.size()) {
	        	ArrayList<Object> row = services.get(inumber);
	        	// Cost comes from column 3 of each tax row. A non-numeric value throws here,
	        	// before any view is added or total changed, so the whole summary is skipped
	        	// rather than half shown.
	        	servcost += Float.parseFloat(row.get(3).toString());
	        	inumber++;
	        	}
	        
	        llserv = new LinearLayout(this);
	        llr0 = new LinearLayout(this);
	        llr1 = new LinearLayout(this);
	        llr2 = new LinearLayout(this);

	        stvTitl = new TextView(this);
	        stvNum1 = new TextView(this);
	        stvNum2 = new TextView(this);
	        stvTot1 = new TextView(this);
	        stvTot2 = new TextView(this);
			
	        stvTitl.setTextSize(24);
	        stvNum1.setTextSize(24);
	        stvNum2.setTextSize(24);
	        stvTot1.setTextSize(24);
	        stvTot2.setTextSize(24);
	        
	        stvTitl.setTextColor(Color.RED);
	        
	        stvNum2.setTypeface(fontDigit);
	        stvTot2.setTypeface(fontDigit);
	        
	        stvNum2.setGravity(Gravity.RIGHT);
	        stvTot2.setGravity(Gravity.RIGHT);
	        
	        llserv.setOrientation(LinearLayout.VERTICAL);
	        llr1.setOrientation(LinearLayout.HORIZONTAL);
	        llr2.setOrientation(LinearLayout.HORIZONTAL);
	        // With a weight sum of 2 and each child given weight 1, the label and value split the
	        // row into equal halves.
	        llr1.setWeightSum(2);
	        llr2.setWeightSum(2);
	        
	        stvNum1.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvNum2.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvTot1.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvTot2.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));

	        stvTitl.setText("Tax Information:");
	        stvNum1.setText("Total Tax Payments");
	        stvNum2.setText(String.valueOf(services.size()));
	        stvTot1.setText("Total Cost");
	        stvTot2.setText(df2.format(servcost));
	        
	        llr0.addView(stvTitl);
	        llr1.addView(stvNum1);
	        llr1.addView(stvNum2);
	        llr2.addView(stvTot1);
	        llr2.addView(stvTot2);
	        llserv.addView(llr0);
	        llserv.addView(llr1);
	        llserv.addView(llr2);

	        // Tapping anywhere in the block opens the tax list for this vehicle.
	        llserv.setOnClickListener(new OnClickListener() { 
	        	@Override
        	     public void onClick(View arg0) {
	        		Intent i = new Intent(getApplicationContext(), ViewTAX.class);
	        		i.putExtra("VEHICLE_ID", vidd);
	        		startActivity(i);
	        		}
        	     });
	        tableService.addView(llserv);
	        	
	        // The cost is added to both totals so the fuel-only comparison that updateStats draws
	        // as arrows is not shifted by it.
	        totalSpend += servcost;
	        totalSpendc += servcost;
	       }
	        catch(Exception e){
	        	Log.e("Update Fill Up Table Error ",e.toString());
	        	e.printStackTrace();
	        }
   	}
    
    /**
     * Same layout and bookkeeping as showTAXdetails, but it reads getAllMOTs, sums column 3 of
     * those rows and opens ViewMOT when tapped.
     */
    private void showMOTdetails() {
    		
		float	servcost = 0;
		int		inumber = 0;
		LinearLayout llr0, llr1, llr2, llserv;
		TextView stvTitl, stvNum1, stvNum2, stvTot1, stvTot2;
    	ArrayList<ArrayList<Object>> services = null;
    	
    		try   
        	{
    			services = db.getAllMOTs(vidd);
           		if (services.size() == 0) { showemptyMOT(); return; }
        	} 
        	catch (Exception e) 
        	{
        		Log.e("Get Services Error", e.toString());
    			e.printStackTrace();
        	} 
    		
	    try {
	        	
	        while	(inumber < services.size()) {
	        	ArrayList<Object> row = services.get(inumber);
	        	servcost += Float.parseFloat(row.get(3).toString());
	        	inumber++;
	        	}
	        
	        llserv = new LinearLayout(this);
	        llr0 = new LinearLayout(this);
	        llr1 = new LinearLayout(this);
	        llr2 = new LinearLayout(this);

	        stvTitl = new TextView(this);
	        stvNum1 = new TextView(this);
	        stvNum2 = new TextView(this);
	        stvTot1 = new TextView(this);
	        stvTot2 = new TextView(this);
			
	        stvTitl.setTextSize(24);
	        stvNum1.setTextSize(24);
	        stvNum2.setTextSize(24);
	        stvTot1.setTextSize(24);
	        stvTot2.setTextSize(24);
	        
	        stvTitl.setTextColor(Color.RED);
	        
	        stvNum2.setTypeface(fontDigit);
	        stvTot2.setTypeface(fontDigit);
	        
	        stvNum2.setGravity(Gravity.RIGHT);
	        stvTot2.setGravity(Gravity.RIGHT);
	        
	        llserv.setOrientation(LinearLayout.VERTICAL);
	        llr1.setOrientation(LinearLayout.HORIZONTAL);
	        llr2.setOrientation(LinearLayout.HORIZONTAL);
	        llr1.setWeightSum(2);
	        llr2.setWeightSum(2);
	        
	        stvNum1.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvNum2.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvTot1.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvTot2.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));

	        stvTitl.setText("MOT Information:");
	        stvNum1.setText("Total MOTs");
	        stvNum2.setText(String.valueOf(services.size()));
	        stvTot1.setText("Total Cost");
	        stvTot2.setText(df2.format(servcost));
	        
	        llr0.addView(stvTitl);
	        llr1.addView(stvNum1);
	        llr1.addView(stvNum2);
	        llr2.addView(stvTot1);
	        llr2.addView(stvTot2);
	        llserv.addView(llr0);
	        llserv.addView(llr1);
	        llserv.addView(llr2);

	        llserv.setOnClickListener(new OnClickListener() { 
	        	@Override
        	     public void onClick(View arg0) {
	        		Intent i = new Intent(getApplicationContext(), ViewMOT.class);
	        		i.putExtra("VEHICLE_ID", vidd);
	        		startActivity(i);
	        		}
        	     });
	        tableService.addView(llserv);
	        	
	        totalSpend += servcost;
	        totalSpendc += servcost;
	       }
	        catch(Exception e){
	        	Log.e("Update Fill Up Table Error ",e.toString());
	        	e.printStackTrace();
	        }
    	
    	
	}

	/**
	 * All three images do the same thing: step the flipper back one page with a right-to-left
	 * slide. Must run after setupViews has assigned the image fields.
	 */
	private void setupImages() {
		ivStats.setOnClickListener(new OnClickListener() 
		{
	 
	 
			public void onClick(View v) {
				vf.setInAnimation(inFromRightAnimation());
				vf.setOutAnimation(outToLeftAnimation());
	            vf.showPrevious();
	 
			}
		});
		
		ivFills.setOnClickListener(new OnClickListener() 
		{
	 
	 
			public void onClick(View v) {
				vf.setInAnimation(inFromRightAnimation());
				vf.setOutAnimation(outToLeftAnimation());
	            vf.showPrevious();
	 
			}
		});
		
		ivService.setOnClickListener(new OnClickListener() 
		{
	 
	 
			public void onClick(View v) {
				vf.setInAnimation(inFromRightAnimation());
				vf.setOutAnimation(outToLeftAnimation());
	            vf.showPrevious();
	 
			}
		});
		
		
	}

	/**
	 * No state is saved here; onResume rebuilds everything from the database.
	 */
	protected void onPause() {
		super.onPause();
    }

	/**
	 * Android calls this right after onCreate on first launch, so the screen is built twice then.
	 * It also runs on return from the add, edit and list activities, so any changes made there
	 * appear.
	 */
	protected void onResume() {
		super.onResume();
		try
        {
		setupCar();
		// Re-reading the name here picks up changes made in the car editor.
		tvCar.setText(currentCar.get(1).toString());
		tvCara.setText(currentCar.get(1).toString());
		// Needed because updateFillUpTable returns before its own reset when there are no
		// fill-ups, which would otherwise leave the previous pass's totals in place.
		resetValues();
		updateFillUpTable();
		emptyServiceTable();
		updateServices();
		if (currentCar.get(6).toString().equals("1")) showMOTdetails();
		if (currentCar.get(7).toString().equals("1")) showTAXdetails();
		updateStats();
        } 	
        catch (Exception e) {
      	   Log.e("ERROR", e.toString());   
      	   e.printStackTrace();
      	   }
    }

	/**
	 * Closes the connection opened in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		db.close();
    }

    
    
    /**
     * Zeroes every sum and average, including totalFills, so a rebuild starts from nothing even
     * when no fill-up rows are found.
     */
    private void resetValues() {
	    totalSpend=0;
        costperDist=0;
        avgMPGUK=0;
        avgMPGUS=0;
        avgLKM=0;
        avgCost=0;
        avgCostc=0;
        avgMPGUKc=0;
        avgMPGUSc=0;
        avgLKMc=0;
        costperDistc=0;
        totalSpendc=0;
        totalFills=0;
		 
		
	}

	/**
	 * Loads the digital-style font from the app's assets. It must run before the table and summary
	 * builders, which apply fontDigit to the views they create.
	 */
	private void setupFonts() 
    {
        //  Create the custom font.
   	 fontDigit = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGIT.TTF");
		
		
   	 tvssf.setTypeface(fontDigit);
   	 tvcpdb.setTypeface(fontDigit);
   	 tvavmpg.setTypeface(fontDigit);
   	 tvavcpl.setTypeface(fontDigit);
   	tvtfub.setTypeface(fontDigit);
     }
		


	/**
	 * Looks up the layout views and creates both number formats. It reads currentCar, so setupCar
	 * must already have run.
	 */
	private void setupViews() 
	 {
		 tvssf = (TextView) findViewById(R.id.spendsofarB);
		 tvcpdb = (TextView) findViewById(R.id.costpermileB);
		 tvavmpg = (TextView) findViewById(R.id.averageMPGB);
		 tvavmpga = (TextView) findViewById(R.id.averageMPGA);
		 tvavcpl = (TextView) findViewById(R.id.averagecostplB);
		 tvavcpla = (TextView) findViewById(R.id.averagecostplA);
		 tvtfub = (TextView) findViewById(R.id.totalFillUpsB);
		 
		 //  This one doesn't have a font attached
		 tvcpda = (TextView) findViewById(R.id.costpermileA);
		 
		 tvCar = (TextView) findViewById(R.id.tvPage2);
		 tvCara = (TextView) findViewById(R.id.tvPage2a);
		 tvCar.setTextColor(Color.WHITE); 
		 tvCara.setTextColor(Color.BLACK);
		 tvCar.setText(currentCar.get(1).toString());
		 tvCara.setText(currentCar.get(1).toString());
		 
		 
		 //  Now we have the Images	
		 ivStats=(ImageView) findViewById(R.id.imageView1);
		 ivFills=(ImageView) findViewById(R.id.imageView2);
		 ivService=(ImageView) findViewById(R.id.imageView3);
		 
		 //  And the tables
		 tableFillUp = (TableLayout) findViewById(R.id.tableLayout1);
		 tableService = (TableLayout) findViewById(R.id.tlServices);
		 
		 df2 = new DecimalFormat("##0.00");
		 df1 = new DecimalFormat("##0.0");
		 
	}

	/**
	 * Loads the vehicle row whose columns the rest of the class reads by index: 1 for the name, 3
	 * to 5 for unit settings, and 6 and 7 for the MOT and tax switches.
	 */
	private void setupCar()
	{
		currentCar=db.getOneVehicle(vid);
	}
    
	/**
	 * Turns the sums left by the builders into averages, converts them to the units chosen in
	 * vehicle columns 3 to 5, draws comparison arrows when there are at least two fill-ups, and
	 * writes the results to the stats views.
	 */
	@SuppressWarnings("deprecation")
	private void updateStats() {
		
		try   
    	{
			LinearLayout ll = (LinearLayout) findViewById(R.id.statsll);
			TextView tvEx1,tvEx2,tvEx3,tvEx4;
        	
    		// Remove the extra views added on a previous pass
			if (ll.getChildCount() >10)
			{
			// Cases 3 and 4 below insert two views at index 6. When more than ten children are
			// present, those two are removed first so repeated passes do not stack copies.
			ll.removeViewAt(6);
			ll.removeViewAt(6);
			}
			// Calculate UK/US gallons
			avgMPGUS = (float) (avgMPGUK/HelpMe.GALSTOUS);
			avgMPGUSc = (float) (avgMPGUKc/HelpMe.GALSTOUS);
			// Divide total spend by total distance. With no fill ups there is no distance, and
			// the figures stay at 0.
			if (totalFills >0)
			{
			// Example: 120.00 spent in total across fuel and services over 800 recorded miles
			// gives 120 / 800 = 0.15 per mile.
			costperDist = totalSpend/costperDist;
			
	        //Calculate averages
			avgMPGUK = avgMPGUK/totalFills;
	        avgMPGUS = avgMPGUS/totalFills;
	        avgLKM = avgLKM/totalFills;
	        avgCost = avgCost/totalFills;
			}
	        
	        if (totalFills >1)
	        {
	        // The c sums skip the first row, so they are divided by totalFills - 1. For the 40, 50
	        // and 45 example, 95 / 2 = 47.5, which is above the full average of 45, so the mpg
	        // arrow points down.
	        costperDistc = totalSpendc/costperDistc;
			avgMPGUKc= avgMPGUKc/(totalFills-1);
	        avgMPGUSc = avgMPGUSc/(totalFills-1);
	        avgLKMc = avgLKMc/(totalFills-1);
	        avgCostc = avgCostc/(totalFills-1);
	        }
	        
			// Determine carsetup
			int caratt1 = Integer.parseInt(currentCar.get(3).toString());
			int caratt2 = Integer.parseInt(currentCar.get(4).toString());
			int caratt3 = Integer.parseInt(currentCar.get(5).toString());
			
			
			//Setup display units
			switch (caratt1){
			// L/100km is copied into the mpg fields so the shared arrow and text code below shows
			// litres without a separate path.
			case 0:
				tvavmpga.setText("Average L/100Km:");
    			avgMPGUK = avgLKM;
    			avgMPGUKc = avgLKMc;
				break;
			case 1:
	    		tvavmpga.setText("Average MPG (UK):");
	    		break;
	    	case 2:
	    		tvavmpga.setText("Average MPG (US):");
	    		avgMPGUK = avgMPGUS;
	    		avgMPGUKc = avgMPGUSc;
	    		break;
	    	case 3:
	    		tvavmpga.setText("Average MPG (UK):");
			
	    			// Setups 3 and 4 add a second figure, the L/100km average, built here with its
	    			// own arrow.
	    			tvEx1 = new TextView(this);
	        		tvEx2 = new TextView(this);
	    			tvEx1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
	    			tvEx2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50);
	    			tvEx2.setGravity(Gravity.RIGHT);
	    			tvEx1.setTextColor(Color.RED);
	    			tvEx2.setTypeface(fontDigit);
	    			
	    			if (totalFills >1){
	    			
			    		// For L/100km, higher means more fuel used, so a rise gets the red up
			    		// arrow and a fall the green down arrow.
			    		if (avgLKM > avgLKMc)
			    		{
			    			Drawable img = getResources().getDrawable( R.drawable.arrowupred);
				    		img.setBounds(0, 0, 60, 60);
				    		tvEx2.setCompoundDrawables(img, null, null, null);
			    		}
			    		else if (avgLKM < avgLKMc)
			    		{
			    			Drawable img = getResources().getDrawable( R.drawable.arrowdowngreen);
				    		img.setBounds(0, 0, 60, 60);
				    		tvEx2.setCompoundDrawables(img, null, null, null);
			    		}
			    		else{
			    			Drawable img = getResources().getDrawable( R.drawable.arroworange);
				    		img.setBounds(0, 0, 60, 60);
				    		tvEx2.setCompoundDrawables(img, null, null, null);
			    		}
	    			}
			    		
	    			
	    			
	    			
	    			tvEx1.setText("Average L/100Km:");
				    tvEx2.setText(df2.format(avgLKM));
				    

				    // tvEx1 is inserted at index 6 after tvEx2, which pushes tvEx2 to index 7 and
				    // puts the label above the value.
				    ll.addView(tvEx2,6);
				    ll.addView(tvEx1,6);
	    		
	    		break;
	    	case 4:
	    		tvavmpga.setText("Average MPG (US):");
	    		// Same as case 3 except the main economy figure is the US mpg average.
	    		avgMPGUK = avgMPGUS;	  
	    		avgMPGUKc = avgMPGUSc;	  
	    		
	    			tvEx3 = new TextView(this);
	        		tvEx4 = new TextView(this);
	    			tvEx3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
	    			tvEx4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50);
	    			tvEx4.setGravity(Gravity.RIGHT);
	    			tvEx3.setTextColor(Color.RED);
	    			tvEx4.setTypeface(fontDigit);

	    			
	    			if (totalFills >1){
			    		if (avgLKM > avgLKMc)
			    		{
			    			Drawable img = getResources().getDrawable( R.drawable.arrowupred);
				    		img.setBounds(0, 0, 60, 60);
				    		tvEx4.setCompoundDrawables(img, null, null, null);
			    		}
			    		else if (avgLKM < avgLKMc)
			    		{
			    			Drawable img = getResources().getDrawable( R.drawable.arrowdowngreen);
				    		img.setBounds(0, 0, 60, 60);
				    		tvEx4.setCompoundDrawables(img, null, null, null);
			    		}
			    		else{
			    			Drawable img = getResources().getDrawable( R.drawable.arroworange);
				    		img.setBounds(0, 0, 60, 60);
				    		tvEx4.setCompoundDrawables(img, null, null, null);
			    		}
	    			}
			    		
			    		
	    			tvEx3.setText("Average L/100Km:");
				    tvEx4.setText(df2.format(avgLKM));
				    

				    ll.addView(tvEx4,6);
				    ll.addView(tvEx3,6);	
				
				break;
				}

			// Distance sums are kept in miles, so only the km setting converts. Any other value
			// leaves the label and figures unchanged.
			switch (caratt2){
			case 1:
				tvcpda.setText("Cost per Mile:");
				break;
			case 2:
	    		tvcpda.setText("Cost per Km:");
	    		// Cost per mile / 1.609344 gives cost per km. For example, 0.15 becomes about
	    		// 0.093.
	    		costperDist = (float) (costperDist/HelpMe.MILESTOKM);
	    		costperDistc = (float) (costperDistc/HelpMe.MILESTOKM);
	    		break;
				}

			// avgCost is the average price per litre. Multiplying it by litres per gallon gives a
			// per-gallon price. Values other than 1 to 3 leave the label as laid out and the
			// figure per litre.
			switch (caratt3){
			case 1:
	    		tvavcpla.setText("Average Cost per Litre:");
	    			break;
	    	case 2:
	    		tvavcpla.setText("Average Cost per UK Gallon:");
	    		avgCost = (float) (avgCost*HelpMe.GALSUKTOLIT);
	    		avgCostc = (float) (avgCostc*HelpMe.GALSUKTOLIT);
	    		break;
	    	case 3:
	    		tvavcpla.setText("Average Cost per US Gallon:");
	    		avgCost = (float)(avgCost*HelpMe.GALSUSTOLIT);
	    		avgCostc = (float)(avgCostc*HelpMe.GALSUSTOLIT);
	    		break;	
				}
			//Attach data
			tvssf.setText(df2.format(totalSpend));

			// With one or no fill-ups there is no second set to compare, so no arrows are drawn.
			// Arrows from an earlier pass are not cleared either.
			if (totalFills >1)
			{
			
			// For cost per distance, higher is worse, so a rise gets the red up arrow.
			if (costperDist > costperDistc)
			{
				Drawable img = getResources().getDrawable( R.drawable.arrowupred );
				img.setBounds(0, 0, 60, 60);
				tvcpdb.setCompoundDrawables(img, null, null, null);
			}
			else if (costperDist < costperDistc)
			{
				Drawable img = getResources().getDrawable( R.drawable.arrowdowngreen );
				img.setBounds(0, 0, 60, 60);
				tvcpdb.setCompoundDrawables(img, null, null, null);
			}
			else{
				Drawable img = getResources().getDrawable( R.drawable.arroworange );
				img.setBounds(0, 0, 60, 60);
				tvcpdb.setCompoundDrawables(img, null, null, null);
			}
			
			
			
			// For mpg, higher is better, so the up arrow here is green, unlike the cost arrows.
			// The L/100km-only setup (caratt1 0) shows litres here, where higher is worse.
			if (avgMPGUK > avgMPGUKc)
			{
				Drawable img = getResources().getDrawable( caratt1 == 0 ? R.drawable.arrowupred : R.drawable.arrowupgreen);
				img.setBounds(0, 0, 60, 60);
				tvavmpg.setCompoundDrawables(img, null, null, null);
			}
			else if (avgMPGUK < avgMPGUKc)
			{
				Drawable img = getResources().getDrawable( caratt1 == 0 ? R.drawable.arrowdowngreen : R.drawable.arrowdownred);
				img.setBounds(0, 0, 60, 60);
				tvavmpg.setCompoundDrawables(img, null, null, null);
			}
			else
			{
				Drawable img = getResources().getDrawable( R.drawable.arroworange);
				img.setBounds(0, 0, 60, 60);
				tvavmpg.setCompoundDrawables(img, null, null, null);
			}
			// A higher average price per volume is shown as a red up arrow, a lower one as green
			// down, and equal as orange.
			if (avgCost > avgCostc)
			{
				Drawable img = getResources().getDrawable( R.drawable.arrowupred);
				img.setBounds(0, 0, 60, 60);
				tvavcpl.setCompoundDrawables(img, null, null, null);
			}
			else if (avgCost < avgCostc)
			{
				Drawable img = getResources().getDrawable( R.drawable.arrowdowngreen);
				img.setBounds(0, 0, 60, 60);
				tvavcpl.setCompoundDrawables(img, null, null, null);
			}
			else{
				Drawable img = getResources().getDrawable( R.drawable.arroworange);
				img.setBounds(0, 0, 60, 60);
				tvavcpl.setCompoundDrawables(img, null, null, null);
				
			}
			}
			// These writes run even with no fill-ups, showing the zeros or unchanged totals left
			// by the builders.
			tvcpdb.setText(df2.format(costperDist));
			tvavmpg.setText(df2.format(avgMPGUK));
			// Average cost uses one decimal place while the other figures use two.
			tvavcpl.setText(df1.format(avgCost));
			tvtfub.setText(String.valueOf(totalFills));

    	} 
    	catch (Exception e) 
    	{
    		Log.e("Stats Error", e.toString());
			e.printStackTrace();
    	} 
	}

	
	/**
	 * Rebuilds the fill-up table with three rows per entry. While doing so it accumulates
	 * distance, spend, price per litre, mpg and L/100km into the shared totals, and separately for
	 * every row after the first.
	 */
	private void updateFillUpTable() {
        totalFills = 0;
		ArrayList<ArrayList<Object>> data = null;
		
    	try   //Have to grab the data to see if we have any records to show
    	{
    		
    		// The row count becomes totalFills even if a later step fails, so updateStats may
    		// divide sums built from fewer rows.
    		data = db.getAllFillUps(vidd);
    		totalFills = data.size();
    		// With no fill ups, a placeholder row is shown and the totals keep their current
    		// values. totalFills stays 0, so updateStats leaves them undivided.
    		if (totalFills == 0) {
    			showemptyfillup();
    			return;
    		}
    		
    	} 
    	catch (Exception e) 
    	{
    		Log.e("Clear Table Error", e.toString());
			e.printStackTrace();
    	} 
    	
    	try	   //Have to clear the table layout!!
    	{
            // Views are removed one at a time from index 0 until the table is empty.
            while (tableFillUp.getChildCount() > 0)
            	tableFillUp.removeViewAt(0);
    	} 
    	catch (Exception e) 
    	{
    		Log.e("Clear Table Error", e.toString());
			e.printStackTrace();
    	} 
    	
    	// Declare things
        float	spd, cpl, mpg, lkm, gal;
        int		startodo, dist;

        // Reset here as well as in resetValues so that onCreate, which never calls resetValues,
        // also starts from zero.
        totalSpend=0;
        costperDist=0;
        avgMPGUK=0;
        avgMPGUS=0;
        avgLKM=0;
        avgCost=0;
        avgCostc=0;
        avgMPGUKc=0;
        avgMPGUSc=0;
        avgLKMc=0;
        costperDistc=0;
        totalSpendc=0;
		int inumber = 0 ;

	        try   //Will populate the list!
	        {
	        while	(inumber < data.size()) {
	        	// Each entry gets its own block of view ids: row 0 uses 1001 to 1006, row 2 uses
	        	// 3001 to 3006, so ids never collide for fewer than 1000 rows.
	        	int id = (inumber+1)*1000;
	           	ArrayList<Object> row = data.get(inumber);
   	            TableRow tr1 = new TableRow(this);
   	            TableRow tr2 = new TableRow(this);
   	            TableRow tr3 = new TableRow(this);
   	            TextView tvDate = new TextView(this);
   	            TextView tvSpents = new TextView(this);
   	            TextView tvOdos = new TextView(this);
   	            TextView tvSpent = new TextView(this);
   	            TextView tvOdo = new TextView(this);
   	            TextView tvMPG = new TextView(this);
   	            TextView tvLKM = new TextView(this);
   	            TextView tvU1 = new TextView(this);
   	            TextView tvU2 = new TextView(this);
   	      
   	            tvDate.setId(id+1);
   	            tvSpents.setId(id+2);
   	            tvOdos.setId(id+4);
   	            tvSpent.setId(id+3);
   	            tvOdo.setId(id+5);
   	            tvMPG.setId(id+6);
   	            
   	         tvDate.setTextColor(Color.RED);
   	         
   	         tvDate.setTextSize(24);
   	         tvSpents.setTextSize(20);
   	         tvSpent.setTextSize(24);
   	         tvOdos.setTextSize(20);
   	         tvOdo.setTextSize(24);
   	         tvU1.setTextSize(12);
   	         tvU2.setTextSize(12);
   	         tvMPG.setTextSize(40);
   	         tvLKM.setTextSize(40);
   	         
   	         tvMPG.setGravity(Gravity.RIGHT);
   	         tvLKM.setGravity(Gravity.RIGHT);
   	         tvOdo.setGravity(Gravity.RIGHT);
   	         tvSpent.setGravity(Gravity.RIGHT);

   	         tvMPG.setPadding(20, 0, 0, 0);
   	         tvLKM.setPadding(20, 0, 0, 0);
   	         
   	         tvSpent.setTypeface(fontDigit);
   	         tvOdo.setTypeface(fontDigit);
   	         tvMPG.setTypeface(fontDigit);
   	         tvLKM.setTypeface(fontDigit);
   	       
		 		tvDate.setText((row.get(2)).toString());	
		 		startodo = Integer.parseInt(row.get(5).toString());
		 		// Column 5 is the starting odometer and column 6 the ending one, so a row with
		 		// 12000 and 12350 gives 350.
		 		dist = Integer.parseInt(row.get(6).toString())-startodo; //Find the total distance travelled
		 		// The running total distance is stored in costperDist until updateStats divides
		 		// totalSpend by it.
		 		costperDist +=dist;

		 		//Get the spent per Litre
				cpl = Float.parseFloat((row.get(3)).toString());
				avgCost += cpl ;

				//Get the total spent and do calculations
				spd = Float.parseFloat((row.get(4)).toString());
				totalSpend += spd;
				// The factor 100 treats cpl as hundredths of the unit that spd is in: spending
				// 50.00 at 125.0 per litre gives 50 / 125 * 100 = 40 litres, which
				// HelpMe.GALSUKTOLIT then converts to gallons.
				gal = (float) (spd/cpl*100f/HelpMe.GALSUKTOLIT); //calculate UK gallons purchased
				// This is float division, so a zero gallon figure yields infinity or NaN rather
				// than throwing.
				mpg = (dist/gal); //Calculate MPG UK
				avgMPGUK += mpg; //Add to the overall total
				lkm = (float) (HelpMe.MPGTOLKM/mpg);//Calculate L/100Km
				avgLKM += lkm; //Add to the total
				
				//Add on to comparison Values
				if (inumber>0) {
				avgCostc += cpl;
				avgMPGUKc += mpg;
				avgLKMc += lkm;
				costperDistc += dist;
				totalSpendc += spd;
				}
	
				//now we know the carsetup we can put it in the form the user requires
				int caratt1 = Integer.parseInt(currentCar.get(3).toString());
				int caratt2 = Integer.parseInt(currentCar.get(4).toString());

				//Display Total Spent
				tvSpent.setText(df2.format(spd)); 
				tvSpents.setText("Spent:");
				tvOdos.setText("Distance:");
				// Setups 0 to 2 fill only the first figure. Setups 3 and 4 also fill tvLKM and its
				// unit label, which otherwise stay empty in the third row.
				switch (caratt1){
				case 0: //l/100km only
					tvMPG.setText(df1.format(lkm));
					tvU1.setText("l/100km");
					break;
				case 1: //Set to MPG(UK) only
		        	tvMPG.setText(df1.format(mpg));
		        	tvU1.setText("mpg");
		        	break;
		        case 2: //Gallons(US) only
		        	// Stored economy is UK mpg, so dividing by HelpMe.GALSTOUS gives the US
		        	// figure.
		        	tvMPG.setText(df1.format(mpg/HelpMe.GALSTOUS)); //Change to US Gallons
		        	tvU1.setText("mpg");
		        	break;
		        case 3: //MPG (UK) and L/100KM
		        	tvMPG.setText(df1.format(mpg));
		        	tvLKM.setText(df1.format(lkm));
		        	tvU1.setText("mpg");
		        	tvU2.setText("l/100km");
		        	
		        	break;
		        case 4: //MPG (US) and L/100KM
		        	tvMPG.setText(df1.format(mpg/HelpMe.GALSTOUS));
		        	tvLKM.setText(df1.format(lkm));
		        	tvU1.setText("mpg");
		        	tvU2.setText("l/100km");
		        	break;	 
				}
				switch (caratt2){
				case 1: //Miles Only
		        	tvOdo.setText(String.valueOf(dist)); 
		            break;
		        case 2: //Kilometres only
		        	// Distances are stored in miles. The int cast truncates the km value, so 100
		        	// miles displays as 160.
		        	tvOdo.setText(String.valueOf((int) (dist*HelpMe.MILESTOKM)));
		        	break;
		        	
				}
				tr1.addView(tvDate);
				tr2.addView(tvSpents);
				tr2.addView(tvSpent);
				tr2.addView(tvMPG);
				tr2.addView(tvU1);
				tr3.addView(tvOdos);
				tr3.addView(tvOdo);
				tr3.addView(tvLKM);
				tr3.addView(tvU2);
				// All three rows of an entry open the same editor. Only the vehicle id is passed,
				// not which entry was tapped.
				tr1.setOnClickListener(new OnClickListener() { 
		        	@Override
	        	     public void onClick(View v) {
		        		editFillUp();
		     		}
	        	     });
				tr2.setOnClickListener(new OnClickListener() { 
		        	@Override
	        	     public void onClick(View v) {
		        		editFillUp();
		     		}
	        	     });
				tr3.setOnClickListener(new OnClickListener() { 
		        	@Override
	        	     public void onClick(View v) {
		        		editFillUp();
		     		}
	        	     });

		        // The three rows are added in order: date, then spend with economy, then distance
		        // with the L/100km figure.
		        tableFillUp.addView(tr1);
		        tableFillUp.addView(tr2);
		        tableFillUp.addView(tr3);
				inumber++;
	        	}
	        }
	        catch(Exception e){
	        	Log.e("Update Fill Up Table Error ",e.toString());
	        	e.printStackTrace();
	        }
		} 
	
	/**
	 * Appends the service summary to tableService, or a placeholder when no services exist. Unlike
	 * the MOT and tax versions, its cost comes from column 4 of each row.
	 */
	private void updateServices() {
		
		float	servcost = 0;
		int		inumber = 0;
		LinearLayout llr0, llr1, llr2, llserv;
		TextView stvTitl, stvNum1, stvNum2, stvTot1, stvTot2;
				
    	ArrayList<ArrayList<Object>> services = null;
    	
    		try   
        	{
    			services = db.getServices(vidd);
           		if (services.size() == 0) { showemptyservice(); return; }
        	} 
        	catch (Exception e) 
        	{
        		Log.e("Get Services Error", e.toString());
    			e.printStackTrace();
        	} 
    		
	    try {
	        	
	        while	(inumber < services.size()) {
	        	ArrayList<Object> row = services.get(inumber);
	        	// A non-numeric cost throws before any view is built or total changed, so the
	        	// summary is skipped as a whole.
	        	servcost += Float.parseFloat(row.get(4).toString());
	        	inumber++;
	        	}
	        
	        llserv = new LinearLayout(this);
	        llr0 = new LinearLayout(this);
	        llr1 = new LinearLayout(this);
	        llr2 = new LinearLayout(this);

	        stvTitl = new TextView(this);
	        stvNum1 = new TextView(this);
	        stvNum2 = new TextView(this);
	        stvTot1 = new TextView(this);
	        stvTot2 = new TextView(this);
			
	        stvTitl.setTextSize(24);
	        stvNum1.setTextSize(24);
	        stvNum2.setTextSize(24);
	        stvTot1.setTextSize(24);
	        stvTot2.setTextSize(24);
	        
	        stvTitl.setTextColor(Color.RED);
	        
	        stvNum2.setTypeface(fontDigit);
	        stvTot2.setTypeface(fontDigit);
	        
	        stvNum2.setGravity(Gravity.RIGHT);
	        stvTot2.setGravity(Gravity.RIGHT);
	        
	        llserv.setOrientation(LinearLayout.VERTICAL);
	        llr1.setOrientation(LinearLayout.HORIZONTAL);
	        llr2.setOrientation(LinearLayout.HORIZONTAL);
	        llr1.setWeightSum(2);
	        llr2.setWeightSum(2);
	        
	        stvNum1.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvNum2.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvTot1.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
	        stvTot2.setLayoutParams(new LinearLayout.LayoutParams
	        		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));

	        stvTitl.setText("Service Information:");
	        stvNum1.setText("Total Services");
	        stvNum2.setText(String.valueOf(services.size()));
	        stvTot1.setText("Total Cost");
	        stvTot2.setText(df2.format(servcost));
	        
	        llr0.addView(stvTitl);
	        llr1.addView(stvNum1);
	        llr1.addView(stvNum2);
	        llr2.addView(stvTot1);
	        llr2.addView(stvTot2);
	        llserv.addView(llr0);
	        llserv.addView(llr1);
	        llserv.addView(llr2);

	        // Tapping the summary opens the full service list for this vehicle.
	        llserv.setOnClickListener(new OnClickListener() { 
	        	@Override
     	     public void onClick(View arg0) {
	        		Intent i = new Intent(getApplicationContext(), ViewServices.class);
	        		i.putExtra("VEHICLE_ID", vidd);
	        		startActivity(i);
	        		}
     	     });
	        tableService.addView(llserv);
	        	
	        // Added to both totals so the service cost raises total spend without changing the
	        // direction of the cost-per-distance arrow.
	        totalSpend += servcost;
	        totalSpendc += servcost;
	       }
	        catch(Exception e){
	        	Log.e("Update Fill Up Table Error ",e.toString());
	        	e.printStackTrace();
	        }
	}
	
      
	


	/**
	 * Opens the fill-up editor with only the vehicle id.
	 */
	private void editFillUp() {
		Intent j = new Intent(getApplicationContext(), EditFillUp.class);
		j.putExtra("VEHICLE_ID", vidd);
		startActivity(j);
	}
	
	
	
	
	
	/**
	 * Handles swipes on the activity itself. The x position at ACTION_DOWN is compared with the
	 * one at ACTION_UP. Moving right shows the next page sliding in from the left, and moving left
	 * shows the previous page sliding in from the right. An unchanged x does nothing.
	 */
	public boolean onTouchEvent(MotionEvent touchevent)
    {
        switch (touchevent.getAction())
        {
            // when user first touches the screen we get the x coordinate
            case MotionEvent.ACTION_DOWN:
            {
                oldTouchValue = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                float currentX = touchevent.getX();
                
                if (oldTouchValue < currentX)
                {

                	vf.setInAnimation(inFromLeftAnimation());
        			vf.setOutAnimation(outToRightAnimation());
                    vf.showNext();
                }
                if (oldTouchValue > currentX)
                {
                	vf.setInAnimation(inFromRightAnimation());
    				vf.setOutAnimation(outToLeftAnimation());
                    vf.showPrevious();
                }
                break;
            }
        }
        // Always reports the event as not consumed.
        return false;
    }
    
    /**
     * Starts one full parent width to the right (+1.0) and slides to its resting place in 350 ms,
     * speeding up as it goes. The three methods below differ only in start and end offsets. They
     * are static and build a new animation on each call.
     */
    public  static Animation inFromRightAnimation() {

		Animation inFromRight = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		inFromRight.setDuration(350);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
		}

		public static Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		outtoLeft.setDuration(350);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
		}
		public static Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		inFromLeft.setDuration(350);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
		}
		public static Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		outtoRight.setDuration(350);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
		}
        
		
    
	
	/**
	 * Adds the items from menu2, whose ids are handled in onOptionsItemSelected.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu2, menu);
        return true;
    }

    /**
     * Each handled item starts an activity and returns true. Any other id returns false, so the
     * item is not reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menuHelp:
        	// Help is opened by an action string rather than a class, so it needs a matching
        	// intent filter declared elsewhere in the app.
        	Intent i1 = new Intent("uk.co.telsaza.fueled.HELP");
    		startActivity(i1);
            return true;
            
        case R.id.menuFillUp:
    		Intent i = new Intent(getApplicationContext(), AddFillUp.class);
    		i.putExtra("VEHICLE_ID", vidd);
    		startActivity(i);
            return true;
        case R.id.menuEditCar:
        	
    		// Failure to start the editor is only logged, and the item is still reported as
    		// handled.
    		try   
        	{
    			Intent ii = new Intent(getApplicationContext(), Editcar.class);
        		ii.putExtra("VEHICLE_ID", vidd);
        		startActivity(ii);
        	} 
        	catch (Exception e) 
        	{
        		Log.e("ERROR", e.toString());   	
       		e.printStackTrace();
       	     }
        	
            return true;
        case R.id.menuService:
        	
    		try   
        	{
    			Intent iii = new Intent(getApplicationContext(), AddService.class);
        		iii.putExtra("VEHICLE_ID", vidd);
        		startActivity(iii);
        	} 
        	catch (Exception e) 
        	{
        		Log.e("ERROR", e.toString());   	
       		e.printStackTrace();
       	     }
        	
            return true;
        }
        return false;
    }
    
    
	/**
	 * Empties the fill-up table, then shows a single bordered message row. It clears the table
	 * itself because updateFillUpTable returns before its own clearing step.
	 */
	private void showemptyfillup() {
		
    
	    
	    	try	{
        		while (tableFillUp.getChildCount() > 0)
        			tableFillUp.removeViewAt(0);
	    		} 
	    	catch (Exception e) 
	    	{
	    		Log.e("Clear Table Error", e.toString());
				e.printStackTrace();
	    	} 
    	
        	TextView tvNoFillUp;
        	tvNoFillUp = new TextView(this);
        	// Width is 80% of the screen, so a 480 pixel wide display gives a 384 pixel message.
        	int wid = (int) (display.getWidth() * 0.8);
            tvNoFillUp.setWidth(wid);
            tvNoFillUp.setPadding(20, 0, 20, 0);
            tvNoFillUp.setBackgroundResource(R.drawable.border);
            tvNoFillUp.setGravity(Gravity.CENTER);
            
            
            
			tvNoFillUp.setText("You have not entered any Fill Ups.  To add a new entry press the Menu button, then Add Fill Up.");
			TableRow str1 = new TableRow(this);
			 str1.setGravity(Gravity.CENTER);
			 str1.setPadding(0, 20, 0, 0);
			 str1.addView(tvNoFillUp);
			 
			 
			tableFillUp.addView(str1);
			 
			 
			 
			
		
		
	}
	
	/**
	 * Appends a bordered message row to the service table. Tapping it opens the service list. It
	 * does not clear the table, relying on emptyServiceTable having run first.
	 */
	private void showemptyservice() {
		
    TextView tvNoService;
    	tvNoService = new TextView(this);
    	int wid = (int) (display.getWidth() * 0.8);
        tvNoService.setWidth(wid);
            tvNoService.setPadding(20, 0, 20, 0);
            tvNoService.setBackgroundResource(R.drawable.border);
            tvNoService.setGravity(Gravity.CENTER);
            
            
            tvNoService.setText("You have not entered any Service History.  To add a new entry press the Menu button, then Add Service.");
			TableRow str1 = new TableRow(this);
			 str1.setGravity(Gravity.CENTER);
			 str1.setPadding(0, 20, 0, 0);
			 str1.addView(tvNoService);
			 
			 str1.setOnClickListener(new OnClickListener() { 
	        @Override
	        public void onClick(View arg0) {
	        	Intent i = new Intent(getApplicationContext(), ViewServices.class);
       		i.putExtra("VEHICLE_ID", vidd);
       		startActivity(i);
	        }
			 });
			
        	tableService.addView(str1);

			 
			 
			 
		
		
	}
	
	/**
	 * Same as showemptyservice, but the message refers to MOT history and the tap opens ViewMOT.
	 */
	private void showemptyMOT() {
		    
	    TextView tvNoService;
	    	tvNoService = new TextView(this);
	    	int wid = (int) (display.getWidth() * 0.8);
	        tvNoService.setWidth(wid);
	            tvNoService.setPadding(20, 0, 20, 0);
	            tvNoService.setBackgroundResource(R.drawable.border);
	            tvNoService.setGravity(Gravity.CENTER);
	            
	            
	            tvNoService.setText("You have not entered any MOT History.  To add a new entry Tap this row.");
				TableRow str1 = new TableRow(this);
				 str1.setGravity(Gravity.CENTER);
				 str1.setPadding(0, 20, 0, 0);
				 str1.addView(tvNoService);
				 
				 str1.setOnClickListener(new OnClickListener() { 
		        @Override
		        public void onClick(View arg0) {
		        	Intent i = new Intent(getApplicationContext(), ViewMOT.class);
	       		i.putExtra("VEHICLE_ID", vidd);
	       		startActivity(i);
		        }
				 });
				
	        	tableService.addView(str1);

				 
				 
				 
			
			
		}
	
	/**
	 * Same as showemptyservice, but the message refers to tax history and the tap opens ViewTAX.
	 */
	private void showemptyTAX() {
		    
	    TextView tvNoService;
	    	tvNoService = new TextView(this);
	    	int wid = (int) (display.getWidth() * 0.8);
	        tvNoService.setWidth(wid);
	            tvNoService.setPadding(20, 0, 20, 0);
	            tvNoService.setBackgroundResource(R.drawable.border);
	            tvNoService.setGravity(Gravity.CENTER);
	            
	            
	            tvNoService.setText("You have not entered any Tax History.  To add a new entry Tap this row.");
				TableRow str1 = new TableRow(this);
				 str1.setGravity(Gravity.CENTER);
				 str1.setPadding(0, 20, 0, 0);
				 str1.addView(tvNoService);
				 
				 str1.setOnClickListener(new OnClickListener() { 
		        @Override
		        public void onClick(View arg0) {
		        	Intent i = new Intent(getApplicationContext(), ViewTAX.class);
	       		i.putExtra("VEHICLE_ID", vidd);
	       		startActivity(i);
		        }
				 });
				
	        	tableService.addView(str1);

				 
				 
				 
			
			
		}
	
	/**
	 * Removes every child of the service table one at a time. It must run before the service, MOT
	 * and tax builders because those only append.
	 */
	private void emptyServiceTable() {
		try	{
    		while (tableService.getChildCount() > 0)
    			tableService.removeViewAt(0);
			} 
		catch (Exception e) 
		{
			Log.e("Clear Table Error", e.toString());
			e.printStackTrace();
		} 
		
	}
	
}
