/*
 * Holds unit conversion constants and compares day/month/year date strings that are split on
 * slashes.
 */
package uk.co.telsaza.Fueled;

import android.content.Context;

public class HelpMe {
	public static final double GALSTOUS = 1.20094;
	public static final double GALSUSTOLIT = 3.78541178;
	public static final double GALSUKTOLIT = 4.54609188;
	/**
	 * Dividing this by UK miles per gallon gives litres per 100 km.
	 */
	public static final double MPGTOLKM = 282.5;
	public static final double MILESTOKM = 1.609344;
	Context context;
	public HelpMe(Context _context) {
		this.context = _context;
	}	
	public String[] splDate(String fullDate) {
		return fullDate.split("/");
	}

	/**
	 * Returns true when ckDate is the same day as lstDate or later, comparing year, then month,
	 * then day. For example, day 5 of month 3 against day 28 of month 2 in the same year gives
	 * true. Fewer than three parts, or a part that is not a number, throws to the caller.
	 */
	public boolean checkDate(String ckDate, String lstDate) {
		boolean ok = false;
		String[] cDate = splDate(ckDate);
		String[] eDate = splDate(lstDate);

		int ckyear = Integer.parseInt(cDate[2]);
		int ckmonth = Integer.parseInt(cDate[1]);
		int ckday = Integer.parseInt(cDate[0]);

		int lsyear = Integer.parseInt(eDate[2]);
		int lsmonth = Integer.parseInt(eDate[1]);
		int lsday = Integer.parseInt(eDate[0]);
		if (ckyear >= lsyear) {
			if (ckyear > lsyear) {
				ok = true;
			} else {
				if (ckmonth >= lsmonth) {
					if (ckmonth > lsmonth) {
						ok = true;
					} else {
						if (ckday >= lsday)
							ok = true;
					}
				}
			}
		}
		return ok;
	}
}
