/*
 * Provides a flat table of shared integer slots, one per name, grouped by a prefix (S_WordsTjvd or
 * S_Words), then a group number, an underscore and an index within that group. Every field is a
 * public static int with no initializer, and the class has no static block, so each slot reads 0
 * until code outside this class assigns it. The class declares no methods, so nothing here orders
 * calls or computes values; all behaviour lies in whoever reads and writes the slots. Because no
 * field is final, no read is folded into a constant at compile time: every access fetches the
 * current value at run time.
 */
package ing.galgaev.quran;

/**
 * Being abstract, the class cannot be created with new, and it holds no instance state. A subclass
 * would not get its own copies: static fields reached through a subclass name still refer to this
 * single shared storage. Since the fields are not final, they also cannot serve as case labels in
 * a switch.
 */
public abstract class R$array {
    /**
     * Group S_WordsTjvd10 has 24 fields, with suffixes 1 and 2, then 10 through 21, then 100
     * through 109. No field exists for 3 through 9 or 22 through 99, so a reference such as
     * S_WordsTjvd10_5 fails to compile. These fields are plain, non-volatile statics, so a write
     * by one thread is only guaranteed visible to another thread after some synchronization
     * between them.
     */
    public static int S_WordsTjvd10_1;
    public static int S_WordsTjvd10_2;
    /**
     * The suffix jumps here from 2 to 10; the run from 10 to 21 adds 12 fields.
     */
    public static int S_WordsTjvd10_10;
    public static int S_WordsTjvd10_11;
    public static int S_WordsTjvd10_12;
    public static int S_WordsTjvd10_13;
    public static int S_WordsTjvd10_14;
    public static int S_WordsTjvd10_15;
    public static int S_WordsTjvd10_16;
    public static int S_WordsTjvd10_17;
    public static int S_WordsTjvd10_18;
    public static int S_WordsTjvd10_19;
    public static int S_WordsTjvd10_20;
    public static int S_WordsTjvd10_21;
    /**
     * The run from 100 to 109 adds 10 fields. Names can look alike across groups:
     * S_WordsTjvd10_100 here is a different slot from S_WordsTjvd100_10 in the next group, because
     * the underscore fixes where the group number ends.
     */
    public static int S_WordsTjvd10_100;
    public static int S_WordsTjvd10_101;
    public static int S_WordsTjvd10_102;
    public static int S_WordsTjvd10_103;
    public static int S_WordsTjvd10_104;
    public static int S_WordsTjvd10_105;
    public static int S_WordsTjvd10_106;
    public static int S_WordsTjvd10_107;
    public static int S_WordsTjvd10_108;
    public static int S_WordsTjvd10_109;

    /**
     * Group S_WordsTjvd100 has 11 fields, indexed 1 through 11 with no gaps, each starting at 0.
     */
    public static int S_WordsTjvd100_1;
    public static int S_WordsTjvd100_2;
    public static int S_WordsTjvd100_3;
    public static int S_WordsTjvd100_4;
    public static int S_WordsTjvd100_5;
    public static int S_WordsTjvd100_6;
    public static int S_WordsTjvd100_7;
    public static int S_WordsTjvd100_8;
    public static int S_WordsTjvd100_9;
    public static int S_WordsTjvd100_10;
    public static int S_WordsTjvd100_11;

    /**
     * Group S_WordsTjvd101 repeats the same index range as group 100, 1 through 11 with no gaps,
     * but every name refers to separate storage.
     */
    public static int S_WordsTjvd101_1;
    public static int S_WordsTjvd101_2;
    public static int S_WordsTjvd101_3;
    public static int S_WordsTjvd101_4;
    public static int S_WordsTjvd101_5;
    public static int S_WordsTjvd101_6;
    public static int S_WordsTjvd101_7;
    public static int S_WordsTjvd101_8;
    public static int S_WordsTjvd101_9;
    public static int S_WordsTjvd101_10;
    public static int S_WordsTjvd101_11;

    /**
     * Group S_WordsTjvd102 has 8 fields, indexed 1 through 8 with no gaps.
     */
    public static int S_WordsTjvd102_1;
    public static int S_WordsTjvd102_2;
    public static int S_WordsTjvd102_3;
    public static int S_WordsTjvd102_4;
    public static int S_WordsTjvd102_5;
    public static int S_WordsTjvd102_6;
    public static int S_WordsTjvd102_7;
    public static int S_WordsTjvd102_8;

    /**
     * Group S_WordsTjvd103 has 3 fields, indexed 1 through 3. This ties with group 108 as the
     * smallest S_WordsTjvd group.
     */
    public static int S_WordsTjvd103_1;
    public static int S_WordsTjvd103_2;
    public static int S_WordsTjvd103_3;

    /**
     * Group S_WordsTjvd104 has 9 fields, indexed 1 through 9 with no gaps.
     */
    public static int S_WordsTjvd104_1;
    public static int S_WordsTjvd104_2;
    public static int S_WordsTjvd104_3;
    public static int S_WordsTjvd104_4;
    public static int S_WordsTjvd104_5;
    public static int S_WordsTjvd104_6;
    public static int S_WordsTjvd104_7;
    public static int S_WordsTjvd104_8;
    public static int S_WordsTjvd104_9;

    /**
     * Group S_WordsTjvd105 has 5 fields, indexed 1 through 5.
     */
    public static int S_WordsTjvd105_1;
    public static int S_WordsTjvd105_2;
    public static int S_WordsTjvd105_3;
    public static int S_WordsTjvd105_4;
    public static int S_WordsTjvd105_5;

    /**
     * Group S_WordsTjvd106 has 4 fields, indexed 1 through 4.
     */
    public static int S_WordsTjvd106_1;
    public static int S_WordsTjvd106_2;
    public static int S_WordsTjvd106_3;
    public static int S_WordsTjvd106_4;

    /**
     * Group S_WordsTjvd107 has 7 fields, indexed 1 through 7 with no gaps.
     */
    public static int S_WordsTjvd107_1;
    public static int S_WordsTjvd107_2;
    public static int S_WordsTjvd107_3;
    public static int S_WordsTjvd107_4;
    public static int S_WordsTjvd107_5;
    public static int S_WordsTjvd107_6;
    public static int S_WordsTjvd107_7;

    /**
     * Group S_WordsTjvd108 has 3 fields, indexed 1 through 3.
     */
    public static int S_WordsTjvd108_1;
    public static int S_WordsTjvd108_2;
    public static int S_WordsTjvd108_3;

    /**
     * Group S_WordsTjvd109 has 6 fields, indexed 1 through 6, and closes the S_WordsTjvd prefix.
     * The groups in this class are 10 and 100 through 109, with 24+11+11+8+3+9+5+4+7+3+6 = 91
     * fields in all.
     */
    public static int S_WordsTjvd109_1;
    public static int S_WordsTjvd109_2;
    public static int S_WordsTjvd109_3;
    public static int S_WordsTjvd109_4;
    public static int S_WordsTjvd109_5;
    public static int S_WordsTjvd109_6;




    /**
     * The S_Words prefix starts here with group 8, which holds 75 fields indexed 1 through 75.
     * Every index in that range has a field, although 27 is declared out of order further down. No
     * group in this class has an index 0.
     */
    public static int S_Words8_1;
    public static int S_Words8_2;
    public static int S_Words8_3;
    public static int S_Words8_4;
    public static int S_Words8_5;
    public static int S_Words8_6;
    public static int S_Words8_7;
    public static int S_Words8_8;
    public static int S_Words8_9;
    public static int S_Words8_10;
    public static int S_Words8_11;
    public static int S_Words8_12;
    public static int S_Words8_13;
    public static int S_Words8_14;
    public static int S_Words8_15;
    public static int S_Words8_16;
    public static int S_Words8_17;

    /**
     * This block covers indexes 18 through 29 of group 8, twelve fields in all.
     */
    public static int S_Words8_18;
    public static int S_Words8_19;
    public static int S_Words8_20;
    public static int S_Words8_21;
    public static int S_Words8_22;
    public static int S_Words8_23;
    public static int S_Words8_24;
    public static int S_Words8_25;
    public static int S_Words8_26;
    /**
     * Indexes 28 and 29 are declared before 27. With no initializers, declaration order has no
     * effect: each of the three still starts at 0, and code reaches it by name, not by position.
     */
    public static int S_Words8_28;
    public static int S_Words8_29;
    public static int S_Words8_27;

    /**
     * Indexes 30 through 40 make an 11-field run; the later blocks of group 8 hold ten fields or
     * fewer.
     */
    public static int S_Words8_30;
    public static int S_Words8_31;
    public static int S_Words8_32;
    public static int S_Words8_33;
    public static int S_Words8_34;
    public static int S_Words8_35;
    public static int S_Words8_36;
    public static int S_Words8_37;
    public static int S_Words8_38;
    public static int S_Words8_39;
    public static int S_Words8_40;
    
    public static int S_Words8_41;
    public static int S_Words8_42;
    public static int S_Words8_43;
    public static int S_Words8_44;
    public static int S_Words8_45;
    public static int S_Words8_46;
    public static int S_Words8_47;
    public static int S_Words8_48;
    public static int S_Words8_49;
    public static int S_Words8_50;

    public static int S_Words8_51;
    public static int S_Words8_52;
    public static int S_Words8_53;
    public static int S_Words8_54;
    public static int S_Words8_55;
    public static int S_Words8_56;
    public static int S_Words8_57;
    public static int S_Words8_58;
    public static int S_Words8_59;
    public static int S_Words8_60;
    
    public static int S_Words8_61;
    public static int S_Words8_62;
    public static int S_Words8_63;
    public static int S_Words8_64;
    public static int S_Words8_65;
    public static int S_Words8_66;
    public static int S_Words8_67;
    public static int S_Words8_68;
    public static int S_Words8_69;
    public static int S_Words8_70;
    
    /**
     * Index 75 is the last in group 8, so S_Words8_76 or above does not exist and would fail to
     * compile.
     */
    public static int S_Words8_71;
    public static int S_Words8_72;
    public static int S_Words8_73;
    public static int S_Words8_74;
    public static int S_Words8_75;

    /**
     * Group S_Words9 has 129 fields, indexed 1 through 129 with no gaps, making it the largest
     * group in the class. Like the rest, none is final, so code anywhere can overwrite any of them
     * at any time.
     */
    public static int S_Words9_1;
    public static int S_Words9_2;
    public static int S_Words9_3;
    public static int S_Words9_4;
    public static int S_Words9_5;
    public static int S_Words9_6;
    public static int S_Words9_7;
    public static int S_Words9_8;
    public static int S_Words9_9;
    public static int S_Words9_10;

    public static int S_Words9_11;
    public static int S_Words9_12;
    public static int S_Words9_13;
    public static int S_Words9_14;
    public static int S_Words9_15;
    public static int S_Words9_16;
    public static int S_Words9_17;
    public static int S_Words9_18;
    public static int S_Words9_19;
    public static int S_Words9_20;


    public static int S_Words9_21;
    public static int S_Words9_22;
    public static int S_Words9_23;
    public static int S_Words9_24;
    public static int S_Words9_25;
    public static int S_Words9_26;
    public static int S_Words9_27;
    public static int S_Words9_28;
    public static int S_Words9_29;
    public static int S_Words9_30;
    

    public static int S_Words9_31;
    public static int S_Words9_32;
    public static int S_Words9_33;
    public static int S_Words9_34;
    public static int S_Words9_35;
    public static int S_Words9_36;
    public static int S_Words9_37;
    public static int S_Words9_38;
    public static int S_Words9_39;
    public static int S_Words9_40;
    
    public static int S_Words9_41;
    public static int S_Words9_42;
    public static int S_Words9_43;
    public static int S_Words9_44;
    public static int S_Words9_45;
    public static int S_Words9_46;
    public static int S_Words9_47;
    public static int S_Words9_48;
    public static int S_Words9_49;
    public static int S_Words9_50;

    public static int S_Words9_51;
    public static int S_Words9_52;
    public static int S_Words9_53;
    public static int S_Words9_54;
    public static int S_Words9_55;
    public static int S_Words9_56;
    public static int S_Words9_57;
    public static int S_Words9_58;
    public static int S_Words9_59;
    public static int S_Words9_60;

    public static int S_Words9_61;
    public static int S_Words9_62;
    public static int S_Words9_63;
    public static int S_Words9_64;
    public static int S_Words9_65;
    public static int S_Words9_66;
    public static int S_Words9_67;
    public static int S_Words9_68;
    public static int S_Words9_69;
    public static int S_Words9_70;

    public static int S_Words9_71;
    public static int S_Words9_72;
    public static int S_Words9_73;
    public static int S_Words9_74;
    public static int S_Words9_75;
    public static int S_Words9_76;
    public static int S_Words9_77;
    public static int S_Words9_78;
    public static int S_Words9_79;
    public static int S_Words9_80;

    public static int S_Words9_81;
    public static int S_Words9_82;
    public static int S_Words9_83;
    public static int S_Words9_84;
    public static int S_Words9_85;
    public static int S_Words9_86;
    public static int S_Words9_87;
    public static int S_Words9_88;
    public static int S_Words9_89;
    public static int S_Words9_90;

    public static int S_Words9_91;
    public static int S_Words9_92;
    public static int S_Words9_93;
    public static int S_Words9_94;
    public static int S_Words9_95;
    public static int S_Words9_96;
    public static int S_Words9_97;
    public static int S_Words9_98;
    public static int S_Words9_99;
    public static int S_Words9_100;

    /**
     * Indexes 101 through 129 form one unbroken block of 29 fields, which ends group 9.
     */
    public static int S_Words9_101;
    public static int S_Words9_102;
    public static int S_Words9_103;
    public static int S_Words9_104;
    public static int S_Words9_105;
    public static int S_Words9_106;
    public static int S_Words9_107;
    public static int S_Words9_108;
    public static int S_Words9_109;
    public static int S_Words9_110;
    public static int S_Words9_111;
    public static int S_Words9_112;
    public static int S_Words9_113;
    public static int S_Words9_114;
    public static int S_Words9_115;
    public static int S_Words9_116;
    public static int S_Words9_117;
    public static int S_Words9_118;
    public static int S_Words9_119;
    public static int S_Words9_120;
    public static int S_Words9_121;
    public static int S_Words9_122;
    public static int S_Words9_123;
    public static int S_Words9_124;
    public static int S_Words9_125;
    public static int S_Words9_126;
    public static int S_Words9_127;
    public static int S_Words9_128;
    public static int S_Words9_129;

    /**
     * Group S_Words80 starts at index 2; no S_Words80_1 exists. This first block holds 2 through
     * 9, eight fields.
     */
    public static int S_Words80_2;
    public static int S_Words80_3;
    public static int S_Words80_4;
    public static int S_Words80_5;
    public static int S_Words80_6;
    public static int S_Words80_7;
    public static int S_Words80_8;
    public static int S_Words80_9;

    /**
     * The index jumps from 9 to 20, so S_Words80_10 through S_Words80_19 do not exist. Counting 8
     * + 10 + 11 + 2 gives 31 fields for group 80.
     */
    public static int S_Words80_20;
    public static int S_Words80_21;
    public static int S_Words80_22;
    public static int S_Words80_23;
    public static int S_Words80_24;
    public static int S_Words80_25;
    public static int S_Words80_26;
    public static int S_Words80_27;
    public static int S_Words80_28;
    public static int S_Words80_29;

    public static int S_Words80_30;
    public static int S_Words80_31;
    public static int S_Words80_32;
    public static int S_Words80_33;
    public static int S_Words80_34;
    public static int S_Words80_35;
    public static int S_Words80_36;
    public static int S_Words80_37;
    public static int S_Words80_38;
    public static int S_Words80_39;
    public static int S_Words80_40;
    
    /**
     * Index 42 is the highest in group 80.
     */
    public static int S_Words80_41;
    public static int S_Words80_42;

    /**
     * Group S_Words81 has 29 fields, indexed 1 through 29 with no gaps.
     */
    public static int S_Words81_1;
    public static int S_Words81_2;
    public static int S_Words81_3;
    public static int S_Words81_4;
    public static int S_Words81_5;
    public static int S_Words81_6;
    public static int S_Words81_7;
    public static int S_Words81_8;
    public static int S_Words81_9;
    public static int S_Words81_10;

    public static int S_Words81_11;
    public static int S_Words81_12;
    public static int S_Words81_13;
    public static int S_Words81_14;
    public static int S_Words81_15;
    public static int S_Words81_16;
    public static int S_Words81_17;
    public static int S_Words81_18;
    public static int S_Words81_19;
    public static int S_Words81_20;
    public static int S_Words81_21;
    public static int S_Words81_22;
    public static int S_Words81_23;
    public static int S_Words81_24;
    public static int S_Words81_25;
    public static int S_Words81_26;
    public static int S_Words81_27;
    public static int S_Words81_28;
    public static int S_Words81_29;

    /**
     * Group S_Words82 has 19 fields, indexed 1 through 19 with no gaps.
     */
    public static int S_Words82_1;
    public static int S_Words82_2;
    public static int S_Words82_3;
    public static int S_Words82_4;
    public static int S_Words82_5;
    public static int S_Words82_6;
    public static int S_Words82_7;
    public static int S_Words82_8;
    public static int S_Words82_9;
    public static int S_Words82_10;
    
    public static int S_Words82_11;
    public static int S_Words82_12;
    public static int S_Words82_13;
    public static int S_Words82_14;
    public static int S_Words82_15;
    public static int S_Words82_16;
    public static int S_Words82_17;
    public static int S_Words82_18;
    public static int S_Words82_19;

    /**
     * Group S_Words83 has 36 fields, indexed 1 through 36 with no gaps (10 + 19 + 7 across its
     * blocks).
     */
    public static int S_Words83_1;
    public static int S_Words83_2;
    public static int S_Words83_3;
    public static int S_Words83_4;
    public static int S_Words83_5;
    public static int S_Words83_6;
    public static int S_Words83_7;
    public static int S_Words83_8;
    public static int S_Words83_9;
    public static int S_Words83_10;
    
    public static int S_Words83_11;
    public static int S_Words83_12;
    public static int S_Words83_13;
    public static int S_Words83_14;
    public static int S_Words83_15;
    public static int S_Words83_16;
    public static int S_Words83_17;
    public static int S_Words83_18;
    public static int S_Words83_19;
    public static int S_Words83_20;
    public static int S_Words83_21;
    public static int S_Words83_22;
    public static int S_Words83_23;
    public static int S_Words83_24;
    public static int S_Words83_25;
    public static int S_Words83_26;
    public static int S_Words83_27;
    public static int S_Words83_28;
    public static int S_Words83_29;
    
    public static int S_Words83_30;
    public static int S_Words83_31;
    public static int S_Words83_32;
    public static int S_Words83_33;
    public static int S_Words83_34;
    public static int S_Words83_35;
    public static int S_Words83_36;
    
    /**
     * Group S_Words84 has 25 fields, indexed 1 through 25 with no gaps.
     */
    public static int S_Words84_1;
    public static int S_Words84_2;
    public static int S_Words84_3;
    public static int S_Words84_4;
    public static int S_Words84_5;
    public static int S_Words84_6;
    public static int S_Words84_7;
    public static int S_Words84_8;
    public static int S_Words84_9;
    public static int S_Words84_10;
    
    public static int S_Words84_11;
    public static int S_Words84_12;
    public static int S_Words84_13;
    public static int S_Words84_14;
    public static int S_Words84_15;
    public static int S_Words84_16;
    public static int S_Words84_17;
    public static int S_Words84_18;
    public static int S_Words84_19;
    public static int S_Words84_20;
    
    public static int S_Words84_21;
    public static int S_Words84_22;
    public static int S_Words84_23;
    public static int S_Words84_24;
    public static int S_Words84_25;
    
    /**
     * Group S_Words85 has 22 fields, indexed 1 through 22 with no gaps.
     */
    public static int S_Words85_1;
    public static int S_Words85_2;
    public static int S_Words85_3;
    public static int S_Words85_4;
    public static int S_Words85_5;
    public static int S_Words85_6;
    public static int S_Words85_7;
    public static int S_Words85_8;
    public static int S_Words85_9;
    public static int S_Words85_10;
    
    public static int S_Words85_11;
    public static int S_Words85_12;
    public static int S_Words85_13;
    public static int S_Words85_14;
    public static int S_Words85_15;
    public static int S_Words85_16;
    public static int S_Words85_17;
    public static int S_Words85_18;
    public static int S_Words85_19;
    public static int S_Words85_20;
    
    public static int S_Words85_21;
    public static int S_Words85_22;
    
    /**
     * Group S_Words86 has 17 fields, indexed 1 through 17 with no gaps.
     */
    public static int S_Words86_1;
    public static int S_Words86_2;
    public static int S_Words86_3;
    public static int S_Words86_4;
    public static int S_Words86_5;
    public static int S_Words86_6;
    public static int S_Words86_7;
    public static int S_Words86_8;
    public static int S_Words86_9;
    public static int S_Words86_10;
    
    public static int S_Words86_11;
    public static int S_Words86_12;
    public static int S_Words86_13;
    public static int S_Words86_14;
    public static int S_Words86_15;
    public static int S_Words86_16;
    public static int S_Words86_17;
    
    /**
     * Group S_Words87 has 19 fields, indexed 1 through 19 with no gaps.
     */
    public static int S_Words87_1;
    public static int S_Words87_2;
    public static int S_Words87_3;
    public static int S_Words87_4;
    public static int S_Words87_5;
    public static int S_Words87_6;
    public static int S_Words87_7;
    public static int S_Words87_8;
    public static int S_Words87_9;
    public static int S_Words87_10;
    
    public static int S_Words87_11;
    public static int S_Words87_12;
    public static int S_Words87_13;
    public static int S_Words87_14;
    public static int S_Words87_15;
    public static int S_Words87_16;
    public static int S_Words87_17;
    public static int S_Words87_18;
    public static int S_Words87_19;
    
    /**
     * Group S_Words88 has 26 fields, indexed 1 through 26 with no gaps.
     */
    public static int S_Words88_1;
    public static int S_Words88_2;
    public static int S_Words88_3;
    public static int S_Words88_4;
    public static int S_Words88_5;
    public static int S_Words88_6;
    public static int S_Words88_7;
    public static int S_Words88_8;
    public static int S_Words88_9;
    public static int S_Words88_10;
    
    public static int S_Words88_11;
    public static int S_Words88_12;
    public static int S_Words88_13;
    public static int S_Words88_14;
    public static int S_Words88_15;
    public static int S_Words88_16;
    public static int S_Words88_17;
    public static int S_Words88_18;
    public static int S_Words88_19;
    public static int S_Words88_20;
    
    public static int S_Words88_21;
    public static int S_Words88_22;
    public static int S_Words88_23;
    public static int S_Words88_24;
    public static int S_Words88_25;
    public static int S_Words88_26;
    
    /**
     * Group S_Words89 has 30 fields, indexed 1 through 30 with no gaps. This is the largest of the
     * groups from 81 to 99.
     */
    public static int S_Words89_1;
    public static int S_Words89_2;
    public static int S_Words89_3;
    public static int S_Words89_4;
    public static int S_Words89_5;
    public static int S_Words89_6;
    public static int S_Words89_7;
    public static int S_Words89_8;
    public static int S_Words89_9;
    public static int S_Words89_10;
    
    public static int S_Words89_11;
    public static int S_Words89_12;
    public static int S_Words89_13;
    public static int S_Words89_14;
    public static int S_Words89_15;
    public static int S_Words89_16;
    public static int S_Words89_17;
    public static int S_Words89_18;
    public static int S_Words89_19;
    public static int S_Words89_20;
    
    public static int S_Words89_21;
    public static int S_Words89_22;
    public static int S_Words89_23;
    public static int S_Words89_24;
    public static int S_Words89_25;
    public static int S_Words89_26;
    public static int S_Words89_27;
    public static int S_Words89_28;
    public static int S_Words89_29;
    public static int S_Words89_30;

    /**
     * Group S_Words90 has 20 fields, indexed 1 through 20 with no gaps.
     */
    public static int S_Words90_1;
    public static int S_Words90_2;
    public static int S_Words90_3;
    public static int S_Words90_4;
    public static int S_Words90_5;
    public static int S_Words90_6;
    public static int S_Words90_7;
    public static int S_Words90_8;
    public static int S_Words90_9;
    public static int S_Words90_10;
    
    public static int S_Words90_11;
    public static int S_Words90_12;
    public static int S_Words90_13;
    public static int S_Words90_14;
    public static int S_Words90_15;
    public static int S_Words90_16;
    public static int S_Words90_17;
    public static int S_Words90_18;
    public static int S_Words90_19;
    public static int S_Words90_20;

    /**
     * Group S_Words91 has 15 fields, indexed 1 through 15 with no gaps.
     */
    public static int S_Words91_1;
    public static int S_Words91_2;
    public static int S_Words91_3;
    public static int S_Words91_4;
    public static int S_Words91_5;
    public static int S_Words91_6;
    public static int S_Words91_7;
    public static int S_Words91_8;
    public static int S_Words91_9;
    public static int S_Words91_10;
    
    public static int S_Words91_11;
    public static int S_Words91_12;
    public static int S_Words91_13;
    public static int S_Words91_14;
    public static int S_Words91_15;

    /**
     * Group S_Words92 has 21 fields, indexed 1 through 21. Index 21 sits alone in the last block.
     */
    public static int S_Words92_1;
    public static int S_Words92_2;
    public static int S_Words92_3;
    public static int S_Words92_4;
    public static int S_Words92_5;
    public static int S_Words92_6;
    public static int S_Words92_7;
    public static int S_Words92_8;
    public static int S_Words92_9;
    public static int S_Words92_10;
    
    public static int S_Words92_11;
    public static int S_Words92_12;
    public static int S_Words92_13;
    public static int S_Words92_14;
    public static int S_Words92_15;
    public static int S_Words92_16;
    public static int S_Words92_17;
    public static int S_Words92_18;
    public static int S_Words92_19;
    public static int S_Words92_20;
    
    public static int S_Words92_21;

    /**
     * Group S_Words93 has 11 fields, indexed 1 through 11.
     */
    public static int S_Words93_1;
    public static int S_Words93_2;
    public static int S_Words93_3;
    public static int S_Words93_4;
    public static int S_Words93_5;
    public static int S_Words93_6;
    public static int S_Words93_7;
    public static int S_Words93_8;
    public static int S_Words93_9;
    public static int S_Words93_10;
    
    public static int S_Words93_11;

    /**
     * Group S_Words94 has 8 fields, indexed 1 through 8.
     */
    public static int S_Words94_1;
    public static int S_Words94_2;
    public static int S_Words94_3;
    public static int S_Words94_4;
    public static int S_Words94_5;
    public static int S_Words94_6;
    public static int S_Words94_7;
    public static int S_Words94_8;

    /**
     * Group S_Words95 has 8 fields, indexed 1 through 8, the same range as groups 94, 98 and 99.
     */
    public static int S_Words95_1;
    public static int S_Words95_2;
    public static int S_Words95_3;
    public static int S_Words95_4;
    public static int S_Words95_5;
    public static int S_Words95_6;
    public static int S_Words95_7;
    public static int S_Words95_8;
    
    /**
     * Group S_Words96 has 19 fields, indexed 1 through 19 with no gaps.
     */
    public static int S_Words96_1;
    public static int S_Words96_2;
    public static int S_Words96_3;
    public static int S_Words96_4;
    public static int S_Words96_5;
    public static int S_Words96_6;
    public static int S_Words96_7;
    public static int S_Words96_8;
    public static int S_Words96_9;
    public static int S_Words96_10;
    
    public static int S_Words96_11;
    public static int S_Words96_12;
    public static int S_Words96_13;
    public static int S_Words96_14;
    public static int S_Words96_15;
    public static int S_Words96_16;
    public static int S_Words96_17;
    public static int S_Words96_18;
    public static int S_Words96_19;
    
    /**
     * Group S_Words97 has 5 fields, indexed 1 through 5. This is the smallest S_Words group in the
     * class.
     */
    public static int S_Words97_1;
    public static int S_Words97_2;
    public static int S_Words97_3;
    public static int S_Words97_4;
    public static int S_Words97_5;
    
    /**
     * Group S_Words98 has 8 fields, indexed 1 through 8.
     */
    public static int S_Words98_1;
    public static int S_Words98_2;
    public static int S_Words98_3;
    public static int S_Words98_4;
    public static int S_Words98_5;
    public static int S_Words98_6;
    public static int S_Words98_7;
    public static int S_Words98_8;
    
    /**
     * Group S_Words99 has 8 fields, indexed 1 through 8, and is the last group. The S_Words groups
     * present are 8, 9 and 80 through 99, with 581 fields in all. Together with the 91 S_WordsTjvd
     * fields, that makes 672 static slots.
     */
    public static int S_Words99_1;
    public static int S_Words99_2;
    public static int S_Words99_3;
    public static int S_Words99_4;
    public static int S_Words99_5;
    public static int S_Words99_6;
    public static int S_Words99_7;
    /**
     * S_Words99_8 is the final field. Nothing follows it, so the class ends without any
     * initializer that would give these slots values other than 0.
     */
    public static int S_Words99_8;

}
