/*
 * Holds a table of named int values as static fields of an abstract class, which other code reads
 * by class name, such as LayoutIds.layout7f0c001c. No methods are declared, so there is no call
 * order or shared logic beyond these fields. The hex digits at the end of each field name spell
 * that field's value, and the entries are listed in rising order with gaps.
 */
package resources;

/**
 * The class is abstract but has no abstract members, so it cannot be created with new yet could
 * still be subclassed. Its static fields belong to the class, not to instances, so reading them
 * never needs an object.
 */
public abstract class LayoutIds {
    /**
     * Worked example: 0x7f0c001c is 0x7f000000 (2130706432) plus 0x0c0000 (786432) plus 0x1c (28),
     * which gives 2131492892. A new entry keeps name and value in agreement only if its value is
     * computed the same way. These fields are static but not final, so any code can reassign them
     * while the program runs. Because they are not compile-time constants, they cannot be used as
     * switch case labels, and each read sees the current value rather than a copy fixed at compile
     * time.
     */
    public static int layout7f0c001c = 2131492892;
    public static int layout7f0c001d = 2131492893;
    public static int layout7f0c001e = 2131492894;
    public static int layout7f0c001f = 2131492895;
    public static int layout7f0c0020 = 2131492896;
    public static int layout7f0c0021 = 2131492897;
    /**
     * Suffix 0022 is skipped, so 0x0021 (2131492897) is followed by 0x0023 (2131492899). The
     * values are not contiguous, so one entry's value cannot be found by adding an offset to
     * another's.
     */
    public static int layout7f0c0023 = 2131492899;
    public static int layout7f0c002a = 2131492906;
    public static int layout7f0c002b = 2131492907;
    public static int layout7f0c002c = 2131492908;
    public static int layout7f0c002d = 2131492909;
    public static int layout7f0c0030 = 2131492912;
    public static int layout7f0c0031 = 2131492913;
    public static int layout7f0c0032 = 2131492914;
    public static int layout7f0c0033 = 2131492915;
    public static int layout7f0c0034 = 2131492916;
    public static int layout7f0c0035 = 2131492917;
    /**
     * This is a wider gap, from 0x0035 (53 above the base 2131492864) to 0x0067 (103 above it).
     * The fifty values in between have no field here.
     */
    public static int layout7f0c0067 = 2131492967;
    public static int layout7f0c006b = 2131492971;
    public static int layout7f0c006c = 2131492972;
    public static int layout7f0c006d = 2131492973;
    public static int layout7f0c006e = 2131492974;
    public static int layout7f0c0070 = 2131492976;
    public static int layout7f0c0071 = 2131492977;
    public static int layout7f0c0074 = 2131492980;
    public static int layout7f0c0075 = 2131492981;
    public static int layout7f0c0077 = 2131492983;
    public static int layout7f0c007a = 2131492986;
    public static int layout7f0c007d = 2131492989;
    public static int layout7f0c007f = 2131492991;
    public static int layout7f0c0080 = 2131492992;
    public static int layout7f0c0081 = 2131492993;
    public static int layout7f0c0082 = 2131492994;
    public static int layout7f0c0083 = 2131492995;
    public static int layout7f0c0084 = 2131492996;
    public static int layout7f0c0086 = 2131492998;
    public static int layout7f0c0087 = 2131492999;
    public static int layout7f0c0088 = 2131493000;
    public static int layout7f0c0089 = 2131493001;
    public static int layout7f0c008b = 2131493003;
    public static int layout7f0c008c = 2131493004;
    public static int layout7f0c008d = 2131493005;
    public static int layout7f0c008e = 2131493006;
    public static int layout7f0c008f = 2131493007;
    public static int layout7f0c0090 = 2131493008;
    public static int layout7f0c0091 = 2131493009;
    public static int layout7f0c0092 = 2131493010;
    public static int layout7f0c0093 = 2131493011;
    public static int layout7f0c0094 = 2131493012;
    public static int layout7f0c0095 = 2131493013;
    public static int layout7f0c0096 = 2131493014;
    public static int layout7f0c0097 = 2131493015;
    public static int layout7f0c0098 = 2131493016;
    public static int layout7f0c0099 = 2131493017;
    public static int layout7f0c009e = 2131493022;
    public static int layout7f0c009f = 2131493023;
    public static int layout7f0c00a0 = 2131493024;
    public static int layout7f0c00a1 = 2131493025;
    public static int layout7f0c00a2 = 2131493026;
    public static int layout7f0c00a3 = 2131493027;
    public static int layout7f0c00a4 = 2131493028;
    public static int layout7f0c00a5 = 2131493029;
    public static int layout7f0c00a6 = 2131493030;
    public static int layout7f0c00a7 = 2131493031;
    public static int layout7f0c00a8 = 2131493032;
    public static int layout7f0c00a9 = 2131493033;
    public static int layout7f0c00aa = 2131493034;
    public static int layout7f0c00ab = 2131493035;
    public static int layout7f0c00ad = 2131493037;
    public static int layout7f0c00ae = 2131493038;
    public static int layout7f0c00af = 2131493039;
    public static int layout7f0c00b0 = 2131493040;
    public static int layout7f0c00b1 = 2131493041;
    public static int layout7f0c00b2 = 2131493042;
    public static int layout7f0c00b7 = 2131493047;
    public static int layout7f0c00b8 = 2131493048;
    public static int layout7f0c00b9 = 2131493049;
    public static int layout7f0c00ba = 2131493050;
    public static int layout7f0c00bb = 2131493051;
    public static int layout7f0c00bc = 2131493052;
    public static int layout7f0c00be = 2131493054;
    public static int layout7f0c00bf = 2131493055;
    public static int layout7f0c00c0 = 2131493056;
    public static int layout7f0c00c1 = 2131493057;
    public static int layout7f0c00c2 = 2131493058;
    public static int layout7f0c00c3 = 2131493059;
    public static int layout7f0c00c4 = 2131493060;
    public static int layout7f0c00c5 = 2131493061;
    public static int layout7f0c00c6 = 2131493062;
    public static int layout7f0c00c7 = 2131493063;
    public static int layout7f0c00c8 = 2131493064;
    public static int layout7f0c00c9 = 2131493065;
    public static int layout7f0c00ca = 2131493066;
    public static int layout7f0c00cb = 2131493067;
    public static int layout7f0c00cc = 2131493068;
    public static int layout7f0c00cd = 2131493069;
    public static int layout7f0c00ce = 2131493070;
    public static int layout7f0c00cf = 2131493071;
    public static int layout7f0c00d0 = 2131493072;
    public static int layout7f0c00d1 = 2131493073;
    public static int layout7f0c00d3 = 2131493075;
    public static int layout7f0c00d4 = 2131493076;
    public static int layout7f0c00d5 = 2131493077;
    public static int layout7f0c00d7 = 2131493079;
    public static int layout7f0c00d8 = 2131493080;
    public static int layout7f0c00d9 = 2131493081;
    public static int layout7f0c00da = 2131493082;
    public static int layout7f0c00db = 2131493083;
    public static int layout7f0c00dc = 2131493084;
    public static int layout7f0c00dd = 2131493085;
    public static int layout7f0c00de = 2131493086;
    public static int layout7f0c00e0 = 2131493088;
    public static int layout7f0c00e2 = 2131493090;
    public static int layout7f0c00e3 = 2131493091;
    public static int layout7f0c00e7 = 2131493095;
    public static int layout7f0c00ef = 2131493103;
    public static int layout7f0c00f1 = 2131493105;
    public static int layout7f0c00f2 = 2131493106;
    public static int layout7f0c00f3 = 2131493107;
    public static int layout7f0c00f5 = 2131493109;
    public static int layout7f0c00f6 = 2131493110;
    public static int layout7f0c00f7 = 2131493111;
    public static int layout7f0c00f9 = 2131493113;
    public static int layout7f0c00fc = 2131493116;
    public static int layout7f0c00fd = 2131493117;
    public static int layout7f0c00fe = 2131493118;
    /**
     * The suffix crosses from two significant hex digits to three. 0x0101 is 257, and 2131492864 +
     * 257 = 2131493121; suffix 0x00ff (255) and 0x0100 (256) have no field.
     */
    public static int layout7f0c0101 = 2131493121;
    public static int layout7f0c0105 = 2131493125;
    public static int layout7f0c0106 = 2131493126;
    public static int layout7f0c0107 = 2131493127;
    public static int layout7f0c0108 = 2131493128;
    public static int layout7f0c0109 = 2131493129;
    public static int layout7f0c010a = 2131493130;
    public static int layout7f0c010b = 2131493131;
    public static int layout7f0c010c = 2131493132;
    public static int layout7f0c010d = 2131493133;
    public static int layout7f0c010e = 2131493134;
    public static int layout7f0c010f = 2131493135;
    public static int layout7f0c0110 = 2131493136;
    public static int layout7f0c0112 = 2131493138;
    public static int layout7f0c0116 = 2131493142;
    public static int layout7f0c0118 = 2131493144;
    /**
     * The suffix jumps from 0x0118 (280) to 0x0126 (294), so 2131493144 is followed directly by
     * 2131493158.
     */
    public static int layout7f0c0126 = 2131493158;
    public static int layout7f0c0127 = 2131493159;
    public static int layout7f0c0128 = 2131493160;
    public static int layout7f0c012b = 2131493163;
    public static int layout7f0c012c = 2131493164;
    public static int layout7f0c0130 = 2131493168;
    public static int layout7f0c0131 = 2131493169;
    public static int layout7f0c0132 = 2131493170;
    public static int layout7f0c0133 = 2131493171;
    public static int layout7f0c0134 = 2131493172;
    public static int layout7f0c0135 = 2131493173;
    public static int layout7f0c0136 = 2131493174;
    public static int layout7f0c0137 = 2131493175;
    public static int layout7f0c0138 = 2131493176;
    public static int layout7f0c0139 = 2131493177;
    public static int layout7f0c013a = 2131493178;
    public static int layout7f0c013b = 2131493179;
    public static int layout7f0c013c = 2131493180;
    public static int layout7f0c013e = 2131493182;
    public static int layout7f0c013f = 2131493183;
    public static int layout7f0c0141 = 2131493185;
    /**
     * The largest gap in the table comes here, from 0x0141 (321, value 2131493185) to 0x017d (381,
     * value 2131493245), which is sixty values.
     */
    public static int layout7f0c017d = 2131493245;
    public static int layout7f0c017e = 2131493246;
    public static int layout7f0c017f = 2131493247;
    public static int layout7f0c0184 = 2131493252;
    public static int layout7f0c0185 = 2131493253;
    /**
     * This is the last and largest entry: 0x0186 is 390, and 2131492864 + 390 = 2131493254. That
     * is below Integer.MAX_VALUE (2147483647), so the value fits in an int. A new entry appended
     * after it keeps the rising order only if its hex suffix is above 0186.
     */
    public static int layout7f0c0186 = 2131493254;
}
