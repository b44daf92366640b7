/*
 * Declares 515 mutable static int slots and nothing else: no methods and no initial values. Each
 * name is S_WordsTjvd followed by a group number, an underscore and an index. Every slot is 0 when
 * the class is initialised and changes only if code elsewhere assigns it, so a read before any
 * assignment gives 0. Because the fields are static and not final, the whole process shares one
 * copy of each, and a write through any reference is seen through every other. Nothing here
 * imposes a call order; any order lives in the code that assigns and reads these slots.
 */
package ing.galgaev.quran;

/**
 * Abstract, with no abstract members and no constructor of its own, so it cannot be created with
 * new, and its static members are reached through the class name. A subclass would not get copies
 * of these fields: it reaches the same single fields, so a write made through a subclass name
 * changes the value read through this class.
 */
public abstract class R$array {
    /**
     * Group 4 runs from suffix 1 to 176 without a gap, giving 176 fields on consecutive lines.
     * Like every field in the class, this is a plain int with no initialiser, so it holds 0 until
     * assigned. It is not final and so is not a compile-time constant, which means readers fetch
     * the value stored at the moment they read it rather than a value fixed when they were
     * compiled.
     */
    public static int S_WordsTjvd4_1;
    public static int S_WordsTjvd4_2;
    public static int S_WordsTjvd4_3;
    public static int S_WordsTjvd4_4;
    public static int S_WordsTjvd4_5;
    public static int S_WordsTjvd4_6;
    public static int S_WordsTjvd4_7;
    public static int S_WordsTjvd4_8;
    public static int S_WordsTjvd4_9;
    public static int S_WordsTjvd4_10;
    public static int S_WordsTjvd4_11;
    public static int S_WordsTjvd4_12;
    public static int S_WordsTjvd4_13;
    public static int S_WordsTjvd4_14;
    public static int S_WordsTjvd4_15;
    public static int S_WordsTjvd4_16;
    public static int S_WordsTjvd4_17;
    public static int S_WordsTjvd4_18;
    public static int S_WordsTjvd4_19;
    public static int S_WordsTjvd4_20;
    public static int S_WordsTjvd4_21;
    public static int S_WordsTjvd4_22;
    public static int S_WordsTjvd4_23;
    public static int S_WordsTjvd4_24;
    public static int S_WordsTjvd4_25;
    public static int S_WordsTjvd4_26;
    public static int S_WordsTjvd4_27;
    public static int S_WordsTjvd4_28;
    public static int S_WordsTjvd4_29;
    public static int S_WordsTjvd4_30;
    public static int S_WordsTjvd4_31;
    public static int S_WordsTjvd4_32;
    public static int S_WordsTjvd4_33;
    public static int S_WordsTjvd4_34;
    public static int S_WordsTjvd4_35;
    public static int S_WordsTjvd4_36;
    public static int S_WordsTjvd4_37;
    public static int S_WordsTjvd4_38;
    public static int S_WordsTjvd4_39;
    public static int S_WordsTjvd4_40;
    public static int S_WordsTjvd4_41;
    public static int S_WordsTjvd4_42;
    public static int S_WordsTjvd4_43;
    public static int S_WordsTjvd4_44;
    public static int S_WordsTjvd4_45;
    public static int S_WordsTjvd4_46;
    public static int S_WordsTjvd4_47;
    public static int S_WordsTjvd4_48;
    public static int S_WordsTjvd4_49;
    public static int S_WordsTjvd4_50;
    public static int S_WordsTjvd4_51;
    public static int S_WordsTjvd4_52;
    public static int S_WordsTjvd4_53;
    public static int S_WordsTjvd4_54;
    public static int S_WordsTjvd4_55;
    public static int S_WordsTjvd4_56;
    public static int S_WordsTjvd4_57;
    public static int S_WordsTjvd4_58;
    public static int S_WordsTjvd4_59;
    public static int S_WordsTjvd4_60;
    public static int S_WordsTjvd4_61;
    public static int S_WordsTjvd4_62;
    public static int S_WordsTjvd4_63;
    public static int S_WordsTjvd4_64;
    public static int S_WordsTjvd4_65;
    public static int S_WordsTjvd4_66;
    public static int S_WordsTjvd4_67;
    public static int S_WordsTjvd4_68;
    public static int S_WordsTjvd4_69;
    public static int S_WordsTjvd4_70;
    public static int S_WordsTjvd4_71;
    public static int S_WordsTjvd4_72;
    public static int S_WordsTjvd4_73;
    public static int S_WordsTjvd4_74;
    public static int S_WordsTjvd4_75;
    public static int S_WordsTjvd4_76;
    public static int S_WordsTjvd4_77;
    public static int S_WordsTjvd4_78;
    public static int S_WordsTjvd4_79;
    public static int S_WordsTjvd4_80;
    public static int S_WordsTjvd4_81;
    public static int S_WordsTjvd4_82;
    public static int S_WordsTjvd4_83;
    public static int S_WordsTjvd4_84;
    public static int S_WordsTjvd4_85;
    public static int S_WordsTjvd4_86;
    public static int S_WordsTjvd4_87;
    public static int S_WordsTjvd4_88;
    public static int S_WordsTjvd4_89;
    public static int S_WordsTjvd4_90;
    public static int S_WordsTjvd4_91;
    public static int S_WordsTjvd4_92;
    public static int S_WordsTjvd4_93;
    public static int S_WordsTjvd4_94;
    public static int S_WordsTjvd4_95;
    public static int S_WordsTjvd4_96;
    public static int S_WordsTjvd4_97;
    public static int S_WordsTjvd4_98;
    public static int S_WordsTjvd4_99;
    public static int S_WordsTjvd4_100;
    public static int S_WordsTjvd4_101;
    public static int S_WordsTjvd4_102;
    public static int S_WordsTjvd4_103;
    public static int S_WordsTjvd4_104;
    public static int S_WordsTjvd4_105;
    public static int S_WordsTjvd4_106;
    public static int S_WordsTjvd4_107;
    public static int S_WordsTjvd4_108;
    public static int S_WordsTjvd4_109;
    public static int S_WordsTjvd4_110;
    public static int S_WordsTjvd4_111;
    public static int S_WordsTjvd4_112;
    public static int S_WordsTjvd4_113;
    public static int S_WordsTjvd4_114;
    public static int S_WordsTjvd4_115;
    public static int S_WordsTjvd4_116;
    public static int S_WordsTjvd4_117;
    public static int S_WordsTjvd4_118;
    public static int S_WordsTjvd4_119;
    public static int S_WordsTjvd4_120;
    public static int S_WordsTjvd4_121;
    public static int S_WordsTjvd4_122;
    public static int S_WordsTjvd4_123;
    public static int S_WordsTjvd4_124;
    public static int S_WordsTjvd4_125;
    public static int S_WordsTjvd4_126;
    public static int S_WordsTjvd4_127;
    public static int S_WordsTjvd4_128;
    public static int S_WordsTjvd4_129;
    public static int S_WordsTjvd4_130;
    public static int S_WordsTjvd4_131;
    public static int S_WordsTjvd4_132;
    public static int S_WordsTjvd4_133;
    public static int S_WordsTjvd4_134;
    public static int S_WordsTjvd4_135;
    public static int S_WordsTjvd4_136;
    public static int S_WordsTjvd4_137;
    public static int S_WordsTjvd4_138;
    public static int S_WordsTjvd4_139;
    public static int S_WordsTjvd4_140;
    public static int S_WordsTjvd4_141;
    public static int S_WordsTjvd4_142;
    public static int S_WordsTjvd4_143;
    public static int S_WordsTjvd4_144;
    public static int S_WordsTjvd4_145;
    public static int S_WordsTjvd4_146;
    public static int S_WordsTjvd4_147;
    public static int S_WordsTjvd4_148;
    public static int S_WordsTjvd4_149;
    public static int S_WordsTjvd4_150;
    public static int S_WordsTjvd4_151;
    public static int S_WordsTjvd4_152;
    public static int S_WordsTjvd4_153;
    public static int S_WordsTjvd4_154;
    public static int S_WordsTjvd4_155;
    public static int S_WordsTjvd4_156;
    public static int S_WordsTjvd4_157;
    public static int S_WordsTjvd4_158;
    public static int S_WordsTjvd4_159;
    public static int S_WordsTjvd4_160;
    public static int S_WordsTjvd4_161;
    public static int S_WordsTjvd4_162;
    public static int S_WordsTjvd4_163;
    public static int S_WordsTjvd4_164;
    public static int S_WordsTjvd4_165;
    public static int S_WordsTjvd4_166;
    public static int S_WordsTjvd4_167;
    public static int S_WordsTjvd4_168;
    public static int S_WordsTjvd4_169;
    public static int S_WordsTjvd4_170;
    public static int S_WordsTjvd4_171;
    public static int S_WordsTjvd4_172;
    public static int S_WordsTjvd4_173;
    public static int S_WordsTjvd4_174;
    public static int S_WordsTjvd4_175;
    /**
     * Last slot of group 4. The next group declared is 44, so group numbers are not consecutive: 4
     * is followed directly by 44 through 52. A loop that steps group numbers by one from 4 would
     * ask for names that are not declared in this class.
     */
    public static int S_WordsTjvd4_176;
    /**
     * Group 44 starts at suffix 4, not 1, and this first run covers only 4 through 9, which is six
     * fields. A lookup by name for S_WordsTjvd44_1 to S_WordsTjvd44_3 finds nothing here.
     */
    public static int S_WordsTjvd44_4;
    public static int S_WordsTjvd44_5;
    public static int S_WordsTjvd44_6;
    public static int S_WordsTjvd44_7;
    public static int S_WordsTjvd44_8;
    public static int S_WordsTjvd44_9;
    /**
     * After 44_9 the suffix jumps to 35 and runs without a break to 59, which is 25 fields, so
     * group 44 has 31 in all. Through reflection, Class.getField with a name in the gap, such as
     * S_WordsTjvd44_20, throws NoSuchFieldException, and the caller has to handle it.
     */
    public static int S_WordsTjvd44_35;
    public static int S_WordsTjvd44_36;
    public static int S_WordsTjvd44_37;
    public static int S_WordsTjvd44_38;
    public static int S_WordsTjvd44_39;
    public static int S_WordsTjvd44_40;
    public static int S_WordsTjvd44_41;
    public static int S_WordsTjvd44_42;
    public static int S_WordsTjvd44_43;
    public static int S_WordsTjvd44_44;
    public static int S_WordsTjvd44_45;
    public static int S_WordsTjvd44_46;
    public static int S_WordsTjvd44_47;
    public static int S_WordsTjvd44_48;
    public static int S_WordsTjvd44_49;
    public static int S_WordsTjvd44_50;
    public static int S_WordsTjvd44_51;
    public static int S_WordsTjvd44_52;
    public static int S_WordsTjvd44_53;
    public static int S_WordsTjvd44_54;
    public static int S_WordsTjvd44_55;
    public static int S_WordsTjvd44_56;
    public static int S_WordsTjvd44_57;
    public static int S_WordsTjvd44_58;
    public static int S_WordsTjvd44_59;
    /**
     * Group 45, suffixes 1 to 37 without a gap, 37 fields. These fields have no volatile modifier
     * and no lock, so under the Java memory model a write made on one thread is guaranteed visible
     * to another thread only when some other synchronisation orders the two.
     */
    public static int S_WordsTjvd45_1;
    public static int S_WordsTjvd45_2;
    public static int S_WordsTjvd45_3;
    public static int S_WordsTjvd45_4;
    public static int S_WordsTjvd45_5;
    public static int S_WordsTjvd45_6;
    public static int S_WordsTjvd45_7;
    public static int S_WordsTjvd45_8;
    public static int S_WordsTjvd45_9;
    public static int S_WordsTjvd45_10;
    public static int S_WordsTjvd45_11;
    public static int S_WordsTjvd45_12;
    public static int S_WordsTjvd45_13;
    public static int S_WordsTjvd45_14;
    public static int S_WordsTjvd45_15;
    public static int S_WordsTjvd45_16;
    public static int S_WordsTjvd45_17;
    public static int S_WordsTjvd45_18;
    public static int S_WordsTjvd45_19;
    public static int S_WordsTjvd45_20;
    public static int S_WordsTjvd45_21;
    public static int S_WordsTjvd45_22;
    public static int S_WordsTjvd45_23;
    public static int S_WordsTjvd45_24;
    public static int S_WordsTjvd45_25;
    public static int S_WordsTjvd45_26;
    public static int S_WordsTjvd45_27;
    public static int S_WordsTjvd45_28;
    public static int S_WordsTjvd45_29;
    public static int S_WordsTjvd45_30;
    public static int S_WordsTjvd45_31;
    public static int S_WordsTjvd45_32;
    public static int S_WordsTjvd45_33;
    public static int S_WordsTjvd45_34;
    public static int S_WordsTjvd45_35;
    public static int S_WordsTjvd45_36;
    public static int S_WordsTjvd45_37;
    /**
     * Group 46, suffixes 1 to 35, 35 contiguous fields. As an int, each field holds values from
     * -2147483648 to 2147483647. Nothing here checks or limits what is stored, and arithmetic that
     * passes the top value wraps around to negative.
     */
    public static int S_WordsTjvd46_1;
    public static int S_WordsTjvd46_2;
    public static int S_WordsTjvd46_3;
    public static int S_WordsTjvd46_4;
    public static int S_WordsTjvd46_5;
    public static int S_WordsTjvd46_6;
    public static int S_WordsTjvd46_7;
    public static int S_WordsTjvd46_8;
    public static int S_WordsTjvd46_9;
    public static int S_WordsTjvd46_10;
    public static int S_WordsTjvd46_11;
    public static int S_WordsTjvd46_12;
    public static int S_WordsTjvd46_13;
    public static int S_WordsTjvd46_14;
    public static int S_WordsTjvd46_15;
    public static int S_WordsTjvd46_16;
    public static int S_WordsTjvd46_17;
    public static int S_WordsTjvd46_18;
    public static int S_WordsTjvd46_19;
    public static int S_WordsTjvd46_20;
    public static int S_WordsTjvd46_21;
    public static int S_WordsTjvd46_22;
    public static int S_WordsTjvd46_23;
    public static int S_WordsTjvd46_24;
    public static int S_WordsTjvd46_25;
    public static int S_WordsTjvd46_26;
    public static int S_WordsTjvd46_27;
    public static int S_WordsTjvd46_28;
    public static int S_WordsTjvd46_29;
    public static int S_WordsTjvd46_30;
    public static int S_WordsTjvd46_31;
    public static int S_WordsTjvd46_32;
    public static int S_WordsTjvd46_33;
    public static int S_WordsTjvd46_34;
    public static int S_WordsTjvd46_35;
    /**
     * Group 47, suffixes 1 to 38, 38 fields. Class.getDeclaredFields does not promise to return
     * fields in source order, so code that lists these fields through reflection should sort by
     * the number after the underscore. That sort must compare the suffix as a number: a string
     * sort puts 47_1, 47_10 and 47_11 before 47_2.
     */
    public static int S_WordsTjvd47_1;
    public static int S_WordsTjvd47_2;
    public static int S_WordsTjvd47_3;
    public static int S_WordsTjvd47_4;
    public static int S_WordsTjvd47_5;
    public static int S_WordsTjvd47_6;
    public static int S_WordsTjvd47_7;
    public static int S_WordsTjvd47_8;
    public static int S_WordsTjvd47_9;
    public static int S_WordsTjvd47_10;
    public static int S_WordsTjvd47_11;
    public static int S_WordsTjvd47_12;
    public static int S_WordsTjvd47_13;
    public static int S_WordsTjvd47_14;
    public static int S_WordsTjvd47_15;
    public static int S_WordsTjvd47_16;
    public static int S_WordsTjvd47_17;
    public static int S_WordsTjvd47_18;
    public static int S_WordsTjvd47_19;
    public static int S_WordsTjvd47_20;
    public static int S_WordsTjvd47_21;
    public static int S_WordsTjvd47_22;
    public static int S_WordsTjvd47_23;
    public static int S_WordsTjvd47_24;
    public static int S_WordsTjvd47_25;
    public static int S_WordsTjvd47_26;
    public static int S_WordsTjvd47_27;
    public static int S_WordsTjvd47_28;
    public static int S_WordsTjvd47_29;
    public static int S_WordsTjvd47_30;
    public static int S_WordsTjvd47_31;
    public static int S_WordsTjvd47_32;
    public static int S_WordsTjvd47_33;
    public static int S_WordsTjvd47_34;
    public static int S_WordsTjvd47_35;
    public static int S_WordsTjvd47_36;
    public static int S_WordsTjvd47_37;
    public static int S_WordsTjvd47_38;
    /**
     * Group 48, suffixes 1 to 29, 29 fields with no gaps.
     */
    public static int S_WordsTjvd48_1;
    public static int S_WordsTjvd48_2;
    public static int S_WordsTjvd48_3;
    public static int S_WordsTjvd48_4;
    public static int S_WordsTjvd48_5;
    public static int S_WordsTjvd48_6;
    public static int S_WordsTjvd48_7;
    public static int S_WordsTjvd48_8;
    public static int S_WordsTjvd48_9;
    public static int S_WordsTjvd48_10;
    public static int S_WordsTjvd48_11;
    public static int S_WordsTjvd48_12;
    public static int S_WordsTjvd48_13;
    public static int S_WordsTjvd48_14;
    public static int S_WordsTjvd48_15;
    public static int S_WordsTjvd48_16;
    public static int S_WordsTjvd48_17;
    public static int S_WordsTjvd48_18;
    public static int S_WordsTjvd48_19;
    public static int S_WordsTjvd48_20;
    public static int S_WordsTjvd48_21;
    public static int S_WordsTjvd48_22;
    public static int S_WordsTjvd48_23;
    public static int S_WordsTjvd48_24;
    public static int S_WordsTjvd48_25;
    public static int S_WordsTjvd48_26;
    public static int S_WordsTjvd48_27;
    public static int S_WordsTjvd48_28;
    public static int S_WordsTjvd48_29;
    /**
     * Group 49, suffixes 1 to 18, 18 fields, the smallest group in the class. The underscore is
     * what separates group from index: S_WordsTjvd49_1 is group 49 index 1, while group 4 index 91
     * is S_WordsTjvd4_91. Code that builds a name from two numbers must put the underscore between
     * them to reach the intended field.
     */
    public static int S_WordsTjvd49_1;
    public static int S_WordsTjvd49_2;
    public static int S_WordsTjvd49_3;
    public static int S_WordsTjvd49_4;
    public static int S_WordsTjvd49_5;
    public static int S_WordsTjvd49_6;
    public static int S_WordsTjvd49_7;
    public static int S_WordsTjvd49_8;
    public static int S_WordsTjvd49_9;
    public static int S_WordsTjvd49_10;
    public static int S_WordsTjvd49_11;
    public static int S_WordsTjvd49_12;
    public static int S_WordsTjvd49_13;
    public static int S_WordsTjvd49_14;
    public static int S_WordsTjvd49_15;
    public static int S_WordsTjvd49_16;
    public static int S_WordsTjvd49_17;
    public static int S_WordsTjvd49_18;
    /**
     * Group 50, suffixes 1 to 45, 45 contiguous fields.
     */
    public static int S_WordsTjvd50_1;
    public static int S_WordsTjvd50_2;
    public static int S_WordsTjvd50_3;
    public static int S_WordsTjvd50_4;
    public static int S_WordsTjvd50_5;
    public static int S_WordsTjvd50_6;
    public static int S_WordsTjvd50_7;
    public static int S_WordsTjvd50_8;
    public static int S_WordsTjvd50_9;
    public static int S_WordsTjvd50_10;
    public static int S_WordsTjvd50_11;
    public static int S_WordsTjvd50_12;
    public static int S_WordsTjvd50_13;
    public static int S_WordsTjvd50_14;
    public static int S_WordsTjvd50_15;
    public static int S_WordsTjvd50_16;
    public static int S_WordsTjvd50_17;
    public static int S_WordsTjvd50_18;
    public static int S_WordsTjvd50_19;
    public static int S_WordsTjvd50_20;
    public static int S_WordsTjvd50_21;
    public static int S_WordsTjvd50_22;
    public static int S_WordsTjvd50_23;
    public static int S_WordsTjvd50_24;
    public static int S_WordsTjvd50_25;
    public static int S_WordsTjvd50_26;
    public static int S_WordsTjvd50_27;
    public static int S_WordsTjvd50_28;
    public static int S_WordsTjvd50_29;
    public static int S_WordsTjvd50_30;
    public static int S_WordsTjvd50_31;
    public static int S_WordsTjvd50_32;
    public static int S_WordsTjvd50_33;
    public static int S_WordsTjvd50_34;
    public static int S_WordsTjvd50_35;
    public static int S_WordsTjvd50_36;
    public static int S_WordsTjvd50_37;
    public static int S_WordsTjvd50_38;
    public static int S_WordsTjvd50_39;
    public static int S_WordsTjvd50_40;
    public static int S_WordsTjvd50_41;
    public static int S_WordsTjvd50_42;
    public static int S_WordsTjvd50_43;
    public static int S_WordsTjvd50_44;
    public static int S_WordsTjvd50_45;
    /**
     * Group 51, suffixes 1 to 60, 60 fields, the largest group after group 4.
     */
    public static int S_WordsTjvd51_1;
    public static int S_WordsTjvd51_2;
    public static int S_WordsTjvd51_3;
    public static int S_WordsTjvd51_4;
    public static int S_WordsTjvd51_5;
    public static int S_WordsTjvd51_6;
    public static int S_WordsTjvd51_7;
    public static int S_WordsTjvd51_8;
    public static int S_WordsTjvd51_9;
    public static int S_WordsTjvd51_10;
    public static int S_WordsTjvd51_11;
    public static int S_WordsTjvd51_12;
    public static int S_WordsTjvd51_13;
    public static int S_WordsTjvd51_14;
    public static int S_WordsTjvd51_15;
    public static int S_WordsTjvd51_16;
    public static int S_WordsTjvd51_17;
    public static int S_WordsTjvd51_18;
    public static int S_WordsTjvd51_19;
    public static int S_WordsTjvd51_20;
    public static int S_WordsTjvd51_21;
    public static int S_WordsTjvd51_22;
    public static int S_WordsTjvd51_23;
    public static int S_WordsTjvd51_24;
    public static int S_WordsTjvd51_25;
    public static int S_WordsTjvd51_26;
    public static int S_WordsTjvd51_27;
    public static int S_WordsTjvd51_28;
    public static int S_WordsTjvd51_29;
    public static int S_WordsTjvd51_30;
    public static int S_WordsTjvd51_31;
    public static int S_WordsTjvd51_32;
    public static int S_WordsTjvd51_33;
    public static int S_WordsTjvd51_34;
    public static int S_WordsTjvd51_35;
    public static int S_WordsTjvd51_36;
    public static int S_WordsTjvd51_37;
    public static int S_WordsTjvd51_38;
    public static int S_WordsTjvd51_39;
    public static int S_WordsTjvd51_40;
    public static int S_WordsTjvd51_41;
    public static int S_WordsTjvd51_42;
    public static int S_WordsTjvd51_43;
    public static int S_WordsTjvd51_44;
    public static int S_WordsTjvd51_45;
    public static int S_WordsTjvd51_46;
    public static int S_WordsTjvd51_47;
    public static int S_WordsTjvd51_48;
    public static int S_WordsTjvd51_49;
    public static int S_WordsTjvd51_50;
    public static int S_WordsTjvd51_51;
    public static int S_WordsTjvd51_52;
    public static int S_WordsTjvd51_53;
    public static int S_WordsTjvd51_54;
    public static int S_WordsTjvd51_55;
    public static int S_WordsTjvd51_56;
    public static int S_WordsTjvd51_57;
    public static int S_WordsTjvd51_58;
    public static int S_WordsTjvd51_59;
    public static int S_WordsTjvd51_60;
    /**
     * Group 52, suffixes 1 to 46, 46 fields, the last group declared.
     */
    public static int S_WordsTjvd52_1;
    public static int S_WordsTjvd52_2;
    public static int S_WordsTjvd52_3;
    public static int S_WordsTjvd52_4;
    public static int S_WordsTjvd52_5;
    public static int S_WordsTjvd52_6;
    public static int S_WordsTjvd52_7;
    public static int S_WordsTjvd52_8;
    public static int S_WordsTjvd52_9;
    public static int S_WordsTjvd52_10;
    public static int S_WordsTjvd52_11;
    public static int S_WordsTjvd52_12;
    public static int S_WordsTjvd52_13;
    public static int S_WordsTjvd52_14;
    public static int S_WordsTjvd52_15;
    public static int S_WordsTjvd52_16;
    public static int S_WordsTjvd52_17;
    public static int S_WordsTjvd52_18;
    public static int S_WordsTjvd52_19;
    public static int S_WordsTjvd52_20;
    public static int S_WordsTjvd52_21;
    public static int S_WordsTjvd52_22;
    public static int S_WordsTjvd52_23;
    public static int S_WordsTjvd52_24;
    public static int S_WordsTjvd52_25;
    public static int S_WordsTjvd52_26;
    public static int S_WordsTjvd52_27;
    public static int S_WordsTjvd52_28;
    public static int S_WordsTjvd52_29;
    public static int S_WordsTjvd52_30;
    public static int S_WordsTjvd52_31;
    public static int S_WordsTjvd52_32;
    public static int S_WordsTjvd52_33;
    public static int S_WordsTjvd52_34;
    public static int S_WordsTjvd52_35;
    public static int S_WordsTjvd52_36;
    public static int S_WordsTjvd52_37;
    public static int S_WordsTjvd52_38;
    public static int S_WordsTjvd52_39;
    public static int S_WordsTjvd52_40;
    public static int S_WordsTjvd52_41;
    public static int S_WordsTjvd52_42;
    public static int S_WordsTjvd52_43;
    public static int S_WordsTjvd52_44;
    public static int S_WordsTjvd52_45;
    /**
     * Last field of the class. Adding up the groups gives 176 + 31 + 37 + 35 + 38 + 29 + 18 + 45 +
     * 60 + 46 = 515 fields, which is how many a reflective listing of this class's declared fields
     * should return while these declarations stay as they are.
     */
    public static int S_WordsTjvd52_46;
}
