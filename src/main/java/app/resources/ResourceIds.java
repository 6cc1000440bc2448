/*
 * Builds 142 integer arrays, STYLEABLE_1 through STYLEABLE_142, in one static initializer, and
 * declares named int constants for positions inside 37 of them. A reader pairs an array with a
 * constant of the same set number, for example STYLEABLE_29[STYLEABLE_29_INDEX_41], which yields
 * 2130969758. The position constants are compile-time constants, so Java copies their values into
 * the code that uses them, and reading one does not initialize this class. The first read of any
 * array field runs the static block, which fills every array at once. There are no methods, and
 * the only changeable state is the array elements, which every reader shares.
 */
package app.resources;

/**
 * Attribute sets of styled views and the positions of single attributes inside them.
 * Each STYLEABLE_n_INDEX_k constant is the position k within the set STYLEABLE_n.
 */
public final class ResourceIds {
   /**
    * Each array field is a blank final, so Java requires the static block below to assign it
    * exactly once. A field added here without an assignment there, or assigned twice, fails to
    * compile. final binds only which array the field refers to; the elements belong to one array
    * object per field, and every reader of that field sees the same object.
    */
   public static final int[] STYLEABLE_1;
   public static final int[] STYLEABLE_2;
   public static final int[] STYLEABLE_3;
   public static final int[] STYLEABLE_4;
   public static final int[] STYLEABLE_5;
   public static final int[] STYLEABLE_6;
   public static final int[] STYLEABLE_7;
   public static final int[] STYLEABLE_8;
   public static final int[] STYLEABLE_9;
   public static final int[] STYLEABLE_10;
   public static final int[] STYLEABLE_11;
   public static final int[] STYLEABLE_12;
   public static final int[] STYLEABLE_13;
   public static final int[] STYLEABLE_14;
   public static final int[] STYLEABLE_15;
   public static final int[] STYLEABLE_16;
   public static final int[] STYLEABLE_17;
   public static final int[] STYLEABLE_18;
   public static final int[] STYLEABLE_19;
   public static final int[] STYLEABLE_20;
   public static final int[] STYLEABLE_21;
   public static final int[] STYLEABLE_22;
   public static final int[] STYLEABLE_23;
   public static final int[] STYLEABLE_24;
   public static final int[] STYLEABLE_25;
   public static final int[] STYLEABLE_26;
   public static final int[] STYLEABLE_27;
   public static final int[] STYLEABLE_28;
   public static final int[] STYLEABLE_29;
   public static final int[] STYLEABLE_30;
   public static final int[] STYLEABLE_31;
   public static final int[] STYLEABLE_32;
   public static final int[] STYLEABLE_33;
   public static final int[] STYLEABLE_34;
   public static final int[] STYLEABLE_35;
   public static final int[] STYLEABLE_36;
   public static final int[] STYLEABLE_37;
   public static final int[] STYLEABLE_38;
   public static final int[] STYLEABLE_39;
   public static final int[] STYLEABLE_40;
   public static final int[] STYLEABLE_41;
   public static final int[] STYLEABLE_42;
   public static final int[] STYLEABLE_43;
   public static final int[] STYLEABLE_44;
   public static final int[] STYLEABLE_45;
   public static final int[] STYLEABLE_46;
   public static final int[] STYLEABLE_47;
   public static final int[] STYLEABLE_48;
   public static final int[] STYLEABLE_49;
   public static final int[] STYLEABLE_50;
   public static final int[] STYLEABLE_51;
   public static final int[] STYLEABLE_52;
   public static final int[] STYLEABLE_53;
   public static final int[] STYLEABLE_54;
   public static final int[] STYLEABLE_55;
   public static final int[] STYLEABLE_56;
   public static final int[] STYLEABLE_57;
   public static final int[] STYLEABLE_58;
   public static final int[] STYLEABLE_59;
   public static final int[] STYLEABLE_60;
   public static final int[] STYLEABLE_61;
   public static final int[] STYLEABLE_62;
   public static final int[] STYLEABLE_63;
   public static final int[] STYLEABLE_64;
   public static final int[] STYLEABLE_65;
   public static final int[] STYLEABLE_66;
   public static final int[] STYLEABLE_67;
   public static final int[] STYLEABLE_68;
   public static final int[] STYLEABLE_69;
   public static final int[] STYLEABLE_70;
   public static final int[] STYLEABLE_71;
   public static final int[] STYLEABLE_72;
   public static final int[] STYLEABLE_73;
   public static final int[] STYLEABLE_74;
   public static final int[] STYLEABLE_75;
   public static final int[] STYLEABLE_76;
   public static final int[] STYLEABLE_77;
   public static final int[] STYLEABLE_78;
   public static final int[] STYLEABLE_79;
   public static final int[] STYLEABLE_80;
   public static final int[] STYLEABLE_81;
   public static final int[] STYLEABLE_82;
   public static final int[] STYLEABLE_83;
   public static final int[] STYLEABLE_84;
   public static final int[] STYLEABLE_85;
   public static final int[] STYLEABLE_86;
   public static final int[] STYLEABLE_87;
   public static final int[] STYLEABLE_88;
   public static final int[] STYLEABLE_89;
   public static final int[] STYLEABLE_90;
   public static final int[] STYLEABLE_91;
   public static final int[] STYLEABLE_92;
   public static final int[] STYLEABLE_93;
   public static final int[] STYLEABLE_94;
   public static final int[] STYLEABLE_95;
   public static final int[] STYLEABLE_96;
   public static final int[] STYLEABLE_97;
   public static final int[] STYLEABLE_98;
   public static final int[] STYLEABLE_99;
   public static final int[] STYLEABLE_100;
   public static final int[] STYLEABLE_101;
   public static final int[] STYLEABLE_102;
   public static final int[] STYLEABLE_103;
   public static final int[] STYLEABLE_104;
   public static final int[] STYLEABLE_105;
   public static final int[] STYLEABLE_106;
   public static final int[] STYLEABLE_107;
   public static final int[] STYLEABLE_108;
   public static final int[] STYLEABLE_109;
   public static final int[] STYLEABLE_110;
   public static final int[] STYLEABLE_111;
   public static final int[] STYLEABLE_112;
   public static final int[] STYLEABLE_113;
   public static final int[] STYLEABLE_114;
   public static final int[] STYLEABLE_115;
   public static final int[] STYLEABLE_116;
   public static final int[] STYLEABLE_117;
   public static final int[] STYLEABLE_118;
   public static final int[] STYLEABLE_119;
   public static final int[] STYLEABLE_120;
   public static final int[] STYLEABLE_121;
   public static final int[] STYLEABLE_122;
   public static final int[] STYLEABLE_123;
   public static final int[] STYLEABLE_124;
   public static final int[] STYLEABLE_125;
   public static final int[] STYLEABLE_126;
   public static final int[] STYLEABLE_127;
   public static final int[] STYLEABLE_128;
   public static final int[] STYLEABLE_129;
   public static final int[] STYLEABLE_130;
   public static final int[] STYLEABLE_131;
   public static final int[] STYLEABLE_132;
   public static final int[] STYLEABLE_133;
   public static final int[] STYLEABLE_134;
   public static final int[] STYLEABLE_135;
   public static final int[] STYLEABLE_136;
   public static final int[] STYLEABLE_137;
   public static final int[] STYLEABLE_138;
   public static final int[] STYLEABLE_139;
   public static final int[] STYLEABLE_140;
   public static final int[] STYLEABLE_141;
   public static final int[] STYLEABLE_142;
   /**
    * STYLEABLE_11 holds nine entries, and these constants name all of them, 0 through 8. Worked
    * example: STYLEABLE_11[STYLEABLE_11_INDEX_3] reads the fourth entry, 2130968980. The value 3
    * is copied into callers at compile time, so changing it here without rebuilding the code that
    * uses it leaves those callers reading the old position.
    */
   public static final int STYLEABLE_11_INDEX_0 = 0;
   public static final int STYLEABLE_11_INDEX_1 = 1;
   public static final int STYLEABLE_11_INDEX_2 = 2;
   public static final int STYLEABLE_11_INDEX_3 = 3;
   public static final int STYLEABLE_11_INDEX_4 = 4;
   public static final int STYLEABLE_11_INDEX_5 = 5;
   public static final int STYLEABLE_11_INDEX_6 = 6;
   public static final int STYLEABLE_11_INDEX_7 = 7;
   public static final int STYLEABLE_11_INDEX_8 = 8;
   /**
    * STYLEABLE_13 has three entries, 2130969272 to 2130969274, and these three constants cover
    * every position, so no valid index lies outside 0 to 2.
    */
   public static final int STYLEABLE_13_INDEX_0 = 0;
   public static final int STYLEABLE_13_INDEX_1 = 1;
   public static final int STYLEABLE_13_INDEX_2 = 2;
   /**
    * Positions 0 to 11 of STYLEABLE_20, which has exactly twelve entries. STYLEABLE_20_INDEX_6,
    * for example, selects 2130969125, the first entry after six smaller values.
    */
   public static final int STYLEABLE_20_INDEX_0 = 0;
   public static final int STYLEABLE_20_INDEX_1 = 1;
   public static final int STYLEABLE_20_INDEX_2 = 2;
   public static final int STYLEABLE_20_INDEX_3 = 3;
   public static final int STYLEABLE_20_INDEX_4 = 4;
   public static final int STYLEABLE_20_INDEX_5 = 5;
   public static final int STYLEABLE_20_INDEX_6 = 6;
   public static final int STYLEABLE_20_INDEX_7 = 7;
   public static final int STYLEABLE_20_INDEX_8 = 8;
   public static final int STYLEABLE_20_INDEX_9 = 9;
   public static final int STYLEABLE_20_INDEX_10 = 10;
   public static final int STYLEABLE_20_INDEX_11 = 11;
   /**
    * STYLEABLE_24 has 24 entries, positions 0 to 23, but constants exist only for 0 through 21 and
    * for 23. Position 22, holding 2130969567, has no name here. So the highest constant number
    * does not give the count of constants: there are 23 constants for 24 positions.
    */
   public static final int STYLEABLE_24_INDEX_0 = 0;
   public static final int STYLEABLE_24_INDEX_1 = 1;
   public static final int STYLEABLE_24_INDEX_2 = 2;
   public static final int STYLEABLE_24_INDEX_3 = 3;
   public static final int STYLEABLE_24_INDEX_4 = 4;
   public static final int STYLEABLE_24_INDEX_5 = 5;
   public static final int STYLEABLE_24_INDEX_6 = 6;
   public static final int STYLEABLE_24_INDEX_7 = 7;
   public static final int STYLEABLE_24_INDEX_8 = 8;
   public static final int STYLEABLE_24_INDEX_9 = 9;
   public static final int STYLEABLE_24_INDEX_10 = 10;
   public static final int STYLEABLE_24_INDEX_11 = 11;
   public static final int STYLEABLE_24_INDEX_12 = 12;
   public static final int STYLEABLE_24_INDEX_13 = 13;
   public static final int STYLEABLE_24_INDEX_14 = 14;
   public static final int STYLEABLE_24_INDEX_15 = 15;
   public static final int STYLEABLE_24_INDEX_16 = 16;
   public static final int STYLEABLE_24_INDEX_17 = 17;
   public static final int STYLEABLE_24_INDEX_18 = 18;
   public static final int STYLEABLE_24_INDEX_19 = 19;
   public static final int STYLEABLE_24_INDEX_20 = 20;
   public static final int STYLEABLE_24_INDEX_21 = 21;
   /**
    * The last position of STYLEABLE_24, which reads 2130969572. Index 24 or above throws
    * ArrayIndexOutOfBoundsException, so an entry appended to that array needs a constant of its
    * own, numbered from 24.
    */
   public static final int STYLEABLE_24_INDEX_23 = 23;
   /**
    * STYLEABLE_29 is 42 entries long, positions 0 to 41. Two positions go unnamed: 2, holding
    * 16842904, and 38, holding 2130969567. Every constant still equals the number in its own name,
    * so the gaps do not shift the later positions.
    */
   public static final int STYLEABLE_29_INDEX_0 = 0;
   public static final int STYLEABLE_29_INDEX_1 = 1;
   /**
    * The numbering jumps from 1 to 3 here. STYLEABLE_29_INDEX_3 reads 16842923, the entry after
    * the unnamed position 2.
    */
   public static final int STYLEABLE_29_INDEX_3 = 3;
   public static final int STYLEABLE_29_INDEX_4 = 4;
   public static final int STYLEABLE_29_INDEX_5 = 5;
   public static final int STYLEABLE_29_INDEX_6 = 6;
   public static final int STYLEABLE_29_INDEX_7 = 7;
   public static final int STYLEABLE_29_INDEX_8 = 8;
   public static final int STYLEABLE_29_INDEX_9 = 9;
   public static final int STYLEABLE_29_INDEX_10 = 10;
   public static final int STYLEABLE_29_INDEX_11 = 11;
   public static final int STYLEABLE_29_INDEX_12 = 12;
   public static final int STYLEABLE_29_INDEX_13 = 13;
   public static final int STYLEABLE_29_INDEX_14 = 14;
   public static final int STYLEABLE_29_INDEX_15 = 15;
   public static final int STYLEABLE_29_INDEX_16 = 16;
   public static final int STYLEABLE_29_INDEX_17 = 17;
   public static final int STYLEABLE_29_INDEX_18 = 18;
   public static final int STYLEABLE_29_INDEX_19 = 19;
   public static final int STYLEABLE_29_INDEX_20 = 20;
   public static final int STYLEABLE_29_INDEX_21 = 21;
   public static final int STYLEABLE_29_INDEX_22 = 22;
   public static final int STYLEABLE_29_INDEX_23 = 23;
   public static final int STYLEABLE_29_INDEX_24 = 24;
   public static final int STYLEABLE_29_INDEX_25 = 25;
   public static final int STYLEABLE_29_INDEX_26 = 26;
   public static final int STYLEABLE_29_INDEX_27 = 27;
   public static final int STYLEABLE_29_INDEX_28 = 28;
   public static final int STYLEABLE_29_INDEX_29 = 29;
   public static final int STYLEABLE_29_INDEX_30 = 30;
   public static final int STYLEABLE_29_INDEX_31 = 31;
   public static final int STYLEABLE_29_INDEX_32 = 32;
   public static final int STYLEABLE_29_INDEX_33 = 33;
   public static final int STYLEABLE_29_INDEX_34 = 34;
   public static final int STYLEABLE_29_INDEX_35 = 35;
   public static final int STYLEABLE_29_INDEX_36 = 36;
   public static final int STYLEABLE_29_INDEX_37 = 37;
   /**
    * The second gap in STYLEABLE_29 is here. After 37, which reads 2130969559, the next constant
    * is 39, which reads 2130969578.
    */
   public static final int STYLEABLE_29_INDEX_39 = 39;
   public static final int STYLEABLE_29_INDEX_40 = 40;
   /**
    * The final position of STYLEABLE_29. Its entry, 2130969758, sits alone on the last line of
    * that array's initializer.
    */
   public static final int STYLEABLE_29_INDEX_41 = 41;
   /**
    * STYLEABLE_32 has two entries, 2130968794 and 2130968797, and both positions are named.
    */
   public static final int STYLEABLE_32_INDEX_0 = 0;
   public static final int STYLEABLE_32_INDEX_1 = 1;
   /**
    * STYLEABLE_33 has three entries. Its middle entry, 2130969334, is also the only entry of
    * STYLEABLE_107, where it sits at position 0 rather than 1. Positions are counted within one
    * array, so a constant from one set says nothing about where a value sits in another.
    */
   public static final int STYLEABLE_33_INDEX_0 = 0;
   public static final int STYLEABLE_33_INDEX_1 = 1;
   public static final int STYLEABLE_33_INDEX_2 = 2;
   /**
    * All 24 entries of STYLEABLE_34 are named without a gap, 0 to 23. STYLEABLE_34_INDEX_23 reads
    * the last entry, 2130969802.
    */
   public static final int STYLEABLE_34_INDEX_0 = 0;
   public static final int STYLEABLE_34_INDEX_1 = 1;
   public static final int STYLEABLE_34_INDEX_2 = 2;
   public static final int STYLEABLE_34_INDEX_3 = 3;
   public static final int STYLEABLE_34_INDEX_4 = 4;
   public static final int STYLEABLE_34_INDEX_5 = 5;
   public static final int STYLEABLE_34_INDEX_6 = 6;
   public static final int STYLEABLE_34_INDEX_7 = 7;
   public static final int STYLEABLE_34_INDEX_8 = 8;
   public static final int STYLEABLE_34_INDEX_9 = 9;
   public static final int STYLEABLE_34_INDEX_10 = 10;
   public static final int STYLEABLE_34_INDEX_11 = 11;
   public static final int STYLEABLE_34_INDEX_12 = 12;
   public static final int STYLEABLE_34_INDEX_13 = 13;
   public static final int STYLEABLE_34_INDEX_14 = 14;
   public static final int STYLEABLE_34_INDEX_15 = 15;
   public static final int STYLEABLE_34_INDEX_16 = 16;
   public static final int STYLEABLE_34_INDEX_17 = 17;
   public static final int STYLEABLE_34_INDEX_18 = 18;
   public static final int STYLEABLE_34_INDEX_19 = 19;
   public static final int STYLEABLE_34_INDEX_20 = 20;
   public static final int STYLEABLE_34_INDEX_21 = 21;
   public static final int STYLEABLE_34_INDEX_22 = 22;
   public static final int STYLEABLE_34_INDEX_23 = 23;
   /**
    * STYLEABLE_35 holds 2130969210 and 2130969211, with one constant per entry.
    */
   public static final int STYLEABLE_35_INDEX_0 = 0;
   public static final int STYLEABLE_35_INDEX_1 = 1;
   /**
    * STYLEABLE_48 holds 2130968674 and 2130968675, while STYLEABLE_50 holds only 2130968674. So
    * STYLEABLE_48_INDEX_0 and STYLEABLE_50_INDEX_0 both read that same value. STYLEABLE_48_INDEX_1
    * has no counterpart in STYLEABLE_50, whose length is 1.
    */
   public static final int STYLEABLE_48_INDEX_0 = 0;
   public static final int STYLEABLE_48_INDEX_1 = 1;
   /**
    * STYLEABLE_49 has 17 entries, positions 0 to 16. Constants run from 0 to 12, then resume at
    * 15. Positions 13 and 14, holding 2130969559 and 2130969567, have none. Worked example:
    * STYLEABLE_49_INDEX_4 reads 2130968980.
    */
   public static final int STYLEABLE_49_INDEX_0 = 0;
   public static final int STYLEABLE_49_INDEX_1 = 1;
   public static final int STYLEABLE_49_INDEX_2 = 2;
   public static final int STYLEABLE_49_INDEX_3 = 3;
   public static final int STYLEABLE_49_INDEX_4 = 4;
   public static final int STYLEABLE_49_INDEX_5 = 5;
   public static final int STYLEABLE_49_INDEX_6 = 6;
   public static final int STYLEABLE_49_INDEX_7 = 7;
   public static final int STYLEABLE_49_INDEX_8 = 8;
   public static final int STYLEABLE_49_INDEX_9 = 9;
   public static final int STYLEABLE_49_INDEX_10 = 10;
   public static final int STYLEABLE_49_INDEX_11 = 11;
   public static final int STYLEABLE_49_INDEX_12 = 12;
   /**
    * Resumes after the unnamed positions 13 and 14. Position 15 reads 2130969578, and 16, the
    * last, reads 2130969840.
    */
   public static final int STYLEABLE_49_INDEX_15 = 15;
   public static final int STYLEABLE_49_INDEX_16 = 16;
   /**
    * The only valid position of the one-entry array STYLEABLE_50.
    */
   public static final int STYLEABLE_50_INDEX_0 = 0;
   /**
    * STYLEABLE_54 has three entries, 16843017, 16843264 and 2130969098, each with a constant.
    */
   public static final int STYLEABLE_54_INDEX_0 = 0;
   public static final int STYLEABLE_54_INDEX_1 = 1;
   public static final int STYLEABLE_54_INDEX_2 = 2;
   /**
    * Six constants for the six entries of STYLEABLE_73. Position 0 reads 16843296 and position 5
    * reads 2130969589.
    */
   public static final int STYLEABLE_73_INDEX_0 = 0;
   public static final int STYLEABLE_73_INDEX_1 = 1;
   public static final int STYLEABLE_73_INDEX_2 = 2;
   public static final int STYLEABLE_73_INDEX_3 = 3;
   public static final int STYLEABLE_73_INDEX_4 = 4;
   public static final int STYLEABLE_73_INDEX_5 = 5;
   /**
    * STYLEABLE_74 has 22 entries, positions 0 to 21. Constants cover 0 to 16 and 19 to 21, while
    * positions 17 and 18, holding 2130969559 and 2130969567, are unnamed. Position 9 reads
    * 2130968980, the same value found at position 4 of STYLEABLE_49, so one value can sit at
    * different positions in different sets.
    */
   public static final int STYLEABLE_74_INDEX_0 = 0;
   public static final int STYLEABLE_74_INDEX_1 = 1;
   public static final int STYLEABLE_74_INDEX_2 = 2;
   public static final int STYLEABLE_74_INDEX_3 = 3;
   public static final int STYLEABLE_74_INDEX_4 = 4;
   public static final int STYLEABLE_74_INDEX_5 = 5;
   public static final int STYLEABLE_74_INDEX_6 = 6;
   public static final int STYLEABLE_74_INDEX_7 = 7;
   public static final int STYLEABLE_74_INDEX_8 = 8;
   public static final int STYLEABLE_74_INDEX_9 = 9;
   public static final int STYLEABLE_74_INDEX_10 = 10;
   public static final int STYLEABLE_74_INDEX_11 = 11;
   public static final int STYLEABLE_74_INDEX_12 = 12;
   public static final int STYLEABLE_74_INDEX_13 = 13;
   public static final int STYLEABLE_74_INDEX_14 = 14;
   public static final int STYLEABLE_74_INDEX_15 = 15;
   public static final int STYLEABLE_74_INDEX_16 = 16;
   /**
    * After the two unnamed positions, 19 reads 2130969636, and 20 and 21 follow to the end of the
    * array.
    */
   public static final int STYLEABLE_74_INDEX_19 = 19;
   public static final int STYLEABLE_74_INDEX_20 = 20;
   public static final int STYLEABLE_74_INDEX_21 = 21;
   /**
    * STYLEABLE_75 has four entries, all named. Position 0 reads 16842766 and position 3 reads
    * 2130969593.
    */
   public static final int STYLEABLE_75_INDEX_0 = 0;
   public static final int STYLEABLE_75_INDEX_1 = 1;
   public static final int STYLEABLE_75_INDEX_2 = 2;
   public static final int STYLEABLE_75_INDEX_3 = 3;
   /**
    * STYLEABLE_76 has ten entries, but its constants start at 1. Position 0, holding 16843277, has
    * no name, and neither does position 5, holding 2130969435. STYLEABLE_76_INDEX_1 therefore
    * reads the second entry, 2130968921.
    */
   public static final int STYLEABLE_76_INDEX_1 = 1;
   public static final int STYLEABLE_76_INDEX_2 = 2;
   public static final int STYLEABLE_76_INDEX_3 = 3;
   public static final int STYLEABLE_76_INDEX_4 = 4;
   /**
    * Skips position 5. STYLEABLE_76_INDEX_6 reads 2130969516, and the run continues to 9, the last
    * entry, which is 2130969874.
    */
   public static final int STYLEABLE_76_INDEX_6 = 6;
   public static final int STYLEABLE_76_INDEX_7 = 7;
   public static final int STYLEABLE_76_INDEX_8 = 8;
   public static final int STYLEABLE_76_INDEX_9 = 9;
   /**
    * STYLEABLE_77 has ten entries and constants 0 to 9 with no gap. Position 4 reads 2130969165,
    * after the four entries 16843191 to 16843194.
    */
   public static final int STYLEABLE_77_INDEX_0 = 0;
   public static final int STYLEABLE_77_INDEX_1 = 1;
   public static final int STYLEABLE_77_INDEX_2 = 2;
   public static final int STYLEABLE_77_INDEX_3 = 3;
   public static final int STYLEABLE_77_INDEX_4 = 4;
   public static final int STYLEABLE_77_INDEX_5 = 5;
   public static final int STYLEABLE_77_INDEX_6 = 6;
   public static final int STYLEABLE_77_INDEX_7 = 7;
   public static final int STYLEABLE_77_INDEX_8 = 8;
   public static final int STYLEABLE_77_INDEX_9 = 9;
   /**
    * STYLEABLE_79 has eleven entries, positions 0 to 10, and lacks a constant only for position 5,
    * which holds 2130968725.
    */
   public static final int STYLEABLE_79_INDEX_0 = 0;
   public static final int STYLEABLE_79_INDEX_1 = 1;
   public static final int STYLEABLE_79_INDEX_2 = 2;
   public static final int STYLEABLE_79_INDEX_3 = 3;
   public static final int STYLEABLE_79_INDEX_4 = 4;
   /**
    * Continues past the unnamed position 5. Position 10, the last, reads 2130969842.
    */
   public static final int STYLEABLE_79_INDEX_6 = 6;
   public static final int STYLEABLE_79_INDEX_7 = 7;
   public static final int STYLEABLE_79_INDEX_8 = 8;
   public static final int STYLEABLE_79_INDEX_9 = 9;
   public static final int STYLEABLE_79_INDEX_10 = 10;
   /**
    * STYLEABLE_82 holds 2130968725 and 2130969842, two values also present in STYLEABLE_79 at
    * positions 5 and 10. STYLEABLE_82_INDEX_1 and STYLEABLE_127_INDEX_0 both read 2130969842, each
    * in its own array.
    */
   public static final int STYLEABLE_82_INDEX_0 = 0;
   public static final int STYLEABLE_82_INDEX_1 = 1;
   /**
    * STYLEABLE_83 holds exactly 2130969559 and 2130969567 and names both positions, 0 and 1.
    */
   public static final int STYLEABLE_83_INDEX_0 = 0;
   public static final int STYLEABLE_83_INDEX_1 = 1;
   /**
    * STYLEABLE_85 and STYLEABLE_86 have three entries each and agree at positions 1 and 2, which
    * hold 16844159 and 2130969280. They differ only at position 0, which reads 16843958 in the
    * first and 16842804 in the second.
    */
   public static final int STYLEABLE_85_INDEX_0 = 0;
   public static final int STYLEABLE_85_INDEX_1 = 1;
   public static final int STYLEABLE_85_INDEX_2 = 2;
   public static final int STYLEABLE_86_INDEX_0 = 0;
   public static final int STYLEABLE_86_INDEX_1 = 1;
   public static final int STYLEABLE_86_INDEX_2 = 2;
   /**
    * STYLEABLE_88 has five entries, from 2130969299 to 2130969787, named 0 to 4.
    */
   public static final int STYLEABLE_88_INDEX_0 = 0;
   public static final int STYLEABLE_88_INDEX_1 = 1;
   public static final int STYLEABLE_88_INDEX_2 = 2;
   public static final int STYLEABLE_88_INDEX_3 = 3;
   public static final int STYLEABLE_88_INDEX_4 = 4;
   /**
    * STYLEABLE_101 is 35 entries long, positions 0 to 34. Constants cover 0 to 27 and 30 to 34,
    * while positions 28 and 29, holding 2130969559 and 2130969567, have none. Position 8 reads
    * 2130968980.
    */
   public static final int STYLEABLE_101_INDEX_0 = 0;
   public static final int STYLEABLE_101_INDEX_1 = 1;
   public static final int STYLEABLE_101_INDEX_2 = 2;
   public static final int STYLEABLE_101_INDEX_3 = 3;
   public static final int STYLEABLE_101_INDEX_4 = 4;
   public static final int STYLEABLE_101_INDEX_5 = 5;
   public static final int STYLEABLE_101_INDEX_6 = 6;
   public static final int STYLEABLE_101_INDEX_7 = 7;
   public static final int STYLEABLE_101_INDEX_8 = 8;
   public static final int STYLEABLE_101_INDEX_9 = 9;
   public static final int STYLEABLE_101_INDEX_10 = 10;
   public static final int STYLEABLE_101_INDEX_11 = 11;
   public static final int STYLEABLE_101_INDEX_12 = 12;
   public static final int STYLEABLE_101_INDEX_13 = 13;
   public static final int STYLEABLE_101_INDEX_14 = 14;
   public static final int STYLEABLE_101_INDEX_15 = 15;
   public static final int STYLEABLE_101_INDEX_16 = 16;
   public static final int STYLEABLE_101_INDEX_17 = 17;
   public static final int STYLEABLE_101_INDEX_18 = 18;
   public static final int STYLEABLE_101_INDEX_19 = 19;
   public static final int STYLEABLE_101_INDEX_20 = 20;
   public static final int STYLEABLE_101_INDEX_21 = 21;
   public static final int STYLEABLE_101_INDEX_22 = 22;
   public static final int STYLEABLE_101_INDEX_23 = 23;
   public static final int STYLEABLE_101_INDEX_24 = 24;
   public static final int STYLEABLE_101_INDEX_25 = 25;
   public static final int STYLEABLE_101_INDEX_26 = 26;
   public static final int STYLEABLE_101_INDEX_27 = 27;
   /**
    * Resumes after the unnamed positions 28 and 29. Position 30 reads 2130969639, and 34, the
    * last, reads 2130969810.
    */
   public static final int STYLEABLE_101_INDEX_30 = 30;
   public static final int STYLEABLE_101_INDEX_31 = 31;
   public static final int STYLEABLE_101_INDEX_32 = 32;
   public static final int STYLEABLE_101_INDEX_33 = 33;
   public static final int STYLEABLE_101_INDEX_34 = 34;
   /**
    * STYLEABLE_107, STYLEABLE_111 and STYLEABLE_112 each hold one entry, so 0 is their only valid
    * index. STYLEABLE_107[0] is 2130969334.
    */
   public static final int STYLEABLE_107_INDEX_0 = 0;
   public static final int STYLEABLE_111_INDEX_0 = 0;
   public static final int STYLEABLE_112_INDEX_0 = 0;
   /**
    * Ten constants for the ten entries of STYLEABLE_115, from 2130968889 at position 0 to
    * 2130968899 at position 9.
    */
   public static final int STYLEABLE_115_INDEX_0 = 0;
   public static final int STYLEABLE_115_INDEX_1 = 1;
   public static final int STYLEABLE_115_INDEX_2 = 2;
   public static final int STYLEABLE_115_INDEX_3 = 3;
   public static final int STYLEABLE_115_INDEX_4 = 4;
   public static final int STYLEABLE_115_INDEX_5 = 5;
   public static final int STYLEABLE_115_INDEX_6 = 6;
   public static final int STYLEABLE_115_INDEX_7 = 7;
   public static final int STYLEABLE_115_INDEX_8 = 8;
   public static final int STYLEABLE_115_INDEX_9 = 9;
   /**
    * STYLEABLE_117 has eight entries, positions 0 to 7, but only 2 to 6 are named. The unnamed
    * ones are 0 (16843039), 1 (16843040) and 7 (2130969567). STYLEABLE_117_INDEX_2 reads the third
    * entry, 2130968662.
    */
   public static final int STYLEABLE_117_INDEX_2 = 2;
   public static final int STYLEABLE_117_INDEX_3 = 3;
   public static final int STYLEABLE_117_INDEX_4 = 4;
   public static final int STYLEABLE_117_INDEX_5 = 5;
   public static final int STYLEABLE_117_INDEX_6 = 6;
   /**
    * STYLEABLE_120 has ten entries, and all ten positions are named. Position 6 reads 2130968980,
    * and positions 8 and 9 read 2130969559 and 2130969567.
    */
   public static final int STYLEABLE_120_INDEX_0 = 0;
   public static final int STYLEABLE_120_INDEX_1 = 1;
   public static final int STYLEABLE_120_INDEX_2 = 2;
   public static final int STYLEABLE_120_INDEX_3 = 3;
   public static final int STYLEABLE_120_INDEX_4 = 4;
   public static final int STYLEABLE_120_INDEX_5 = 5;
   public static final int STYLEABLE_120_INDEX_6 = 6;
   public static final int STYLEABLE_120_INDEX_7 = 7;
   public static final int STYLEABLE_120_INDEX_8 = 8;
   public static final int STYLEABLE_120_INDEX_9 = 9;
   /**
    * The only position of the one-entry STYLEABLE_127, which reads 2130969842.
    */
   public static final int STYLEABLE_127_INDEX_0 = 0;
   /**
    * STYLEABLE_129 has 27 entries, and constants 0 to 26 name every one. Its entries rise one at a
    * time from 2130969664 to 2130969685, then skip 2130969686 and 2130969689. So past position 21
    * the value minus 2130969664 no longer gives the position: position 22 reads 2130969687.
    */
   public static final int STYLEABLE_129_INDEX_0 = 0;
   public static final int STYLEABLE_129_INDEX_1 = 1;
   public static final int STYLEABLE_129_INDEX_2 = 2;
   public static final int STYLEABLE_129_INDEX_3 = 3;
   public static final int STYLEABLE_129_INDEX_4 = 4;
   public static final int STYLEABLE_129_INDEX_5 = 5;
   public static final int STYLEABLE_129_INDEX_6 = 6;
   public static final int STYLEABLE_129_INDEX_7 = 7;
   public static final int STYLEABLE_129_INDEX_8 = 8;
   public static final int STYLEABLE_129_INDEX_9 = 9;
   public static final int STYLEABLE_129_INDEX_10 = 10;
   public static final int STYLEABLE_129_INDEX_11 = 11;
   public static final int STYLEABLE_129_INDEX_12 = 12;
   public static final int STYLEABLE_129_INDEX_13 = 13;
   public static final int STYLEABLE_129_INDEX_14 = 14;
   public static final int STYLEABLE_129_INDEX_15 = 15;
   public static final int STYLEABLE_129_INDEX_16 = 16;
   public static final int STYLEABLE_129_INDEX_17 = 17;
   public static final int STYLEABLE_129_INDEX_18 = 18;
   public static final int STYLEABLE_129_INDEX_19 = 19;
   public static final int STYLEABLE_129_INDEX_20 = 20;
   public static final int STYLEABLE_129_INDEX_21 = 21;
   public static final int STYLEABLE_129_INDEX_22 = 22;
   public static final int STYLEABLE_129_INDEX_23 = 23;
   public static final int STYLEABLE_129_INDEX_24 = 24;
   public static final int STYLEABLE_129_INDEX_25 = 25;
   public static final int STYLEABLE_129_INDEX_26 = 26;
   /**
    * STYLEABLE_130 has 16 entries, positions 0 to 15. Constants cover 0 to 10, 12 and 14. The
    * unnamed positions are 11 (16844165), 13 (2130969094) and 15 (2130969753).
    */
   public static final int STYLEABLE_130_INDEX_0 = 0;
   public static final int STYLEABLE_130_INDEX_1 = 1;
   public static final int STYLEABLE_130_INDEX_2 = 2;
   public static final int STYLEABLE_130_INDEX_3 = 3;
   public static final int STYLEABLE_130_INDEX_4 = 4;
   public static final int STYLEABLE_130_INDEX_5 = 5;
   public static final int STYLEABLE_130_INDEX_6 = 6;
   public static final int STYLEABLE_130_INDEX_7 = 7;
   public static final int STYLEABLE_130_INDEX_8 = 8;
   public static final int STYLEABLE_130_INDEX_9 = 9;
   public static final int STYLEABLE_130_INDEX_10 = 10;
   /**
    * Between the named positions 10 and 12 lies the unnamed 11. Position 12 reads 2130969085.
    */
   public static final int STYLEABLE_130_INDEX_12 = 12;
   /**
    * The last constant of STYLEABLE_130 is 14, which reads 2130969698, although the array runs to
    * position 15.
    */
   public static final int STYLEABLE_130_INDEX_14 = 14;
   /**
    * STYLEABLE_131 holds the single entry 2130969748 at position 0.
    */
   public static final int STYLEABLE_131_INDEX_0 = 0;
   /**
    * STYLEABLE_132 has 72 entries, positions 0 to 71. Constants name 0 to 59 and 62 to 71, while
    * positions 60 and 61, holding 2130969559 and 2130969567, are unnamed. Worked example:
    * STYLEABLE_132_INDEX_7 reads 2130968698, the first entry after seven smaller values.
    */
   public static final int STYLEABLE_132_INDEX_0 = 0;
   public static final int STYLEABLE_132_INDEX_1 = 1;
   public static final int STYLEABLE_132_INDEX_2 = 2;
   public static final int STYLEABLE_132_INDEX_3 = 3;
   public static final int STYLEABLE_132_INDEX_4 = 4;
   public static final int STYLEABLE_132_INDEX_5 = 5;
   public static final int STYLEABLE_132_INDEX_6 = 6;
   public static final int STYLEABLE_132_INDEX_7 = 7;
   public static final int STYLEABLE_132_INDEX_8 = 8;
   public static final int STYLEABLE_132_INDEX_9 = 9;
   public static final int STYLEABLE_132_INDEX_10 = 10;
   public static final int STYLEABLE_132_INDEX_11 = 11;
   public static final int STYLEABLE_132_INDEX_12 = 12;
   public static final int STYLEABLE_132_INDEX_13 = 13;
   public static final int STYLEABLE_132_INDEX_14 = 14;
   public static final int STYLEABLE_132_INDEX_15 = 15;
   public static final int STYLEABLE_132_INDEX_16 = 16;
   public static final int STYLEABLE_132_INDEX_17 = 17;
   public static final int STYLEABLE_132_INDEX_18 = 18;
   public static final int STYLEABLE_132_INDEX_19 = 19;
   public static final int STYLEABLE_132_INDEX_20 = 20;
   public static final int STYLEABLE_132_INDEX_21 = 21;
   public static final int STYLEABLE_132_INDEX_22 = 22;
   public static final int STYLEABLE_132_INDEX_23 = 23;
   public static final int STYLEABLE_132_INDEX_24 = 24;
   public static final int STYLEABLE_132_INDEX_25 = 25;
   public static final int STYLEABLE_132_INDEX_26 = 26;
   public static final int STYLEABLE_132_INDEX_27 = 27;
   public static final int STYLEABLE_132_INDEX_28 = 28;
   public static final int STYLEABLE_132_INDEX_29 = 29;
   public static final int STYLEABLE_132_INDEX_30 = 30;
   public static final int STYLEABLE_132_INDEX_31 = 31;
   public static final int STYLEABLE_132_INDEX_32 = 32;
   public static final int STYLEABLE_132_INDEX_33 = 33;
   public static final int STYLEABLE_132_INDEX_34 = 34;
   public static final int STYLEABLE_132_INDEX_35 = 35;
   public static final int STYLEABLE_132_INDEX_36 = 36;
   public static final int STYLEABLE_132_INDEX_37 = 37;
   public static final int STYLEABLE_132_INDEX_38 = 38;
   public static final int STYLEABLE_132_INDEX_39 = 39;
   public static final int STYLEABLE_132_INDEX_40 = 40;
   public static final int STYLEABLE_132_INDEX_41 = 41;
   public static final int STYLEABLE_132_INDEX_42 = 42;
   public static final int STYLEABLE_132_INDEX_43 = 43;
   public static final int STYLEABLE_132_INDEX_44 = 44;
   public static final int STYLEABLE_132_INDEX_45 = 45;
   public static final int STYLEABLE_132_INDEX_46 = 46;
   public static final int STYLEABLE_132_INDEX_47 = 47;
   public static final int STYLEABLE_132_INDEX_48 = 48;
   public static final int STYLEABLE_132_INDEX_49 = 49;
   public static final int STYLEABLE_132_INDEX_50 = 50;
   public static final int STYLEABLE_132_INDEX_51 = 51;
   public static final int STYLEABLE_132_INDEX_52 = 52;
   public static final int STYLEABLE_132_INDEX_53 = 53;
   public static final int STYLEABLE_132_INDEX_54 = 54;
   public static final int STYLEABLE_132_INDEX_55 = 55;
   public static final int STYLEABLE_132_INDEX_56 = 56;
   public static final int STYLEABLE_132_INDEX_57 = 57;
   public static final int STYLEABLE_132_INDEX_58 = 58;
   public static final int STYLEABLE_132_INDEX_59 = 59;
   /**
    * Resumes after the unnamed positions 60 and 61. Position 62 reads 2130969617.
    */
   public static final int STYLEABLE_132_INDEX_62 = 62;
   public static final int STYLEABLE_132_INDEX_63 = 63;
   public static final int STYLEABLE_132_INDEX_64 = 64;
   public static final int STYLEABLE_132_INDEX_65 = 65;
   public static final int STYLEABLE_132_INDEX_66 = 66;
   public static final int STYLEABLE_132_INDEX_67 = 67;
   public static final int STYLEABLE_132_INDEX_68 = 68;
   public static final int STYLEABLE_132_INDEX_69 = 69;
   public static final int STYLEABLE_132_INDEX_70 = 70;
   /**
    * The final position of STYLEABLE_132, which reads 2130969651.
    */
   public static final int STYLEABLE_132_INDEX_71 = 71;
   /**
    * STYLEABLE_133 has three entries, 16842804, 2130968996 and 2130968997, each named.
    */
   public static final int STYLEABLE_133_INDEX_0 = 0;
   public static final int STYLEABLE_133_INDEX_1 = 1;
   public static final int STYLEABLE_133_INDEX_2 = 2;

   static {
      // Runs once, on the first read of any array field, and assigns the fields in numeric order.
      // Each new int[]{...} expression creates its own array object, so two fields with equal
      // contents still refer to two distinct arrays. STYLEABLE_1 holds 29 entries and has no
      // position constants.
      STYLEABLE_1 = new int[]{2130968653, 2130968660, 2130968661, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875,
              2130968876, 2130968915, 2130968946, 2130968947, 2130968980, 2130969109, 2130969117, 2130969123,
              2130969124, 2130969128, 2130969149, 2130969173, 2130969298, 2130969429, 2130969488, 2130969507,
              2130969508, 2130969644, 2130969648, 2130969786, 2130969800};
      // STYLEABLE_2 and STYLEABLE_3 each hold one entry. The value 16843071 in STYLEABLE_3 recurs
      // as STYLEABLE_27[0] and, at other positions, in further sets.
      STYLEABLE_2 = new int[]{16842931};
      STYLEABLE_3 = new int[]{16843071};
      // An array of length 0 has no valid index. A read such as STYLEABLE_4[0] throws
      // ArrayIndexOutOfBoundsException, and a loop bounded by its length runs zero times.
      STYLEABLE_4 = new int[0];
      // STYLEABLE_5 has six entries, and five of them (2130968653, 2130968660, 2130969109,
      // 2130969648, 2130969800) also appear in STYLEABLE_1. The first two sit at positions 0 and 1
      // in both arrays, but 2130969109 is at position 3 here and at 13 in STYLEABLE_1.
      STYLEABLE_5 = new int[]{2130968653, 2130968660, 2130968805, 2130969109, 2130969648, 2130969800};
      STYLEABLE_6 = new int[]{2130969013, 2130969155};
      STYLEABLE_7 = new int[]{16842994, 2130968718, 2130968721, 2130969287, 2130969288, 2130969424, 2130969582, 2130969590};
      // STYLEABLE_8 and STYLEABLE_123 list the same six values in the same order, yet they are two
      // arrays. Comparing the fields with == gives false, while java.util.Arrays.equals gives
      // true.
      STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      STYLEABLE_9 = new int[]{16842960, 16843161};
      STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
      // The value 2130968980, at position 3 here, recurs in many sets below, among them position 2
      // of STYLEABLE_22, the sole entry of STYLEABLE_46 and position 1 of STYLEABLE_47.
      STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130968980, 2130969014, 2130969276, 2130969277, 2130969278,
              2130969634};
      STYLEABLE_12 = new int[]{2130969625, 2130969626, 2130969630, 2130969631};
      STYLEABLE_13 = new int[]{2130969272, 2130969273, 2130969274};
      // A second empty array, following the same rule as STYLEABLE_4: length 0 and no valid index.
      // It is a separate object from STYLEABLE_4.
      STYLEABLE_14 = new int[0];
      STYLEABLE_15 = new int[]{16843033, 2130969613, 2130969783, 2130969784};
      STYLEABLE_16 = new int[]{16843074, 2130969779, 2130969780, 2130969781};
      STYLEABLE_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
      // STYLEABLE_18 has 22 entries and no position constants; its first entry, 16842804, also
      // opens STYLEABLE_86, STYLEABLE_113 and STYLEABLE_133.
      STYLEABLE_18 = new int[]{16842804, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130968959, 2130968960,
              2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130968967, 2130968984, 2130969049,
              2130969085, 2130969094, 2130969200, 2130969280, 2130969698, 2130969753};
      // STYLEABLE_19 has 127 entries spread over sixteen source lines, and no position constants.
      // Its first two entries, 16842839 and 16842926, are followed only by values of 2130968579 or
      // more.
      STYLEABLE_19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
              2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
              2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
              2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
              2130968610, 2130968611, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968645,
              2130968691, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968723, 2130968724,
              2130968751, 2130968762, 2130968818, 2130968819, 2130968820, 2130968822, 2130968823, 2130968824,
              2130968825, 2130968844, 2130968846, 2130968857, 2130968886, 2130968937, 2130968942, 2130968943,
              2130968949, 2130968954, 2130968971, 2130968972, 2130968976, 2130968977, 2130968979, 2130969123,
              2130969142, 2130969283, 2130969284, 2130969285, 2130969286, 2130969289, 2130969290, 2130969291,
              2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969458, 2130969459,
              2130969460, 2130969487, 2130969489, 2130969515, 2130969517, 2130969518, 2130969519, 2130969547,
              2130969552, 2130969554, 2130969555, 2130969601, 2130969602, 2130969660, 2130969721, 2130969723,
              2130969724, 2130969725, 2130969727, 2130969728, 2130969729, 2130969730, 2130969741, 2130969742,
              2130969803, 2130969804, 2130969806, 2130969807, 2130969847, 2130969862, 2130969863, 2130969864,
              2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871};
      STYLEABLE_20 = new int[]{2130968654, 2130968664, 2130968665, 2130968667, 2130968668, 2130968669, 2130969125, 2130969126,
              2130969354, 2130969437, 2130969845, 2130969846};
      STYLEABLE_21 = new int[]{16843065, 2130969114, 2130969150, 2130969368, 2130969573, 2130969576, 2130969816, 2130969819,
              2130969824};
      STYLEABLE_22 = new int[]{2130968618, 2130968662, 2130968980, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036,
              2130969037, 2130969038, 2130969118, 2130969362, 2130969428, 2130969451, 2130969453, 2130969454,
              2130969529};
      STYLEABLE_23 = new int[]{16843072, 2130968861, 2130969167};
      // The run 2130969303, 2130969304, 2130969305, 2130969451, 2130969453, 2130969454, 2130969457
      // starts at position 14 here and makes up all of STYLEABLE_60, where it starts at 0. The
      // named constant for one array therefore cannot index the other.
      STYLEABLE_24 = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968676, 2130968677, 2130968678, 2130968679,
              2130968680, 2130968682, 2130968683, 2130968684, 2130968685, 2130969102, 2130969303, 2130969304,
              2130969305, 2130969451, 2130969453, 2130969454, 2130969457, 2130969559, 2130969567, 2130969572};
      STYLEABLE_25 = new int[]{2130968627};
      STYLEABLE_26 = new int[]{2130969514, 2130969570};
      STYLEABLE_27 = new int[]{16843071, 16843072, 2130968727, 2130968728, 2130968729, 2130968731, 2130968732, 2130968733,
              2130968877, 2130968878, 2130968880, 2130968881, 2130968883};
      STYLEABLE_28 = new int[]{16843016, 2130968748, 2130968749, 2130968750};
      // The values at positions 36, 37 and 38 of STYLEABLE_29 are 2130969532, 2130969559 and
      // 2130969567; only the last of the three lacks a constant.
      STYLEABLE_29 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968754, 2130968755,
              2130968759, 2130968760, 2130968763, 2130968764, 2130968765, 2130968767, 2130968768, 2130968769,
              2130968770, 2130968771, 2130968772, 2130968773, 2130968778, 2130968779, 2130968780, 2130968782,
              2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968998,
              2130969115, 2130969129, 2130969134, 2130969532, 2130969559, 2130969567, 2130969578, 2130969743,
              2130969758};
      STYLEABLE_30 = new int[]{2130968753, 2130968774, 2130968775, 2130968776, 2130969556, 2130969591, 2130969593};
      STYLEABLE_31 = new int[]{2130969151, 2130969153, 2130969154};
      STYLEABLE_32 = new int[]{2130968794, 2130968797};
      STYLEABLE_33 = new int[]{2130968795, 2130969334, 2130969557};
      // Unlike STYLEABLE_24, which also has 24 entries, STYLEABLE_34 has a constant for every
      // position.
      STYLEABLE_34 = new int[]{2130968809, 2130968810, 2130968811, 2130968884, 2130969016, 2130969017, 2130969018, 2130969019,
              2130969020, 2130969021, 2130969022, 2130969023, 2130969031, 2130969096, 2130969357, 2130969541,
              2130969543, 2130969635, 2130969786, 2130969788, 2130969789, 2130969796, 2130969799, 2130969802};
      STYLEABLE_35 = new int[]{2130969210, 2130969211};
      STYLEABLE_36 = new int[]{16843173, 16843551, 16844359, 2130968628, 2130969196};
      STYLEABLE_37 = new int[]{16843015, 2130968715, 2130968725, 2130968726};
      // STYLEABLE_38, STYLEABLE_39, STYLEABLE_41 and STYLEABLE_66 share long runs of values, such
      // as the run from 2130969212 upward. Each run starts at its own position in each array, and
      // none of these four sets has position constants.
      STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
              16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
              16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968635,
              2130968671, 2130968672, 2130968673, 2130968746, 2130968866, 2130968867, 2130968958, 2130969065,
              2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073,
              2130969074, 2130969075, 2130969076, 2130969077, 2130969079, 2130969080, 2130969081, 2130969082,
              2130969083, 2130969105, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
              2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
              2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
              2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
              2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
              2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
              2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
              2130969267, 2130969270, 2130969275, 2130969418, 2130969419, 2130969466, 2130969474, 2130969480,
              2130969509, 2130969510, 2130969511, 2130969827, 2130969829, 2130969831, 2130969852};
      STYLEABLE_39 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
              16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
              16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968671, 2130968672, 2130968673,
              2130968746, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968863, 2130968866,
              2130968867, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071,
              2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969079, 2130969080,
              2130969081, 2130969082, 2130969083, 2130969105, 2130969204, 2130969212, 2130969213, 2130969214,
              2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
              2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
              2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
              2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
              2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
              2130969255, 2130969256, 2130969257, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
              2130969264, 2130969265, 2130969266, 2130969267, 2130969270, 2130969271, 2130969275};
      STYLEABLE_40 = new int[]{2130968869, 2130969479};
      STYLEABLE_41 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
              16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
              16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
              2130968632, 2130968635, 2130968671, 2130968672, 2130968673, 2130968746, 2130968862, 2130968866,
              2130968867, 2130968935, 2130968958, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
              2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077,
              2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969105, 2130969212, 2130969213,
              2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
              2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
              2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
              2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
              2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969254, 2130969255,
              2130969256, 2130969257, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
              2130969265, 2130969266, 2130969267, 2130969270, 2130969275, 2130969418, 2130969419, 2130969466,
              2130969474, 2130969480, 2130969511, 2130969829, 2130969831};
      STYLEABLE_42 = new int[]{2130969195, 2130969633};
      // The first entry, 16842931, is also the only entry of STYLEABLE_2 and position 0 of
      // STYLEABLE_68 and STYLEABLE_101.
      STYLEABLE_43 = new int[]{16842931, 2130969207, 2130969208, 2130969209, 2130969258, 2130969268, 2130969269};
      STYLEABLE_44 = new int[]{2130968643, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968916,
              2130968917, 2130968918, 2130969364};
      STYLEABLE_45 = new int[]{2130968641, 2130968642, 2130968670, 2130968817, 2130968963, 2130969101, 2130969600, 2130969764};
      // A one-entry set holding 2130968980, the value found at STYLEABLE_11[3], STYLEABLE_49[4],
      // STYLEABLE_74[9], STYLEABLE_101[8] and STYLEABLE_120[6].
      STYLEABLE_46 = new int[]{2130968980};
      STYLEABLE_47 = new int[]{2130968808, 2130968980, 2130969024, 2130969025, 2130969115, 2130969578, 2130969583};
      STYLEABLE_48 = new int[]{2130968674, 2130968675};
      STYLEABLE_49 = new int[]{16842766, 2130968662, 2130968663, 2130968690, 2130968980, 2130968998, 2130969039, 2130969040,
              2130969115, 2130969127, 2130969356, 2130969505, 2130969532, 2130969559, 2130969567, 2130969578,
              2130969840};
      // Its single entry equals STYLEABLE_48[0], yet the two arrays remain separate objects.
      STYLEABLE_50 = new int[]{2130968674};
      STYLEABLE_51 = new int[]{2130969184, 2130969281};
      STYLEABLE_52 = new int[]{2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092};
      STYLEABLE_53 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969084, 2130969093, 2130969094, 2130969095,
              2130969836};
      STYLEABLE_54 = new int[]{16843017, 16843264, 2130969098};
      STYLEABLE_55 = new int[]{16842755, 16842960, 16842961};
      STYLEABLE_56 = new int[]{16842755, 16842961};
      STYLEABLE_57 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
              16844049, 16844050, 16844051};
      STYLEABLE_58 = new int[]{16843173, 16844052};
      STYLEABLE_59 = new int[]{2130968630, 2130968686, 2130968709, 2130968885, 2130968906, 2130969143, 2130969144, 2130969145,
              2130969146, 2130969449, 2130969534, 2130969535, 2130969537, 2130969854};
      STYLEABLE_60 = new int[]{2130969303, 2130969304, 2130969305, 2130969451, 2130969453, 2130969454, 2130969457};
      STYLEABLE_61 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
              16843560, 16843770, 16843840, 2130968908, 2130969100, 2130969418, 2130969420, 2130969827, 2130969829,
              2130969831};
      // STYLEABLE_62 and STYLEABLE_64 both have 21 entries and agree on positions 0 to 15, but
      // their last five differ. Position 16 reads 2130969856 in STYLEABLE_62 and 2130969855 in
      // STYLEABLE_64, so positions cannot be shared between them past 15.
      STYLEABLE_62 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
              16843840, 2130968908, 2130969100, 2130969418, 2130969420, 2130969829, 2130969831, 2130969856,
              2130969857, 2130969858, 2130969859, 2130969860};
      STYLEABLE_63 = new int[]{2130968908, 2130968958, 2130969100, 2130969193, 2130969420, 2130969466, 2130969468, 2130969469,
              2130969470, 2130969471, 2130969594, 2130969829};
      STYLEABLE_64 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
              16843840, 2130968908, 2130969100, 2130969418, 2130969420, 2130969829, 2130969831, 2130969855,
              2130969856, 2130969857, 2130969858, 2130969859};
      STYLEABLE_65 = new int[]{2130969100, 2130969420, 2130969421, 2130969422, 2130969439, 2130969441, 2130969442, 2130969833,
              2130969834, 2130969835, 2130969849, 2130969850, 2130969851};
      STYLEABLE_66 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
              2130968671, 2130968672, 2130968673, 2130968746, 2130968866, 2130968867, 2130969105, 2130969212,
              2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
              2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
              2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
              2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
              2130969245, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
              2130969254, 2130969255, 2130969256, 2130969257, 2130969259, 2130969260, 2130969261, 2130969262,
              2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969270, 2130969275, 2130969355,
              2130969359, 2130969367, 2130969371};
      STYLEABLE_67 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968947, 2130968952, 2130969360, 2130969577};
      // The first entry, 16842931, matches STYLEABLE_43[0], and entries 16842996 and 16842997 sit
      // at positions 1 and 2 here.
      STYLEABLE_68 = new int[]{16842931, 16842996, 16842997, 16843137};
      STYLEABLE_69 = new int[]{2130969148, 2130969152};
      STYLEABLE_70 = new int[]{16843436, 16843437};
      STYLEABLE_71 = new int[]{2130968655, 2130968656, 2130968657, 2130968658};
      STYLEABLE_72 = new int[]{2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311};
      STYLEABLE_73 = new int[]{16843296, 16843916, 2130969586, 2130969587, 2130969588, 2130969589};
      STYLEABLE_74 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968894,
              2130968980, 2130969128, 2130969130, 2130969131, 2130969132, 2130969135, 2130969136, 2130969532,
              2130969559, 2130969567, 2130969636, 2130969637, 2130969801};
      STYLEABLE_75 = new int[]{16842766, 2130968752, 2130969556, 2130969593};
      STYLEABLE_76 = new int[]{16843277, 2130968921, 2130968922, 2130968923, 2130968924, 2130969435, 2130969516, 2130969872,
              2130969873, 2130969874};
      STYLEABLE_77 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969165, 2130969177, 2130969178, 2130969185,
              2130969186, 2130969190};
      STYLEABLE_78 = new int[]{16843237, 2130968730, 2130968754, 2130968756, 2130968757, 2130968758, 2130968759, 2130969532,
              2130969559, 2130969567, 2130969627, 2130969636, 2130969637};
      STYLEABLE_79 = new int[]{16843015, 2130968715, 2130968717, 2130968719, 2130968720, 2130968725, 2130968745, 2130968761,
              2130969002, 2130969009, 2130969842};
      STYLEABLE_80 = new int[]{2130969628, 2130969629};
      STYLEABLE_81 = new int[]{2130968948, 2130968950, 2130968951, 2130968953, 2130969201};
      STYLEABLE_82 = new int[]{2130968725, 2130969842};
      STYLEABLE_83 = new int[]{2130969559, 2130969567};
      STYLEABLE_84 = new int[]{2130969767, 2130969768, 2130969769, 2130969820, 2130969821, 2130969822};
      STYLEABLE_85 = new int[]{16843958, 16844159, 2130969280};
      STYLEABLE_86 = new int[]{16842804, 16844159, 2130969280};
      STYLEABLE_87 = new int[]{2130968796, 2130969194};
      STYLEABLE_88 = new int[]{2130969299, 2130969301, 2130969428, 2130969645, 2130969787};
      // STYLEABLE_89 has six entries and STYLEABLE_90 twenty-three; both contain 16842766,
      // 16842960 and 16843156, at positions 0, 1 and 2 in STYLEABLE_89 but 1, 2 and 4 in
      // STYLEABLE_90.
      STYLEABLE_89 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
      STYLEABLE_90 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
              16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968629, 2130968870,
              2130969135, 2130969136, 2130969438, 2130969574, 2130969809};
      STYLEABLE_91 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969504, 2130969638};
      STYLEABLE_92 = new int[]{2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377};
      STYLEABLE_93 = new int[]{2130968632, 2130968635, 2130968958, 2130969417, 2130969419, 2130969466, 2130969509, 2130969510,
              2130969511, 2130969829};
      STYLEABLE_94 = new int[]{2130969440, 2130969443};
      STYLEABLE_95 = new int[]{2130968638, 2130968907, 2130969204, 2130969378, 2130969418, 2130969579};
      STYLEABLE_96 = new int[]{2130968925, 2130969205};
      STYLEABLE_97 = new int[]{2130969695, 2130969696, 2130969697};
      STYLEABLE_98 = new int[]{16843093, 16843097, 16843173, 2130969302, 2130969559};
      // STYLEABLE_99 has 14 entries and no position constants; 2130968980 sits at its position 1.
      STYLEABLE_99 = new int[]{2130968662, 2130968980, 2130969163, 2130969164, 2130969169, 2130969170, 2130969174, 2130969175,
              2130969176, 2130969188, 2130969189, 2130969190, 2130969199, 2130969361};
      STYLEABLE_100 = new int[]{2130969108, 2130969172, 2130969363, 2130969451, 2130969457};
      STYLEABLE_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968693, 2130968950, 2130968951, 2130968969,
              2130968980, 2130969108, 2130969164, 2130969166, 2130969168, 2130969169, 2130969170, 2130969171,
              2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
              2130969187, 2130969190, 2130969191, 2130969361, 2130969559, 2130969567, 2130969639, 2130969640,
              2130969641, 2130969642, 2130969810};
      STYLEABLE_102 = new int[]{2130968793, 2130969693};
      STYLEABLE_103 = new int[]{2130968644, 2130968955, 2130968956, 2130968957, 2130969279, 2130969351, 2130969358, 2130969423,
              2130969433, 2130969445, 2130969533, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612,
              2130969811, 2130969812, 2130969813};
      STYLEABLE_104 = new int[]{16843126, 16843465, 2130969448};
      // STYLEABLE_105 holds the single entry 2130969624, so only index 0 is valid.
      STYLEABLE_105 = new int[]{2130969624};
      STYLEABLE_106 = new int[]{16842972, 16843551, 2130969246, 2130969418, 2130969852};
      STYLEABLE_107 = new int[]{2130969334};
      STYLEABLE_108 = new int[]{2130969369, 2130969844};
      STYLEABLE_109 = new int[]{2130969450, 2130969456};
      STYLEABLE_110 = new int[]{16842948, 16842987, 16842993, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045,
              2130969206, 2130969531, 2130969599, 2130969614};
      STYLEABLE_111 = new int[]{2130969157};
      STYLEABLE_112 = new int[]{2130968681};
      STYLEABLE_113 = new int[]{16842804, 16843087, 16843088, 2130968926, 2130968929, 2130968980, 2130969097, 2130969116,
              2130969428, 2130969636, 2130969637, 2130969785};
      STYLEABLE_114 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968633, 2130968634,
              2130968646, 2130968798, 2130968860, 2130968928, 2130969103, 2130969108, 2130969116, 2130969137,
              2130969203, 2130969512, 2130969513, 2130969544, 2130969545, 2130969546, 2130969643, 2130969652,
              2130969841, 2130969853};
      STYLEABLE_115 = new int[]{2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968895, 2130968896, 2130968897,
              2130968898, 2130968899};
      STYLEABLE_116 = new int[]{2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130969559,
              2130969567, 2130969636, 2130969637};
      STYLEABLE_117 = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968676, 2130968888, 2130969559, 2130969567};
      STYLEABLE_118 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969106, 2130969107, 2130969197, 2130969198,
              2130969370, 2130969765, 2130969766, 2130969770, 2130969771, 2130969772, 2130969776, 2130969777,
              2130969778, 2130969782, 2130969816, 2130969817, 2130969818, 2130969823};
      STYLEABLE_119 = new int[]{2130969596, 2130969597, 2130969598};
      STYLEABLE_120 = new int[]{16843039, 2130968613, 2130968636, 2130968659, 2130968662, 2130968663, 2130968980, 2130969352,
              2130969559, 2130969567};
      STYLEABLE_121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969488};
      STYLEABLE_122 = new int[]{16842960, 2130968868};
      STYLEABLE_123 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      STYLEABLE_124 = new int[]{16843161};
      STYLEABLE_125 = new int[]{2130968930};
      STYLEABLE_126 = new int[]{16843044, 16843045, 16843074, 2130969581, 2130969607, 2130969656, 2130969657, 2130969661,
              2130969773, 2130969774, 2130969775, 2130969815, 2130969825, 2130969826};
      STYLEABLE_127 = new int[]{2130969842};
      STYLEABLE_128 = new int[]{16842754, 16842994, 16843087};
      // The 27 entries of STYLEABLE_129 rise steadily; the two skipped values come after positions
      // 21 and 23.
      STYLEABLE_129 = new int[]{2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671,
              2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679,
              2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969687, 2130969688,
              2130969690, 2130969691, 2130969692};
      STYLEABLE_130 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
              16843108, 16843692, 16844165, 2130969085, 2130969094, 2130969698, 2130969753};
      STYLEABLE_131 = new int[]{2130969748};
      // STYLEABLE_132's 72 entries span nine source lines. The unnamed positions 60 and 61 are on
      // the eighth line, right after 2130969503 at position 59.
      STYLEABLE_132 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968698, 2130968699,
              2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707,
              2130968708, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968988,
              2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130969003,
              2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969010, 2130969011, 2130969015,
              2130969110, 2130969111, 2130969112, 2130969113, 2130969119, 2130969120, 2130969121, 2130969122,
              2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969476, 2130969477, 2130969478,
              2130969501, 2130969502, 2130969503, 2130969559, 2130969567, 2130969617, 2130969618, 2130969619,
              2130969620, 2130969621, 2130969622, 2130969623, 2130969649, 2130969650, 2130969651};
      STYLEABLE_133 = new int[]{16842804, 2130968996, 2130968997};
      // STYLEABLE_134 has 30 entries and no position constants. Its run 2130968871 to 2130968876
      // fills positions 5 to 10 here and positions 3 to 8 of STYLEABLE_1.
      STYLEABLE_134 = new int[]{16842927, 16843072, 2130968716, 2130968806, 2130968807, 2130968871, 2130968872, 2130968873,
              2130968874, 2130968875, 2130968876, 2130969298, 2130969300, 2130969353, 2130969361, 2130969426,
              2130969427, 2130969488, 2130969644, 2130969646, 2130969647, 2130969786, 2130969790, 2130969791,
              2130969792, 2130969793, 2130969794, 2130969795, 2130969797, 2130969798};
      STYLEABLE_135 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662};
      // STYLEABLE_136 has twelve entries, running from 16843552 to 2130969827 and holding 16843770
      // and 16843840 at positions 9 and 10.
      STYLEABLE_136 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
              16843770, 16843840, 2130969827};
      STYLEABLE_137 = new int[]{16842960, 2130968652, 2130968864, 2130968865, 2130968974, 2130969205, 2130969415, 2130969466,
              2130969615, 2130969828, 2130969830};
      STYLEABLE_138 = new int[]{2130968868, 2130969525, 2130969526, 2130969527, 2130969528};
      STYLEABLE_139 = new int[]{16842752, 16842970, 2130969452, 2130969455, 2130969763};
      STYLEABLE_140 = new int[]{16842964, 2130968662, 2130968663};
      // A one-entry set holding 16842948, which is also position 0 of STYLEABLE_38, STYLEABLE_39,
      // STYLEABLE_41 and STYLEABLE_66.
      STYLEABLE_141 = new int[]{16842948};
      // The last assignment of the block. Once this line completes, every blank final array field
      // holds its array and class initialization finishes.
      STYLEABLE_142 = new int[]{16842960, 16842994, 16842995};
   }
}
