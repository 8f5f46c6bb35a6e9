/*
 * Turns an English country name into a display label, which for many countries adds further text
 * after the English name. The input is compared without regard to case against a fixed chain of
 * names. The first match replaces the string, and anything unmatched comes back as given. The
 * method keeps no state and needs no instance.
 */
package app.landmarks;

/**
 * Has no fields and one static method. Adding a country means adding one more else-if branch ahead
 * of the final return.
 */
public class CountryLabels {
    /**
     * The parameter s is reassigned and returned. For a null argument every equalsIgnoreCase check
     * returns false, so null comes back as null.
     */
    public static String formatCountryName(String s) {
        // The names in the chain are all different, so branch order does not change the result.
        // Matching ignores case, and each replacement starts with the English name in its listed
        // spelling, so "austria" yields a label starting "Austria". Some branches return exactly
        // the key, which only fixes capitalisation: "usa" becomes "USA" and "bolivia" becomes
        // "Bolivia". "Trinidad" is the one key whose English part grows, becoming "Trinidad and
        // Tobago".
        if ("Albania".equalsIgnoreCase(s))
            s = "Albania \u00b7 Shqip\u00ebri \u00b7 Shqipni";
        else if ("Austria".equalsIgnoreCase(s))
            s = "Austria \u00b7 \u00d6sterreich";
        else if ("Bahrain".equalsIgnoreCase(s))
            s = "Bahrain \u00b7 \u0627\u0644\u0628\u062d\u0631\u064a\u0646\u200e";
        else if ("Bangladesh".equalsIgnoreCase(s))
            s = "Bangladesh \u00b7 \u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6";
        else if ("Belgium".equalsIgnoreCase(s))
            s = "Belgium \u00b7 Belgi\u00eb \u00b7 Belgique";
        else if ("Bolivia".equalsIgnoreCase(s))
            s = "Bolivia";
        else if ("Bosnia and Herze.".equalsIgnoreCase(s))
            s = "Bosnia and Herze. \u00b7 Bosna i Herce. \u00b7 \u0411\u0438\u0425";
        else if ("Brazil".equalsIgnoreCase(s))
            s = "Brazil \u00b7 Brasil";
        else if ("Brunei".equalsIgnoreCase(s))
            s = "Brunei";
        else if ("Bulgaria".equalsIgnoreCase(s))
            s = "Bulgaria \u00b7 \u0411\u044a\u043b\u0433\u0430\u0440\u0438\u044f";
        else if ("Chile".equalsIgnoreCase(s))
            s = "Chile";
        else if ("Costa Rica".equalsIgnoreCase(s))
            s = "Costa Rica";
        else if ("Croatia".equalsIgnoreCase(s))
            s = "Croatia \u00b7 Hrvatska";
        else if ("Ecuador".equalsIgnoreCase(s))
            s = "Ecuador";
        else if ("Egypt".equalsIgnoreCase(s))
            s = "Egypt \u00b7 \u0645\u064e\u0635\u0631\u200e";
        else if ("El Salvador".equalsIgnoreCase(s))
            s = "El Salvador";
        else if ("Finland".equalsIgnoreCase(s))
            s = "Finland \u00b7 Suomi";
        else if ("France".equalsIgnoreCase(s))
            s = "France";
        else if ("Ghana".equalsIgnoreCase(s))
            s = "Ghana";
        else if ("Gabon".equalsIgnoreCase(s))
            s = "Gabon";
        else if ("Greece".equalsIgnoreCase(s))
            s = "Greece \u00b7 \u0395\u03bb\u03bb\u03ac\u03b4\u03b1";
        else if ("Guatemala".equalsIgnoreCase(s))
            s = "Guatemala";
        else if ("Guyana".equalsIgnoreCase(s))
            s = "Guyana";
        else if ("Iceland".equalsIgnoreCase(s))
            s = "Iceland \u00b7 \u00cdsland";
        else if ("India".equalsIgnoreCase(s))
            s = "India \u00b7 \u092d\u093e\u0930\u0924";
        else if ("Indonesia".equalsIgnoreCase(s))
            s = "Indonesia";
        else if ("Iran".equalsIgnoreCase(s))
            s = "Iran \u00b7 \u0627\u06cc\u0631\u0627\u0646\u200e";
        else if ("Ireland".equalsIgnoreCase(s))
            s = "Ireland \u00b7 \u00c9ire ";
        else if ("Israel".equalsIgnoreCase(s))
            s = "Israel \u00b7 \u05d9\u05b4\u05e9\u05b0\u05c2\u05e8\u05b8\u05d0\u05b5\u05dc \u00b7 \u0625\u0650\u0633\u0652\u0631\u064e\u0627\u0626\u0650\u064a\u0644\u064f";
        else if ("Italy".equalsIgnoreCase(s))
            s = "Italy \u00b7 Italia";
        else if ("Jamaica".equalsIgnoreCase(s))
            s = "Jamaica";
        else if ("Kuwait".equalsIgnoreCase(s))
            s = "Kuwait \u00b7 \u062f\u0648\u0644\u0629 \u0627\u0644\u0643\u0648\u064a\u062a";
        else if ("Lebanon".equalsIgnoreCase(s))
            s = "Lebanon \u00b7 \u0644\u0628\u0646\u0627\u0646\u200e";
        else if ("Lithuania".equalsIgnoreCase(s))
            s = "Lithuania \u00b7 Lietuva";
        else if ("Macedonia".equalsIgnoreCase(s))
            s = "Macedonia \u00b7 \u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0438\u0458\u0430";
        else if ("Madagascar".equalsIgnoreCase(s))
            s = "Madagascar \u00b7 Madagasikara";
        else if ("Malaysia".equalsIgnoreCase(s))
            s = "Malaysia";
        else if ("Morocco".equalsIgnoreCase(s))
            s = "Morocco \u00b7 \u0627\u0644\u0645\u064e\u063a\u0631\u0650\u0628\u200e";
        else if ("Myanmar".equalsIgnoreCase(s))
            s = "Myanmar \u00b7 \u1019\u103c\u1014\u103a\u1019\u102c\u1014\u102d\u102f\u1004\u103a\u1004\u1036";
        else if ("Nepal".equalsIgnoreCase(s))
            s = "Nepal \u00b7 Nep\u0101l \u00b7 \u0928\u0947\u092a\u093e\u0932";
        else if ("Netherlands".equalsIgnoreCase(s))
            s = "Netherlands \u00b7 Nederland";
        else if ("Nicaragua".equalsIgnoreCase(s))
            s = "Nicaragua";
        else if ("Pakistan".equalsIgnoreCase(s))
            s = "Pakistan \u00b7 \u067e\u0627\u06a9\u0650\u0633\u062a\u0627\u0646\u202c\u200e";
        else if ("Palestine".equalsIgnoreCase(s))
            s = "Palestine \u00b7 \u0641\u0644\u0633\u0637\u064a\u0646";
        else if ("Paraguay".equalsIgnoreCase(s))
            s = "Paraguay \u00b7 Paragu\u00e1i";
        else if ("Peru".equalsIgnoreCase(s))
            s = "Peru \u00b7 Per\u00fa \u00b7 Piruw";
        else if ("Philippines".equalsIgnoreCase(s))
            s = "Philippines \u00b7 Pilipinas";
        else if ("Poland".equalsIgnoreCase(s))
            s = "Poland \u00b7 Polska";
        else if ("Portugal".equalsIgnoreCase(s))
            s = "Portugal";
        else if ("Romania".equalsIgnoreCase(s))
            s = "Romania \u00b7 Rom\u00e2nia";
        else if ("Russia".equalsIgnoreCase(s))
            s = "Russia \u00b7 \u0420\u043e\u0441\u0441\u0438\u0301\u044f";
        else if ("Saudi Arabia".equalsIgnoreCase(s))
            s = "Saudi Arabia \u00b7 \u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629";
        else if ("Serbia".equalsIgnoreCase(s))
            s = "Serbia \u00b7 \u0421\u0440\u0431\u0438\u0458\u0430 \u00b7 Srbija";
        else if ("Singapore".equalsIgnoreCase(s))
            s = "Singapore \u00b7 Singapura \u00b7 \u65b0\u52a0\u5761 \u00b7 \u0b9a\u0bbf\u0b99\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0bc2\u0bb0\u0bcd";
        else if ("Slovenia".equalsIgnoreCase(s))
            s = "Slovenia \u00b7 Slovenija";
        else if ("Switzerland".equalsIgnoreCase(s))
            s = "Switzerland \u00b7 Schweiz \u00b7 Suisse \u00b7 Svizzera";
        else if ("Sweden".equalsIgnoreCase(s))
            s = "Sweden \u00b7 Sverige";
        else if ("Syria".equalsIgnoreCase(s))
            s = "Syria \u00b7 \u0633\u0648\u0631\u064a\u0627\u200e";
        else if ("Taiwan".equalsIgnoreCase(s))
            s = "Taiwan \u00b7 \u4e2d\u83ef\u6c11\u570b";
        else if ("Thailand".equalsIgnoreCase(s))
            s = "Thailand \u00b7 \u0e1b\u0e23\u0e30\u0e40\u0e17\u0e28\u0e44\u0e17\u0e22";
        else if ("Trinidad".equalsIgnoreCase(s))
            s = "Trinidad and Tobago";
        else if ("Turkey".equalsIgnoreCase(s))
            s = "Turkey \u00b7 T\u00fcrkiye";
        else if ("UK".equalsIgnoreCase(s))
            s = "UK";
        else if ("USA".equalsIgnoreCase(s))
            s = "USA";
        else if ("Venezuela".equalsIgnoreCase(s))
            s = "Venezuela";
        // Returns either the replacement or the untouched input. There is no trimming, so an input
        // with surrounding spaces such as " Austria " matches no branch and is returned as passed.
        return s;
    }
}
