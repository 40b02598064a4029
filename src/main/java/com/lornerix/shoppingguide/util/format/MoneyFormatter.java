/*
 * Formats amounts through a DecimalFormat pattern of "0.##" with US symbols.
 */
package com.lornerix.shoppingguide.util.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes an amount of money with at most two decimals and no trailing zeros: 12.5 as "12.5",
 * 2048 as "2048", 3.456 as "3.46".
 */
public final class MoneyFormatter {
    private MoneyFormatter() {
    }

    public static String format(float amount) {
        // US symbols keep "." as the decimal point in every locale. The pattern has no grouping,
        // so 2048 never becomes "2,048". A new format object is made on each call.
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }
}
