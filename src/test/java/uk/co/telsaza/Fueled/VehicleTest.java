/*
 * Follows a vehicle from the launcher through listing, adding with Addcar, showing in Showcar and
 * editing with Editcar. Each step checks both what the screens show and the row DBAdapter stores.
 * Each test seeds or enters its vehicle first, so it is expected at id 1. The Showcar checks cover
 * its two registration labels, its fill-up and services pages, the page flipper and the intents
 * its menu starts.
 */
package uk.co.telsaza.Fueled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.ViewFlipper;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: start, add, show and edit a vehicle, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

	@Test
	public void startListsTheVehicles() {
		// Two vehicles with different display and unit settings; the launcher lists both
		// registrations in insertion order.
		Flow.db().addVehicle("AB12 CDE", "1000", "1", "1", "1", "0", "0");
		Flow.db().addVehicle("XY34 ZZZ", "500", "0", "2", "1", "0", "0");
		Activity main = Flow.start().get();
		assertTrue(main instanceof Main);
		assertEquals("AB12 CDE XY34 ZZZ", Flow.text(main, R.id.llCars));
	}

	@Test
	public void addVehicleStoresTheFormAndTheListShowsIt() {
		ActivityController<Activity> main = Flow.start();
		shadowOf(main.get()).clickMenuItem(R.id.menuAdd);
		Activity add = Flow.next(main.get()).get();
		Flow.type(add, R.id.evCarReg, "AB12 CDE");
		Flow.type(add, R.id.evOdometer, "1000");
		((Spinner) add.findViewById(R.id.spDisplay)).setSelection(3);
		Flow.click(add, R.id.rbKm);
		Flow.click(add, R.id.rbUSG);
		Flow.click(add, R.id.cbTax);
		Flow.click(add, R.id.button1);
		assertTrue(add.isFinishing());
		// Stored as display 3, unit 2 for km, cost 3 for US gallons, MOT 0 and tax 1, with the
		// 1000 km odometer saved as 621 miles.
		assertEquals("[1, AB12 CDE, 621, 3, 2, 3, 0, 1]", Flow.db().getOneVehicle(1).toString());
		// Returning to the launcher rebuilds its list in onResume, so the new vehicle appears.
		main.pause().resume();
		assertEquals("AB12 CDE", Flow.text(main.get(), R.id.llCars));
	}

	@Test
	public void addVehicleRefusesAnEmptyRegistrationOrOdometer() {
		Activity main = Flow.start().get();
		shadowOf(main).clickMenuItem(R.id.menuAdd);
		Activity add = Flow.next(main).get();
		Flow.type(add, R.id.evOdometer, "1000");
		// A missing registration is refused with a toast.
		Flow.click(add, R.id.button1);
		assertEquals("Vehicle Reg and Odometer reading are required to add a new vehicle",
				ShadowToast.getTextOfLatestToast());
		Flow.type(add, R.id.evCarReg, "AB12 CDE");
		// A missing odometer is refused too; the form stays open and nothing is stored.
		Flow.type(add, R.id.evOdometer, "");
		Flow.click(add, R.id.button1);
		assertFalse(add.isFinishing());
		assertTrue(Flow.db().getAllVehicles().isEmpty());
	}

	@Test
	public void showVehicleShowsItsPagesAndMenu() {
		// MOT flag 1 and tax flag 0.
		Flow.db().addVehicle("AB12 CDE", "1000", "1", "1", "1", "1", "0");
		Activity show = Flow.showcar().get();
		assertTrue(show instanceof Showcar);
		assertEquals("AB12 CDE", Flow.text(show, R.id.tvPage2));
		assertEquals("AB12 CDE", Flow.text(show, R.id.tvPage2a));
		assertEquals("You have not entered any Fill Ups.  To add a new entry press the Menu button, then Add Fill Up.",
				Flow.text(show, R.id.tableLayout1));
		String services = Flow.text(show, R.id.tlServices);
		// Only the service and MOT rows appear, because the tax flag is 0.
		assertEquals(2, ((TableLayout) show.findViewById(R.id.tlServices)).getChildCount());
		assertTrue(services.contains("any Service History") && services.contains("any MOT History"));
		assertFalse(services.contains("Tax"));

		ViewFlipper vf = (ViewFlipper) show.findViewById(R.id.layoutswitcher);
		// imageView1 switches the flipper to child 2.
		Flow.click(show, R.id.imageView1);
		assertEquals(2, vf.getDisplayedChild());
		long t = SystemClock.uptimeMillis();
		// A quick rightward swipe, from x 10 to x 200 in 50 ms, leaves the flipper on child 0.
		show.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		show.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 300, 0));
		assertEquals(0, vf.getDisplayedChild());

		// Each menu item must start its screen with the vehicle id as a string extra.
		int[] items = { R.id.menuFillUp, R.id.menuEditCar, R.id.menuService };
		Class<?>[] screens = { AddFillUp.class, Editcar.class, AddService.class };
		for (int i = 0; i < items.length; i++) {
			shadowOf(show).clickMenuItem(items[i]);
			Intent started = shadowOf(show).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("1", started.getStringExtra("VEHICLE_ID"));
		}
	}

	@Test
	public void editVehicleShowsAndSavesItsValues() {
		// Display 4, km, US gallons and MOT, so the form should open with those controls set.
		Flow.db().addVehicle("AB12 CDE", "1000", "4", "2", "3", "1", "0");
		ActivityController<Activity> show = Flow.showcar();
		shadowOf(show.get()).clickMenuItem(R.id.menuEditCar);
		Activity edit = Flow.next(show.get()).get();
		assertEquals("AB12 CDE", Flow.text(edit, R.id.evCarReg));
		assertEquals(4, ((Spinner) edit.findViewById(R.id.spDisplay)).getSelectedItemPosition());
		assertTrue(((RadioButton) edit.findViewById(R.id.rbKm)).isChecked());
		assertTrue(((RadioButton) edit.findViewById(R.id.rbUSG)).isChecked());
		assertTrue(((CheckBox) edit.findViewById(R.id.cbMot)).isChecked());
		assertFalse(((CheckBox) edit.findViewById(R.id.cbTax)).isChecked());

		Flow.type(edit, R.id.evCarReg, "PL8 TWO");
		Flow.click(edit, R.id.rbMiles);
		Flow.click(edit, R.id.cbMot);
		Flow.click(edit, R.id.cbTax);
		Flow.click(edit, R.id.button1);
		assertTrue(edit.isFinishing());
		ArrayList<Object> car = Flow.db().getOneVehicle(1);
		// The unit becomes 1 and the flags swap, while the stored odometer stays at 1000.
		assertEquals("[1, PL8 TWO, 1000, 4, 1, 3, 0, 1]", car.toString());
		show.pause().resume();
		// Resuming Showcar reloads the vehicle: both labels show the new registration, and the
		// services page now has a tax row and no MOT row.
		assertEquals("PL8 TWO PL8 TWO", Flow.text(show.get(), R.id.tvPage2) + " " + Flow.text(show.get(), R.id.tvPage2a));
		String services = Flow.text(show.get(), R.id.tlServices);
		assertTrue(services.contains("any Tax History") && !services.contains("MOT"));
	}
}
