/*
 * Lists each stored vehicle's registration as a tappable row. A tap starts Showcar with that
 * vehicle's id, and the Add menu item starts Addcar. The adapter opened in onCreate stays open
 * until onDestroy, and onResume rebuilds the list from it each time the screen comes back.
 */
package uk.co.telsaza.Fueled;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The launcher: one row per vehicle, showing its registration. A tap opens Showcar for that
 * vehicle, and the menu's Add Vehicle opens Addcar.
 */
public class Main extends Activity {
	DBAdapter db;
	LinearLayout llCars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		db = new DBAdapter(this);
		db.open();
		llCars = (LinearLayout) findViewById(R.id.llCars);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first stops rows doubling up when onResume runs again after Addcar or Showcar.
		llCars.removeAllViews();
		for (ArrayList<Object> row : db.getAllVehicles()) {
			// Column 0 is the Long id, passed on as a string extra such as "1"; column 1 is the
			// registration.
			final String vidd = row.get(0).toString();
			TextView tvCar = new TextView(this);
			tvCar.setTextSize(24);
			tvCar.setText(row.get(1).toString());
			tvCar.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), Showcar.class);
					i.putExtra("VEHICLE_ID", vidd);
					startActivity(i);
				}
			});
			llCars.addView(tvCar);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuAdd) {
			startActivity(new Intent(getApplicationContext(), Addcar.class));
			return true;
		}
		// Other items are left to the default handling.
		return false;
	}
}
