/*
 * Checks DBAdapter directly against the row lists that the screens depend on. Ids are asserted
 * from 1, so each test expects to start from an empty database.
 */
package uk.co.telsaza.Fueled;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The row shapes and rules that the screens read DBAdapter by. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

	@Test
	public void fillUpsComeNewestFirstWithWholeOdometersForTheirVehicleOnly() {
		DBAdapter db = Flow.db();
		db.addVehicle("AB12 CDE", "1000", "1", "2", "1", "0", "0");
		db.addVehicle("XY34 ZZZ", "500", "1", "1", "1", "0", "0");
		db.addFillUp("1", "1/3/2012", "125", "50", "1000", "1300");
		db.addFillUp("2", "2/3/2012", "130", "20", "500", "600");
		db.addFillUp("1", "9/3/2012", "1.0998", "40", "1300", "1500");
		// Id 3 is vehicle 1's second fill-up. Editing its end reading to "1555.62" brings out the
		// odometer cast, and vehicle 2's row is filtered out.
		db.editFillUp(3, "1", "10/3/2012", "1.1", "41", "1300", "1555.62");
		ArrayList<ArrayList<Object>> fills = db.getAllFillUps("1");
		assertEquals("[[3, 1, 10/3/2012, 1.1, 41, 1300, 1555], [1, 1, 1/3/2012, 125, 50, 1000, 1300]]",
				fills.toString());
		// The id column must come back as Long, not String.
		assertEquals(Long.class, fills.get(0).get(0).getClass());
	}

	@Test
	public void servicesAreEditedAndDeletedById() {
		DBAdapter db = Flow.db();
		db.addService("1", "1/3/2012", "Oil", "45");
		db.addService("1", "2/4/2012", "Tyres", "120.50");
		db.editService(1, "1", "3/3/2012", "Oil and filter", "55");
		assertEquals("[1, 1, 3/3/2012, Oil and filter, 55]", db.getOneService(1).toString());
		// Deleting the "Tyres" row leaves only the edited oil service for vehicle 1.
		db.deleteService(2);
		assertEquals(1, db.getServices("1").size());
	}

	@Test
	public void motAndTaxRecordsAreKeptApartAndDeleteOneMotRemovesEither() {
		DBAdapter db = Flow.db();
		db.addMOT("1", "1/3/2012", "54.85");
		db.addTAX("1", "2/3/2012", "120");
		db.addTAX("2", "2/3/2012", "200");
		// Id 2 is vehicle 1's tax record, so the edit changes its date and cost, while vehicle 2's
		// tax record at id 3 is left alone.
		db.editTAX(2, "1", "5/3/2012", "125");
		assertEquals("[[1, 1, 1/3/2012, 54.85]]", db.getAllMOTs("1").toString());
		assertEquals("[[2, 1, 5/3/2012, 125]]", db.getAllTAXs("1").toString());
		assertEquals("[2, 1, 5/3/2012, 125]", db.getOneTAX(2).toString());
		// Id 2 is a tax record, yet deleteOneMOT removes it and leaves the MOT in place.
		db.deleteOneMOT(2);
		assertEquals(0, db.getAllTAXs("1").size());
		assertEquals(1, db.getAllMOTs("1").size());
	}
}
