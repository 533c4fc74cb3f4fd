package app.game.shooter;

import java.util.HashMap;

/**
 * Table of coefficient arrays, keyed by "first_second" pairs such as "1_2" or "6_11".
 * Unknown pairs fall back to the "1_2" entry.
 */
public class CoefficientTable {

    /**
     * Maps each "a_b" key to the array built for it in buildTables. The constructor fills it, and
     * each later initialize call puts fresh arrays over the same thirty keys.
     */
    HashMap<String,float[]> table = new HashMap<String,float[]>();

    /**
     * Each field holds the same array object that buildTables stores under the matching key, so
     * writing into coeffs12 also changes what getCoefficients(1, 2) returns. The names run the
     * digits together: coeffs510 holds the "5_10" array and coeffs611 the "6_11" array.
     */
    float[] coeffs12,coeffs13,coeffs14,coeffs15,coeffs16,coeffs23,coeffs24,coeffs25,coeffs26,coeffs27,coeffs34,coeffs35,coeffs36,coeffs37,coeffs38;
    /**
     * Holds the arrays for groups 4 to 6 and shares them with the map in the same way as the
     * fields above.
     */
    float[] coeffs45,coeffs46,coeffs47,coeffs48,coeffs49,coeffs56,coeffs57,coeffs58,coeffs59,coeffs510,coeffs67,coeffs68,coeffs69,coeffs610,coeffs611;

    /**
     * Builds the table at once, so a constructed instance never has an empty map and the "1_2"
     * fallback exists from the start.
     */
    public CoefficientTable() {
        initialize();
    }

    /**
     * Builds one array per "a_b" key, with a from 1 to 6 and b from a+1 to a+5. Group a reads a+1
     * series from p, and the column read is k = b - a. Each array holds b entries, every value
     * scaled by p.scale.
     */
    private void buildTables( Params p ) {
        // For k = 1 there is no ramp: entry 0 is seriesNo1[1] and entry 1 adds seriesNo2[1]. With
        // the default Params, seriesNo1[1] = 85 - 7 = 78 and seriesNo2[1] = 15 + 7 = 22, giving
        // {7800, 10000}. This is also the array getCoefficients returns for any unknown pair.
        coeffs12 = new float[] {p.seriesNo1[1]*p.scale,(p.seriesNo1[1]+p.seriesNo2[1])*p.scale};
        // For k of 2 or more, the first k entries ramp linearly up to the first series value,
        // i*v/k for i = 1..k. Each entry after that is a running sum that adds one more series.
        // Here v = seriesNo1[2] = 83, so the array is {4150, 8300, (83 + 17) * 100 = 10000}.
        coeffs13 = new float[] {p.seriesNo1[2]/2f*p.scale,p.seriesNo1[2]*p.scale,(p.seriesNo1[2]+p.seriesNo2[2])*p.scale};
        // Ramps in thirds: 84 becomes 2800, 5600 and 8400, then 84 + 16 = 100 gives 10000.
        coeffs14 = new float[] {p.seriesNo1[3]/3f*p.scale,p.seriesNo1[3]*2f/3f*p.scale,p.seriesNo1[3]*p.scale,(p.seriesNo1[3]+p.seriesNo2[3])*p.scale};
        coeffs15 = new float[] {p.seriesNo1[4]/4f*p.scale,p.seriesNo1[4]*2f/4f*p.scale,p.seriesNo1[4]*3f/4f*p.scale,p.seriesNo1[4]*p.scale,(p.seriesNo1[4]+p.seriesNo2[4])*p.scale};
        coeffs16 = new float[] {p.seriesNo1[5]/5f*p.scale,p.seriesNo1[5]*2f/5f*p.scale,p.seriesNo1[5]*3f/5f*p.scale,p.seriesNo1[5]*4f/5f*p.scale,p.seriesNo1[5]*p.scale,(p.seriesNo1[5]+p.seriesNo2[5])*p.scale};
        // Group 2 uses three series, so the single ramp entry is followed by two running sums.
        // With the defaults, seriesNo3[1] = 86 - 7 - 4 = 75, seriesNo4[1] = 21 and seriesNo5[1] =
        // 4, giving {7500, 9600, 10000}.
        coeffs23 = new float[] {p.seriesNo3[1]*p.scale,(p.seriesNo3[1]+p.seriesNo4[1])*p.scale,(p.seriesNo3[1]+p.seriesNo4[1]+p.seriesNo5[1])*p.scale};
        coeffs24 = new float[] {p.seriesNo3[2]/2f*p.scale,p.seriesNo3[2]*p.scale,(p.seriesNo3[2]+p.seriesNo4[2])*p.scale,(p.seriesNo3[2]+p.seriesNo4[2]+p.seriesNo5[2])*p.scale};
        coeffs25 = new float[] {p.seriesNo3[3]/3f*p.scale,p.seriesNo3[3]*2f/3f*p.scale,p.seriesNo3[3]*p.scale,(p.seriesNo3[3]+p.seriesNo4[3])*p.scale,(p.seriesNo3[3]+p.seriesNo4[3]+p.seriesNo5[3])*p.scale};
        coeffs26 = new float[] {p.seriesNo3[4]/4f*p.scale,p.seriesNo3[4]*2f/4f*p.scale,p.seriesNo3[4]*3f/4f*p.scale,p.seriesNo3[4]*p.scale,(p.seriesNo3[4]+p.seriesNo4[4])*p.scale,(p.seriesNo3[4]+p.seriesNo4[4]+p.seriesNo5[4])*p.scale};
        coeffs27 = new float[] {p.seriesNo3[5]/5f*p.scale,p.seriesNo3[5]*2f/5f*p.scale,p.seriesNo3[5]*3f/5f*p.scale,p.seriesNo3[5]*4f/5f*p.scale,p.seriesNo3[5]*p.scale,(p.seriesNo3[5]+p.seriesNo4[5])*p.scale,(p.seriesNo3[5]+p.seriesNo4[5]+p.seriesNo5[5])*p.scale};
        // Group 3 adds seriesNo9, so its k = 1 array has four entries; the defaults give 74, 95,
        // 99 and 100 before scaling.
        coeffs34 = new float[] {p.seriesNo6[1]*p.scale,(p.seriesNo6[1]+p.seriesNo7[1])*p.scale,(p.seriesNo6[1]+p.seriesNo7[1]+p.seriesNo8[1])*p.scale,(p.seriesNo6[1]+p.seriesNo7[1]+p.seriesNo8[1]+p.seriesNo9[1])*p.scale};
        coeffs35 = new float[] {p.seriesNo6[2]/2f*p.scale,p.seriesNo6[2]*p.scale,(p.seriesNo6[2]+p.seriesNo7[2])*p.scale,(p.seriesNo6[2]+p.seriesNo7[2]+p.seriesNo8[2])*p.scale,(p.seriesNo6[2]+p.seriesNo7[2]+p.seriesNo8[2]+p.seriesNo9[2])*p.scale};
        coeffs36 = new float[] {p.seriesNo6[3]/3f*p.scale,p.seriesNo6[3]*2f/3f*p.scale,p.seriesNo6[3]*p.scale,(p.seriesNo6[3]+p.seriesNo7[3])*p.scale,(p.seriesNo6[3]+p.seriesNo7[3]+p.seriesNo8[3])*p.scale,(p.seriesNo6[3]+p.seriesNo7[3]+p.seriesNo8[3]+p.seriesNo9[3])*p.scale};
        coeffs37 = new float[] {p.seriesNo6[4]/4f*p.scale,p.seriesNo6[4]*2f/4f*p.scale,p.seriesNo6[4]*3f/4f*p.scale,p.seriesNo6[4]*p.scale,(p.seriesNo6[4]+p.seriesNo7[4])*p.scale,(p.seriesNo6[4]+p.seriesNo7[4]+p.seriesNo8[4])*p.scale,(p.seriesNo6[4]+p.seriesNo7[4]+p.seriesNo8[4]+p.seriesNo9[4])*p.scale};
        coeffs38 = new float[] {p.seriesNo6[5]/5f*p.scale,p.seriesNo6[5]*2f/5f*p.scale,p.seriesNo6[5]*3f/5f*p.scale,p.seriesNo6[5]*4f/5f*p.scale,p.seriesNo6[5]*p.scale,(p.seriesNo6[5]+p.seriesNo7[5])*p.scale,(p.seriesNo6[5]+p.seriesNo7[5]+p.seriesNo8[5])*p.scale,(p.seriesNo6[5]+p.seriesNo7[5]+p.seriesNo8[5]+p.seriesNo9[5])*p.scale};
        // Group 4 runs its sums through five series and ends at seriesNo14, which is 0 in column
        // 1. The last two entries are therefore equal: 78, 95, 99, 100, 100 before scaling.
        coeffs45 = new float[] {p.seriesNo10[1]*p.scale,(p.seriesNo10[1]+p.seriesNo11[1])*p.scale,(p.seriesNo10[1]+p.seriesNo11[1]+p.seriesNo12[1])*p.scale,(p.seriesNo10[1]+p.seriesNo11[1]+p.seriesNo12[1]+p.seriesNo13[1])*p.scale,(p.seriesNo10[1]+p.seriesNo11[1]+p.seriesNo12[1]+p.seriesNo13[1]+p.seriesNo14[1])*p.scale};
        coeffs46 = new float[] {p.seriesNo10[2]/2f*p.scale,p.seriesNo10[2]*p.scale,(p.seriesNo10[2]+p.seriesNo11[2])*p.scale,(p.seriesNo10[2]+p.seriesNo11[2]+p.seriesNo12[2])*p.scale,(p.seriesNo10[2]+p.seriesNo11[2]+p.seriesNo12[2]+p.seriesNo13[2])*p.scale,(p.seriesNo10[2]+p.seriesNo11[2]+p.seriesNo12[2]+p.seriesNo13[2]+p.seriesNo14[2])*p.scale};
        coeffs47 = new float[] {p.seriesNo10[3]/3f*p.scale,p.seriesNo10[3]*2f/3f*p.scale,p.seriesNo10[3]*p.scale,(p.seriesNo10[3]+p.seriesNo11[3])*p.scale,(p.seriesNo10[3]+p.seriesNo11[3]+p.seriesNo12[3])*p.scale,(p.seriesNo10[3]+p.seriesNo11[3]+p.seriesNo12[3]+p.seriesNo13[3])*p.scale,(p.seriesNo10[3]+p.seriesNo11[3]+p.seriesNo12[3]+p.seriesNo13[3]+p.seriesNo14[3])*p.scale};
        coeffs48 = new float[] {p.seriesNo10[4]/4f*p.scale,p.seriesNo10[4]*2f/4f*p.scale,p.seriesNo10[4]*3f/4f*p.scale,p.seriesNo10[4]*p.scale,(p.seriesNo10[4]+p.seriesNo11[4])*p.scale,(p.seriesNo10[4]+p.seriesNo11[4]+p.seriesNo12[4])*p.scale,(p.seriesNo10[4]+p.seriesNo11[4]+p.seriesNo12[4]+p.seriesNo13[4])*p.scale,(p.seriesNo10[4]+p.seriesNo11[4]+p.seriesNo12[4]+p.seriesNo13[4]+p.seriesNo14[4])*p.scale};
        coeffs49 = new float[] {p.seriesNo10[5]/5f*p.scale,p.seriesNo10[5]*2f/5f*p.scale,p.seriesNo10[5]*3f/5f*p.scale,p.seriesNo10[5]*4f/5f*p.scale,p.seriesNo10[5]*p.scale,(p.seriesNo10[5]+p.seriesNo11[5])*p.scale,(p.seriesNo10[5]+p.seriesNo11[5]+p.seriesNo12[5])*p.scale,(p.seriesNo10[5]+p.seriesNo11[5]+p.seriesNo12[5]+p.seriesNo13[5])*p.scale,(p.seriesNo10[5]+p.seriesNo11[5]+p.seriesNo12[5]+p.seriesNo13[5]+p.seriesNo14[4])*p.scale};
        // Group 5 has six series, with seriesNo20 adding 6 or 6.5 at the end. For k = 1 the
        // defaults give 72, 89, 93, 94, 94 and 100 before scaling.
        coeffs56 = new float[] {p.seriesNo15[1]*p.scale,(p.seriesNo15[1]+p.seriesNo16[1])*p.scale,(p.seriesNo15[1]+p.seriesNo16[1]+p.seriesNo17[1])*p.scale,(p.seriesNo15[1]+p.seriesNo16[1]+p.seriesNo17[1]+p.seriesNo18[1])*p.scale,(p.seriesNo15[1]+p.seriesNo16[1]+p.seriesNo17[1]+p.seriesNo18[1]+p.seriesNo19[1])*p.scale,(p.seriesNo15[1]+p.seriesNo16[1]+p.seriesNo17[1]+p.seriesNo18[1]+p.seriesNo19[1]+p.seriesNo20[1])*p.scale};
        coeffs57 = new float[] {p.seriesNo15[2]/2f*p.scale,p.seriesNo15[2]*p.scale,(p.seriesNo15[2]+p.seriesNo16[2])*p.scale,(p.seriesNo15[2]+p.seriesNo16[2]+p.seriesNo17[2])*p.scale,(p.seriesNo15[2]+p.seriesNo16[2]+p.seriesNo17[2]+p.seriesNo18[2])*p.scale,(p.seriesNo15[2]+p.seriesNo16[2]+p.seriesNo17[2]+p.seriesNo18[2]+p.seriesNo19[2])*p.scale,(p.seriesNo15[2]+p.seriesNo16[2]+p.seriesNo17[2]+p.seriesNo18[2]+p.seriesNo19[2]+p.seriesNo20[2])*p.scale};
        // With the defaults, column 3 sums to 72 + 12 + 6 + 2.2 + 1.5 + 6.5 = 100.2, so the last
        // entry here is about 10020.
        coeffs58 = new float[] {p.seriesNo15[3]/3f*p.scale,p.seriesNo15[3]*2f/3f*p.scale,p.seriesNo15[3]*p.scale,(p.seriesNo15[3]+p.seriesNo16[3])*p.scale,(p.seriesNo15[3]+p.seriesNo16[3]+p.seriesNo17[3])*p.scale,(p.seriesNo15[3]+p.seriesNo16[3]+p.seriesNo17[3]+p.seriesNo18[3])*p.scale,(p.seriesNo15[3]+p.seriesNo16[3]+p.seriesNo17[3]+p.seriesNo18[3]+p.seriesNo19[3])*p.scale,(p.seriesNo15[3]+p.seriesNo16[3]+p.seriesNo17[3]+p.seriesNo18[3]+p.seriesNo19[3]+p.seriesNo20[3])*p.scale};
        coeffs59 = new float[] {p.seriesNo15[4]/4f*p.scale,p.seriesNo15[4]*2f/4f*p.scale,p.seriesNo15[4]*3f/4f*p.scale,p.seriesNo15[4]*p.scale,(p.seriesNo15[4]+p.seriesNo16[4])*p.scale,(p.seriesNo15[4]+p.seriesNo16[4]+p.seriesNo17[4])*p.scale,(p.seriesNo15[4]+p.seriesNo16[4]+p.seriesNo17[4]+p.seriesNo18[4])*p.scale,(p.seriesNo15[4]+p.seriesNo16[4]+p.seriesNo17[4]+p.seriesNo18[4]+p.seriesNo19[4])*p.scale,(p.seriesNo15[4]+p.seriesNo16[4]+p.seriesNo17[4]+p.seriesNo18[4]+p.seriesNo19[4]+p.seriesNo20[4])*p.scale};
        coeffs510 = new float[] {p.seriesNo15[5]/5f*p.scale,p.seriesNo15[5]*2f/5f*p.scale,p.seriesNo15[5]*3f/5f*p.scale,p.seriesNo15[5]*4f/5f*p.scale,p.seriesNo15[5]*p.scale,(p.seriesNo15[5]+p.seriesNo16[5])*p.scale,(p.seriesNo15[5]+p.seriesNo16[5]+p.seriesNo17[5])*p.scale,(p.seriesNo15[5]+p.seriesNo16[5]+p.seriesNo17[5]+p.seriesNo18[5])*p.scale,(p.seriesNo15[5]+p.seriesNo16[5]+p.seriesNo17[5]+p.seriesNo18[5]+p.seriesNo19[5])*p.scale,(p.seriesNo15[5]+p.seriesNo16[5]+p.seriesNo17[5]+p.seriesNo18[5]+p.seriesNo19[5]+p.seriesNo20[5])*p.scale};
        // Group 6 sums seven series, so coeffs67 has seven entries. The defaults give 73, 90, 94,
        // 95, 95, 100 and 100 before scaling.
        coeffs67 = new float[] {p.seriesNo21[1]*p.scale,(p.seriesNo21[1]+p.seriesNo22[1])*p.scale,(p.seriesNo21[1]+p.seriesNo22[1]+p.seriesNo23[1])*p.scale,(p.seriesNo21[1]+p.seriesNo22[1]+p.seriesNo23[1]+p.seriesNo24[1])*p.scale,(p.seriesNo21[1]+p.seriesNo22[1]+p.seriesNo23[1]+p.seriesNo24[1]+p.seriesNo25[1])*p.scale,(p.seriesNo21[1]+p.seriesNo22[1]+p.seriesNo23[1]+p.seriesNo24[1]+p.seriesNo25[1]+p.seriesNo26[1])*p.scale,(p.seriesNo21[1]+p.seriesNo22[1]+p.seriesNo23[1]+p.seriesNo24[1]+p.seriesNo25[1]+p.seriesNo26[1]+p.seriesNo27[1])*p.scale};
        coeffs68 = new float[] {p.seriesNo21[2]/2f*p.scale,p.seriesNo21[2]*p.scale,(p.seriesNo21[2]+p.seriesNo22[2])*p.scale,(p.seriesNo21[2]+p.seriesNo22[2]+p.seriesNo23[2])*p.scale,(p.seriesNo21[2]+p.seriesNo22[2]+p.seriesNo23[2]+p.seriesNo24[2])*p.scale,(p.seriesNo21[2]+p.seriesNo22[2]+p.seriesNo23[2]+p.seriesNo24[2]+p.seriesNo25[2])*p.scale,(p.seriesNo21[2]+p.seriesNo22[2]+p.seriesNo23[2]+p.seriesNo24[2]+p.seriesNo25[2]+p.seriesNo26[2])*p.scale,(p.seriesNo21[2]+p.seriesNo22[2]+p.seriesNo23[2]+p.seriesNo24[2]+p.seriesNo25[2]+p.seriesNo26[2]+p.seriesNo27[2])*p.scale};
        coeffs69 = new float[] {p.seriesNo21[3]/3f*p.scale,p.seriesNo21[3]*2f/3f*p.scale,p.seriesNo21[3]*p.scale,(p.seriesNo21[3]+p.seriesNo22[3])*p.scale,(p.seriesNo21[3]+p.seriesNo22[3]+p.seriesNo23[3])*p.scale,(p.seriesNo21[3]+p.seriesNo22[3]+p.seriesNo23[3]+p.seriesNo24[3])*p.scale,(p.seriesNo21[3]+p.seriesNo22[3]+p.seriesNo23[3]+p.seriesNo24[3]+p.seriesNo25[3])*p.scale,(p.seriesNo21[3]+p.seriesNo22[3]+p.seriesNo23[3]+p.seriesNo24[3]+p.seriesNo25[3]+p.seriesNo26[3])*p.scale,(p.seriesNo21[3]+p.seriesNo22[3]+p.seriesNo23[3]+p.seriesNo24[3]+p.seriesNo25[3]+p.seriesNo26[3]+p.seriesNo27[3])*p.scale};
        coeffs610 = new float[] {p.seriesNo21[4]/4f*p.scale,p.seriesNo21[4]*2f/4f*p.scale,p.seriesNo21[4]*3f/4f*p.scale,p.seriesNo21[4]*p.scale,(p.seriesNo21[4]+p.seriesNo22[4])*p.scale,(p.seriesNo21[4]+p.seriesNo22[4]+p.seriesNo23[4])*p.scale,(p.seriesNo21[4]+p.seriesNo22[4]+p.seriesNo23[4]+p.seriesNo24[4])*p.scale,(p.seriesNo21[4]+p.seriesNo22[4]+p.seriesNo23[4]+p.seriesNo24[4]+p.seriesNo25[4])*p.scale,(p.seriesNo21[4]+p.seriesNo22[4]+p.seriesNo23[4]+p.seriesNo24[4]+p.seriesNo25[4]+p.seriesNo26[4])*p.scale,(p.seriesNo21[4]+p.seriesNo22[4]+p.seriesNo23[4]+p.seriesNo24[4]+p.seriesNo25[4]+p.seriesNo26[4]+p.seriesNo27[4])*p.scale};
        // The longest array, with eleven entries: five ramp steps of seriesNo21[5]/5 followed by
        // six running sums.
        coeffs611 = new float[] {p.seriesNo21[5]/5f*p.scale,p.seriesNo21[5]*2f/5f*p.scale,p.seriesNo21[5]*3f/5f*p.scale,p.seriesNo21[5]*4f/5f*p.scale,p.seriesNo21[5]*p.scale,(p.seriesNo21[5]+p.seriesNo22[5])*p.scale,(p.seriesNo21[5]+p.seriesNo22[5]+p.seriesNo23[5])*p.scale,(p.seriesNo21[5]+p.seriesNo22[5]+p.seriesNo23[5]+p.seriesNo24[5])*p.scale,(p.seriesNo21[5]+p.seriesNo22[5]+p.seriesNo23[5]+p.seriesNo24[5]+p.seriesNo25[5])*p.scale,(p.seriesNo21[5]+p.seriesNo22[5]+p.seriesNo23[5]+p.seriesNo24[5]+p.seriesNo25[5]+p.seriesNo26[5])*p.scale,(p.seriesNo21[5]+p.seriesNo22[5]+p.seriesNo23[5]+p.seriesNo24[5]+p.seriesNo25[5]+p.seriesNo26[5]+p.seriesNo27[5])*p.scale};
        // Keys take the form a + "_" + b, the same form getCoefficients builds. A later put under
        // the same key replaces the earlier array, so a second buildTables still leaves thirty
        // keys.
        table.put("1_2",coeffs12);
        table.put("1_3",coeffs13);
        table.put("1_4",coeffs14);
        table.put("1_5",coeffs15);
        table.put("1_6",coeffs16);
        table.put("2_3",coeffs23);
        table.put("2_4",coeffs24);
        table.put("2_5",coeffs25);
        table.put("2_6",coeffs26);
        table.put("2_7",coeffs27);
        table.put("3_4",coeffs34);
        table.put("3_5",coeffs35);
        table.put("3_6",coeffs36);
        table.put("3_7",coeffs37);
        table.put("3_8",coeffs38);
        table.put("4_5",coeffs45);
        table.put("4_6",coeffs46);
        table.put("4_7",coeffs47);
        table.put("4_8",coeffs48);
        table.put("4_9",coeffs49);
        table.put("5_6",coeffs56);
        table.put("5_7",coeffs57);
        table.put("5_8",coeffs58);
        table.put("5_9",coeffs59);
        table.put("5_10",coeffs510);
        table.put("6_7",coeffs67);
        table.put("6_8",coeffs68);
        table.put("6_9",coeffs69);
        table.put("6_10",coeffs610);
        table.put("6_11",coeffs611);
    }

    /**
     * Public, so it can be called again after construction. Each call makes a new Params(7, 4, 1)
     * and rebuilds every array, then points the fields and the map at the new ones. Arrays a
     * caller already holds keep their old values, and any writes made into them are no longer seen
     * by lookups.
     */
    public void initialize() {
        // The arguments become base = 7, gap = 4 and extra = 1. Params is an inner class, so this
        // creation uses the current instance as its enclosing object.
        buildTables( new Params(7,4,1));
    }

    /**
     * Returns the array stored in the map, not a copy, so a caller's writes change later lookups.
     * Valid pairs have a in 1..6 and b in a+1..a+5. Any other pair, such as (1, 1), (7, 8) or (2,
     * -3), falls back to "1_2".
     */
    public float[] getCoefficients( int rangeA , int rangeB ) {
        // Builds the same text key the puts use; for example (5, 10) gives "5_10".
        float[] coeff = table.get(rangeA+"_"+rangeB);
        // The fallback is the two-entry "1_2" array whatever pair was asked for, so its length
        // need not equal rangeB.
        return coeff == null ? table.get("1_2") : coeff;
    }

    public class Params {
        /**
         * An int multiplier applied to every coefficient. The products are float, so 78 * 100
         * gives 7800f.
         */
        int scale = 100;
        /**
         * Each series has six entries. Index 0 is 0, and buildTables reads only indices 1 to 5,
         * which are the columns k = b - a.
         */
        float[] seriesNo1,seriesNo2,seriesNo3,seriesNo4,seriesNo5,seriesNo6,seriesNo7,seriesNo8,seriesNo9,seriesNo10,
                seriesNo11,seriesNo12,seriesNo13,seriesNo14,seriesNo15,seriesNo16,seriesNo17,seriesNo18,seriesNo19,seriesNo20,
                seriesNo21,seriesNo22,seriesNo23,seriesNo24,seriesNo25,seriesNo26,seriesNo27;

        /**
         * base, gap and extra are subtracted from the first series of each group and added back in
         * later series of that group, so the column sums do not depend on them. Example for group
         * 2, column 1: (86 - 7 - 4) + (14 + 7) + (0 + 4) = 75 + 21 + 4 = 100.
         */
        public Params( int base , int gap , int extra ) {
            // Only seriesNo2 uses this; 15 + base gives 22 for column 1 with the defaults.
            int axialRange = 15;
            // The defaults give {0, 78, 83, 84, 85, 87}. seriesNo2 below holds 22, 17, 16, 15 and
            // 13, so each column of group 1 adds up to 100.
            seriesNo1 = new float[] { 0f, 85-base, 90-base, 91-base, 92-base ,94-base};
            seriesNo2 = new float[] { 0f,axialRange+base,axialRange+base-5,axialRange+base-6,axialRange+base-7,axialRange+base-9};

            // The first series of group 2; the defaults give 75, 79, 80, 81 and 82.
            seriesNo3 = new float[] { 0f, 86-base-gap, 90-base-gap, 91-base-gap, 92-base-gap, 93-base-gap };
            seriesNo4 = new float[] { 0f,14+base,14+base-6,14+base-7,14+base-8,14+base-9 };
            // With gap = 4 this series is 4, 6, 6, 6, 6. The three series of group 2 then sum to
            // 100 in each column; column 2, for example, is 79 + 15 + 6.
            seriesNo5 = new float[] { 0f, 0+gap, 2+gap, 2+gap, 2+gap, 2+gap };

            // Float literals such as 90.8f make the whole expression float. The defaults give 74,
            // 78, 78.8, 79.8 and 79.8.
            seriesNo6 = new float[] { 0f, 86-base-gap-extra, 90-base-gap-extra, 90.8f-base-gap-extra, 91.8f-base-gap-extra, 91.8f-base-gap-extra };
            seriesNo7 = new float[] { 0f, 14+base, 14+base-6, 14+base-8, 14+base-9, 14+base-9 };
            seriesNo8 = new float[] { 0f, 0+gap, 2+gap, 2+gap, 2+gap, 2+gap };
            // extra is added back here, giving 1, 1, 2.2, 2.2 and 2.2 with the defaults. Column 3
            // of group 3 is then 78.8 + 13 + 6 + 2.2 = 100.
            seriesNo9 = new float[] { 0f, 0+extra, 0+extra, 1.2f+extra, 1.2f+extra, 1.2f+extra };

            seriesNo10 = new float[] { 0f, 90-base-gap-extra, 90-base-gap-extra, 90.5f-base-gap-extra, 91.5f-base-gap-extra, 91.5f-base-gap-extra };
            seriesNo11 = new float[] { 0f, 10+base, 10+base-2, 10+base-5, 10+base-6, 10+base-6 };
            seriesNo12 = new float[] { 0f, 0+gap, 2+gap, 2+gap, 2+gap, 2+gap };
            seriesNo13 = new float[] { 0f, 0+extra, 0+extra, 1.2f+extra, 1.2f+extra, 1.2f+extra };
            // Has no base, gap or extra term, so it stays fixed. It is zero in columns 1 and 2,
            // which repeats the previous running sum in those arrays.
            seriesNo14 = new float[] { 0f, 0f, 0f, 1.3f, 1.3f, 1.3f };

            // The defaults give 72, 73, 72, 73 and 74.
            seriesNo15 = new float[] { 0f, 84-base-gap-extra, 85-base-gap-extra, 84-base-gap-extra, 85-base-gap-extra, 86-base-gap-extra };
            seriesNo16 = new float[] { 0f, 10+base, 10+base-3, 10+base-5, 10+base-6, 10+base-7 };
            seriesNo17 = new float[] { 0f, 0+gap, 2+gap, 2+gap, 2+gap, 2+gap };
            seriesNo18 = new float[] { 0f, 0+extra, 0+extra, 1.2f+extra, 1.2f+extra, 1.2f+extra };
            seriesNo19 = new float[] { 0f, 0f, 0f, 1.5f, 1.3f, 1.3f };
            // A fixed last series for group 5, adding 6 or 6.5 to the final entry of each array in
            // that group.
            seriesNo20 = new float[] { 0f, 6f, 6f, 6.5f, 6.5f, 6.5f };

            // The defaults give 73, 74, 71, 72 and 73.
            seriesNo21 = new float[] { 0f, 85-base-gap-extra, 86-base-gap-extra, 83-base-gap-extra, 84-base-gap-extra, 85-base-gap-extra };
            seriesNo22 = new float[] { 0f, 10+base, 10+base-3, 10+base-5, 10+base-6, 10+base-7 };
            seriesNo23 = new float[] { 0f, 0+gap, 2+gap, 2+gap, 2+gap, 2+gap };
            seriesNo24 = new float[] { 0f, 0+extra, 0+extra, 1.2f+extra, 1.2f+extra, 1.2f+extra };
            seriesNo25 = new float[] { 0f, 0f, 0f, 1.3f, 1.3f, 1.3f };
            seriesNo26 = new float[] { 0f, 5f, 5f, 6.5f, 6.5f, 6.5f };
            // The last series of group 6 adds 0 in columns 1 and 2 and 1 in columns 3 to 5. Column
            // 5 then sums to 73 + 10 + 6 + 2.2 + 1.3 + 6.5 + 1 = 100.
            seriesNo27 = new float[] { 0f, 0f, 0f, 1f, 1f, 1f };
        }
    }
}
