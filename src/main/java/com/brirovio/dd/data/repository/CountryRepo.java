package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.model.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The local country list: dialling code with '+', English name and ISO alpha-2 short name, sorted
 * by name. No flag art is bundled, so flag is 0.
 */
public class CountryRepo {

    /** ISO alpha-2 code followed by the dialling code, one pair per entry. */
    private static final String CODES = "AF93 AL355 DZ213 AD376 AO244 AG1268 AR54 AM374 AU61 AT43 AZ994"
            + " BS1242 BH973 BD880 BB1246 BY375 BE32 BZ501 BJ229 BT975 BO591 BA387 BW267 BR55 BN673"
            + " BG359 BF226 BI257 KH855 CM237 CA1 CV238 CF236 TD235 CL56 CN86 CO57 KM269 CG242 CD243"
            + " CR506 CI225 HR385 CU53 CY357 CZ420 DK45 DJ253 DM1767 DO1809 EC593 EG20 SV503 GQ240"
            + " ER291 EE372 SZ268 ET251 FJ679 FI358 FR33 GA241 GM220 GE995 DE49 GH233 GR30 GD1473"
            + " GT502 GN224 GW245 GY592 HT509 HN504 HK852 HU36 IS354 IN91 ID62 IR98 IQ964 IE353 IL972"
            + " IT39 JM1876 JP81 JO962 KZ7 KE254 KI686 KW965 KG996 LA856 LV371 LB961 LS266 LR231 LY218"
            + " LI423 LT370 LU352 MO853 MG261 MW265 MY60 MV960 ML223 MT356 MH692 MR222 MU230 MX52 FM691"
            + " MD373 MC377 MN976 ME382 MA212 MZ258 MM95 NA264 NR674 NP977 NL31 NZ64 NI505 NE227 NG234"
            + " KP850 MK389 NO47 OM968 PK92 PW680 PS970 PA507 PG675 PY595 PE51 PH63 PL48 PT351 PR1787"
            + " QA974 RO40 RU7 RW250 KN1869 LC1758 VC1784 WS685 SM378 ST239 SA966 SN221 RS381 SC248"
            + " SL232 SG65 SK421 SI386 SB677 SO252 ZA27 KR82 SS211 ES34 LK94 SD249 SR597 SE46 CH41"
            + " SY963 TW886 TJ992 TZ255 TH66 TL670 TG228 TO676 TT1868 TN216 TR90 TM993 TV688 UG256"
            + " UA380 AE971 GB44 US1 UY598 UZ998 VU678 VA379 VE58 VN84 YE967 ZM260 ZW263";

    private static List<Country> countries;

    public List<Country> getCountries() {
        synchronized (CountryRepo.class) {
            if (countries == null) {
                List<Country> list = new ArrayList<>();
                for (String entry : CODES.split(" ")) {
                    String iso = entry.substring(0, 2);
                    String name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
                    list.add(new Country("+" + entry.substring(2), name, iso, 0));
                }
                Collections.sort(list, (a, b) -> a.getFullName().compareToIgnoreCase(b.getFullName()));
                countries = Collections.unmodifiableList(list);
            }
        }
        return new ArrayList<>(countries);
    }

    /**
     * The countries offered for phone login when the server's list cannot be had: all of them.
     */
    public List<Country> getLoginCountry() {
        return getCountries();
    }

    /**
     * By ISO alpha-2 code (as the IP lookup gives it) or by full name (as a profile stores it).
     */
    public Country getCountry(String key) {
        for (Country country : getCountries()) {
            if (country.getShortName().equalsIgnoreCase(key) || country.getFullName().equalsIgnoreCase(key)) {
                return country;
            }
        }
        return null;
    }

    public Country getCountryForName(String name) {
        for (Country country : getCountries()) {
            if (country.getFullName().equalsIgnoreCase(name)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The dialling code may come with or without its '+'. Codes that several countries share
     * (+1, +7) give the first by name.
     */
    public Country getCountryForCode(String code) {
        String digits = code == null ? "" : code.replace("+", "");
        for (Country country : getCountries()) {
            if (country.getCode().substring(1).equals(digits)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The device locale's country, or the United States when the list lacks it.
     */
    public Country getDefaultCountry() {
        Country country = getCountry(Locale.getDefault().getCountry());
        return country != null ? country : getCountry("US");
    }

    /**
     * Upper-case first letter of the full name to the position of the first country under it.
     */
    public Map<String, Integer> getSectionIndexs(List<Country> list) {
        Map<String, Integer> indexes = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getFullName();
            String letter = name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ENGLISH);
            if (!indexes.containsKey(letter)) {
                indexes.put(letter, i);
            }
        }
        return indexes;
    }
}
