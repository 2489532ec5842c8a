package unnamed;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The regions a phone number can belong to (all that libphonenumber knows), in the order of their
 * country names in the device language. Built once on first use.
 */
public final class Regions {
    /**
     * Built lazily by sorted(), which is synchronized so only one instance is built.
     */
    public static Regions instance;

    public final List<Region> all = new ArrayList<>();
    public final Map<String, Region> byCode = new HashMap<>();

    /** A region by its ISO 3166 code, e.g. "ES". */
    public static final class Region {
        public final String code;

        public Region(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public Regions() {
        for (String code : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            Region region = new Region(code);
            all.add(region);
            byCode.put(code, region);
        }
        // Uses the default locale at first build, so a later change of device language leaves the
        // order as it was.
        Collator collator = Collator.getInstance();
        Collections.sort(all, (a, b) -> collator.compare(new Locale("", a.code).getDisplayCountry(), new Locale("", b.code).getDisplayCountry()));
    }

    /** The regions sorted by name. */
    public static synchronized Regions sorted() {
        if (instance == null) {
            instance = new Regions();
        }
        return instance;
    }

    /**
     * Returns the shared list itself; callers must not change it.
     */
    public List<Region> getAll() {
        return all;
    }

    /** null for an unknown code. */
    public Region findByCode(String code) {
        // Locale.US keeps the upper-casing free of locale-specific rules, so "es" finds "ES" on
        // any device.
        return code == null ? null : byCode.get(code.toUpperCase(Locale.US));
    }
}
