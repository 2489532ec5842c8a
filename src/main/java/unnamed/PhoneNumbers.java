package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * Phone numbers per country, through libphonenumber: the full number the presenter keeps is
 * E.164 ("+34600111222"); the form shows a country and its national number.
 */
public final class PhoneNumbers {
    public static final PhoneNumbers INSTANCE = new PhoneNumbers();
    public final PhoneNumberUtil util = PhoneNumberUtil.getInstance();

    /** A region code with its calling code. */
    public static final class Country {
        public final String code;
        public final int callingCode;

        public Country(String code, int callingCode) {
            this.code = code;
            this.callingCode = callingCode;
        }

        public String getCode() {
            return code;
        }

        public String getDisplayName() {
            // A calling code of 34 is shown as "+34".
            return "+" + callingCode;
        }

        /** No flag art ships with the app; 0 tells the form to show none. */
        public int getFlagResId() {
            return 0;
        }
    }

    /** A full number split into its country and national number. */
    public static final class Parsed {
        public final Country country;
        public final String number;

        public Parsed(Country country, String number) {
            this.country = country;
            this.number = number;
        }

        public Country getCountry() {
            return country;
        }

        public String getNumber() {
            return number;
        }
    }

    public static PhoneNumbers getInstance() {
        return INSTANCE;
    }

    /** null for a region without a calling code. */
    public Country country(String code) {
        // libphonenumber gives 0 for a region it doesn't know, and a null code is treated the
        // same. Upper-casing makes "es" and "ES" both give 34.
        int callingCode = code == null ? 0 : util.getCountryCodeForRegion(code.toUpperCase(Locale.US));
        return callingCode == 0 ? null : new Country(code.toUpperCase(Locale.US), callingCode);
    }

    /** A full number ("+..."); null when it can't be read. */
    public Parsed parse(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        try {
            // "ZZ" is the unknown region, so only text with a leading "+" and a calling code
            // parses.
            Phonenumber.PhoneNumber number = util.parse(phone, "ZZ");
            String region = util.getRegionCodeForNumber(number);
            // A number that matches no region falls back to the main region of its calling code.
            Country country = country(region != null ? region : util.getRegionCodeForCountryCode(number.getCountryCode()));
            // The national significant number drops the calling code, so "+34600111222" gives
            // "600111222".
            return country == null ? null : new Parsed(country, util.getNationalSignificantNumber(number));
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** The country with an empty number; null for an unknown code. */
    public Parsed forCountry(String countryCode) {
        Country country = country(countryCode);
        return country == null ? null : new Parsed(country, "");
    }

    /** The full number for what was typed in the country's form; empty stays empty. */
    public String format(Country country, String localNumber) {
        // localNumber must not be null.
        if (localNumber.isEmpty()) {
            return "";
        }
        try {
            // Parsed in the country's region, so "600111222" with ES becomes "+34600111222".
            return util.format(util.parse(localNumber, country.code), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // Text that libphonenumber rejects still becomes "+", the calling code and its digits,
            // so "600-111" with ES gives "+34600111".
            return "+" + country.callingCode + localNumber.replaceAll("\\D", "");
        }
    }

    /** The SIM's country, else the device locale's, else the US. */
    public static Country getDefaultCountry(Context context) {
        // getSystemService may return null; the locale is used then.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = telephony != null ? telephony.getSimCountryIso() : null;
        // A locale whose country is unknown also ends at the US.
        Country country = INSTANCE.country(code == null || code.isEmpty() ? Locale.getDefault().getCountry() : code);
        return country != null ? country : INSTANCE.country("US");
    }
}
