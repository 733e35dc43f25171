/*
 * Lists the stored fill-ups of one vehicle, passed as a VEHICLE_ID string extra, as a table with
 * three rows per fill-up. A DBAdapter opened in onCreate serves each query until onDestroy closes
 * it. updateTable runs at the end of onCreate and again in onResume, and it clears the table
 * before rebuilding it, so neither the two calls at start-up nor a return from AddFillUp leaves
 * duplicate rows. Both arrow images open Showcar for the same vehicle, and the options menu opens
 * AddFillUp.
 */
package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Fillups extends Activity {

	TableLayout tableFillUp;
	Typeface fontDigit;
	
	ImageView ivLeft;
	ImageView ivRight;
	
	int width;
	int height;
	
	String vidd;
	int vid;

	DBAdapter db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fillups);

		db = new DBAdapter(this);
		db.open();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			vidd = extras.getString("VEHICLE_ID");
		}
		Toast toast = Toast.makeText(getApplicationContext(), "FU " + vidd, Toast.LENGTH_LONG);
		toast.show();
		// vid needs a numeric id, but updateTable queries with the string vidd.
		vid = Integer.parseInt(vidd);
		// setupViews must run before setupImages and updateTable, which use the image and table
		// fields it assigns.
		setupViews();
		setupImages() ;
		updateTable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each return, so a fill-up added through the menu shows.
		updateTable();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
	
	private void setupImages() {
		ivLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Showcar.class);
				i.putExtra("VEHICLE_ID", vidd);
				startActivity(i);		
			}
		});
		ivRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Showcar.class);
				i.putExtra("VEHICLE_ID", vidd);
				startActivity(i);	
			}
		});
	}

	private void updateTable() {
		try {
			// The count is taken once because each removal shrinks the child list, and always
			// removing index 0 empties the table.
			final int count = tableFillUp.getChildCount();
			for (int i = 0; i < count; i++) {
					tableFillUp.removeViewAt(0);
				}
			Log.e("fueled","Table Cleared");
		} catch (Exception e) {
			Log.e("Clear Table Error", e.toString());
			e.printStackTrace();
		}
		Log.e("fueled","Start Try");
		try {
			Log.e("fueled","Try");
			
			// Each row is read by position: 2 is the date, 3 the price per litre, 4 the spend, 5
			// the start odometer and 6 the end odometer.
			ArrayList<ArrayList<Object>> data = db.getAllFillUps(vidd);
			Log.e("fueled","FU AL" + data.size());
			for (int position = 0; position < data.size(); position++) {
				// Ids are spaced 1000 apart per fill-up, so the first fill-up gets 1001 to 1006
				// and the second gets 2001 to 2006.
				int id = ((position + 1) * 1000);
				int ot = width / 3;
				Log.e("fueled","FU Pos" + position);
				ArrayList<Object> row = data.get(position);
				Log.e("fueled","FU row");
				TableRow tr1 = new TableRow(this);
				TableRow tr2 = new TableRow(this);
				TableRow tr3 = new TableRow(this);
				Log.e("fueled","FU new TR");
				TextView tvDate = new TextView(this);
				TextView tvSpents = new TextView(this);
				TextView tvOdos = new TextView(this);
				TextView tvSpent = new TextView(this);
				TextView tvOdo = new TextView(this);
				TextView tvMPG = new TextView(this);
				tvDate.setId(id + 1);
				tvSpents.setId(id + 2);
				tvOdos.setId(id + 4);
				tvSpent.setId(id + 3);
				tvOdo.setId(id + 5);
				tvMPG.setId(id + 6);
				tvDate.setTextColor(Color.RED);
				Log.e("fueled","FU Set TV");
				Log.e("fueled","FU Set TV" + ot);
				tvDate.setTextSize(24);
				tvSpents.setTextSize(24);
				tvSpent.setTextSize(24);
				tvOdos.setTextSize(24);
				tvOdo.setTextSize(24);
				tvMPG.setTextSize(36);
				
				tvMPG.setGravity(Gravity.RIGHT);
				tvOdo.setGravity(Gravity.RIGHT);
				tvSpent.setGravity(Gravity.RIGHT);
				tvMPG.setPadding(20, 0, 0, 0);
				tvSpent.setTypeface(fontDigit);
				tvOdo.setTypeface(fontDigit);
				tvMPG.setTypeface(fontDigit);
				Log.e("fueled","FU Set Font");
				// The pattern always prints two decimals but no leading zero, so 50 shows as 50.00
				// and 0.5 as .50.
				DecimalFormat df = new DecimalFormat("###.00");
				
				tvDate.setText(row.get(2).toString());
				
				int startodo  = Integer.parseInt(row.get(5).toString());
				int endodo  = Integer.parseInt(row.get(6).toString());
				// The distance is the difference between the two odometer readings, in the unit
				// they were entered in.
				int dist = endodo-startodo;
				float cpl  = Float.parseFloat(row.get(3).toString());
				float spd  = Float.parseFloat(row.get(4).toString());
				// As in Showcar, cpl is in hundredths of the spend unit per litre: a spend of 50
				// at 125 gives 40 litres, about 8.80 UK gallons, and 300 miles over that gives 34.
				// The int cast truncates, and a spend of 0 makes dist/gal infinite, which casts to
				// Integer.MAX_VALUE.
				float gal = (float) (spd/cpl*100f/HelpMe.GALSUKTOLIT);
				int mpg = (int) (dist/gal);
				tvSpent.setText(df.format((spd*100)/100));
				tvOdo.setText(String.valueOf(dist));
				tvMPG.setText(String.valueOf(mpg));
				Log.e("fueled","FU Set Text" + tvDate.getText().toString() + "/" + tvSpent.getText().toString() + "/" + tvOdo.getText().toString());
				tvSpents.setText("Spent:");
				tvOdos.setText("Distance:");
				
				// Each fill-up takes three rows: the date alone in red, then the spend label, the
				// amount and the large mpg figure, then the distance label and its value.
				tr1.addView(tvDate);
				
				tr2.addView(tvSpents);
				tr2.addView(tvSpent);
				tr2.addView(tvMPG);
				tr3.addView(tvOdos);
				tr3.addView(tvOdo);
				
				Log.e("fueled","FU Add TVs");
				tableFillUp.addView(tr1);
				tableFillUp.addView(tr2);
				tableFillUp.addView(tr3);
				
				Log.e("fueled","FU Add Row");
			}
			Log.e("fueled","FU Complete");
		} catch (Exception e) {
			Log.e("Update Fill Up Table Error ", e.toString());
			e.printStackTrace();
		}
	}


	private void setupViews() {
		fontDigit = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGIT.TTF");
		tableFillUp = (TableLayout) findViewById(R.id.tableLayout1);
		ivLeft = (ImageView) findViewById(R.id.imageView1);
		ivRight = (ImageView) findViewById(R.id.imageView2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menuFillUp:
			// The new fill-up appears when this screen resumes, through the rebuild in onResume.
			Intent i = new Intent(getApplicationContext(), AddFillUp.class);
			i.putExtra("VEHICLE_ID", vidd);
			startActivity(i);	
			break;
		case R.id.menuService:

			break;
		default:
			// Unmatched items return false, so the framework goes on handling them.
			result = false;
		}
		return result;
	}

}
