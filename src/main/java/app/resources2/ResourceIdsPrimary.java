/*
 * Holds a table of named int identifiers as public static fields of an abstract class that
 * declares no methods or constructors, so callers read them as ResourceIdsPrimary.name without an
 * instance. Names follow a letter-plus-suffix pattern: a lowercase series (primaryResLowerX with
 * no suffix and suffixes 0 to 2) and an uppercase series (primaryResX with no suffix and suffixes
 * 0 and 1). The literal initializers run once, when the class is first initialized. Because the
 * fields are not final, the compiler does not inline them into callers, and each read fetches
 * whatever value the field holds at that moment.
 */
package app.resources2;

/**
 * Every member is static, so there is exactly one copy of each field. A subclass would share that
 * copy rather than get its own, and an assignment from any caller is seen by every later reader.
 */
public abstract class ResourceIdsPrimary
{
    /**
     * The unsuffixed lowercase entries rise one per letter from 2131755008 for A to 2131755034 for
     * Z. The only exception is between N (2131755021) and O (2131755023), which leaves 2131755022
     * without a field in this class.
     */
    public static int primaryResLowerA = 2131755008;
    /**
     * Lowercase suffix 0 starts at 2131755063, one past primaryResZ (2131755062). It runs without
     * a break to Z0 at 2131755088, so here K0 = 2131755063 + 10 = 2131755073.
     */
    public static int primaryResLowerA0 = 2131755063;
    /**
     * Lowercase suffix 1 starts at 2131755118, one past primaryResZ0 (2131755117). It skips
     * 2131755132 through 2131755134, between N1 (2131755131) and O1 (2131755135).
     */
    public static int primaryResLowerA1 = 2131755118;
    /**
     * Lowercase suffix 2 starts at 2131755174, right after primaryResZ1 (2131755173), and ends
     * with the class's highest value, 2131755201 at Z2. Between L2 (2131755185) and M2
     * (2131755188) the values 2131755186 and 2131755187 have no field.
     */
    public static int primaryResLowerA2 = 2131755174;
    public static int primaryResLowerB = 2131755009;
    public static int primaryResLowerB0 = 2131755064;
    public static int primaryResLowerB1 = 2131755119;
    public static int primaryResLowerB2 = 2131755175;
    public static int primaryResLowerC = 2131755010;
    public static int primaryResLowerC0 = 2131755065;
    public static int primaryResLowerC1 = 2131755120;
    public static int primaryResLowerC2 = 2131755176;
    public static int primaryResLowerD = 2131755011;
    public static int primaryResLowerD0 = 2131755066;
    public static int primaryResLowerD1 = 2131755121;
    public static int primaryResLowerD2 = 2131755177;
    public static int primaryResLowerE = 2131755012;
    public static int primaryResLowerE0 = 2131755067;
    public static int primaryResLowerE1 = 2131755122;
    public static int primaryResLowerE2 = 2131755178;
    public static int primaryResLowerF = 2131755013;
    public static int primaryResLowerF0 = 2131755068;
    public static int primaryResLowerF1 = 2131755123;
    public static int primaryResLowerF2 = 2131755179;
    public static int primaryResLowerG = 2131755014;
    public static int primaryResLowerG0 = 2131755069;
    public static int primaryResLowerG1 = 2131755124;
    public static int primaryResLowerG2 = 2131755180;
    public static int primaryResLowerH = 2131755015;
    public static int primaryResLowerH0 = 2131755070;
    public static int primaryResLowerH1 = 2131755125;
    public static int primaryResLowerH2 = 2131755181;
    public static int primaryResLowerI = 2131755016;
    public static int primaryResLowerI0 = 2131755071;
    public static int primaryResLowerI1 = 2131755126;
    public static int primaryResLowerI2 = 2131755182;
    public static int primaryResLowerJ = 2131755017;
    public static int primaryResLowerJ0 = 2131755072;
    public static int primaryResLowerJ1 = 2131755127;
    public static int primaryResLowerJ2 = 2131755183;
    public static int primaryResLowerK = 2131755018;
    public static int primaryResLowerK0 = 2131755073;
    public static int primaryResLowerK1 = 2131755128;
    public static int primaryResLowerK2 = 2131755184;
    public static int primaryResLowerL = 2131755019;
    public static int primaryResLowerL0 = 2131755074;
    public static int primaryResLowerL1 = 2131755129;
    public static int primaryResLowerL2 = 2131755185;
    public static int primaryResLowerM = 2131755020;
    public static int primaryResLowerM0 = 2131755075;
    public static int primaryResLowerM1 = 2131755130;
    public static int primaryResLowerM2 = 2131755188;
    public static int primaryResLowerN = 2131755021;
    public static int primaryResLowerN0 = 2131755076;
    public static int primaryResLowerN1 = 2131755131;
    public static int primaryResLowerN2 = 2131755189;
    /**
     * Because O is 2131755023 rather than 2131755022, adding a letter's alphabet index to
     * primaryResLowerA gives the right value only for A through N.
     */
    public static int primaryResLowerO = 2131755023;
    public static int primaryResLowerO0 = 2131755077;
    public static int primaryResLowerO1 = 2131755135;
    public static int primaryResLowerO2 = 2131755190;
    public static int primaryResLowerP = 2131755024;
    public static int primaryResLowerP0 = 2131755078;
    public static int primaryResLowerP1 = 2131755136;
    public static int primaryResLowerP2 = 2131755191;
    public static int primaryResLowerQ = 2131755025;
    public static int primaryResLowerQ0 = 2131755079;
    public static int primaryResLowerQ1 = 2131755137;
    public static int primaryResLowerQ2 = 2131755192;
    public static int primaryResLowerR = 2131755026;
    public static int primaryResLowerR0 = 2131755080;
    public static int primaryResLowerR1 = 2131755138;
    public static int primaryResLowerR2 = 2131755193;
    public static int primaryResLowerS = 2131755027;
    public static int primaryResLowerS0 = 2131755081;
    public static int primaryResLowerS1 = 2131755139;
    public static int primaryResLowerS2 = 2131755194;
    public static int primaryResLowerT = 2131755028;
    public static int primaryResLowerT0 = 2131755082;
    public static int primaryResLowerT1 = 2131755140;
    public static int primaryResLowerT2 = 2131755195;
    public static int primaryResLowerU = 2131755029;
    public static int primaryResLowerU0 = 2131755083;
    public static int primaryResLowerU1 = 2131755141;
    public static int primaryResLowerU2 = 2131755196;
    public static int primaryResLowerV = 2131755030;
    public static int primaryResLowerV0 = 2131755084;
    public static int primaryResLowerV1 = 2131755142;
    public static int primaryResLowerV2 = 2131755197;
    public static int primaryResLowerW = 2131755031;
    public static int primaryResLowerW0 = 2131755085;
    public static int primaryResLowerW1 = 2131755143;
    public static int primaryResLowerW2 = 2131755198;
    public static int primaryResLowerX = 2131755032;
    public static int primaryResLowerX0 = 2131755086;
    public static int primaryResLowerX1 = 2131755144;
    public static int primaryResLowerX2 = 2131755199;
    public static int primaryResLowerY = 2131755033;
    public static int primaryResLowerY0 = 2131755087;
    public static int primaryResLowerY1 = 2131755145;
    public static int primaryResLowerY2 = 2131755200;
    public static int primaryResLowerZ = 2131755034;
    public static int primaryResLowerZ0 = 2131755088;
    public static int primaryResLowerZ1 = 2131755146;
    public static int primaryResLowerZ2 = 2131755201;
    
    /**
     * The uppercase unsuffixed block starts at 2131755035, directly after primaryResLowerZ, and
     * ends at 2131755062. The blocks interleave by suffix, so ascending order is lower, upper,
     * lower 0, upper 0, lower 1, upper 1, lower 2. No two blocks overlap, and all 182 values in
     * the class are distinct, so each value maps back to exactly one name.
     */
    public static int primaryResA = 2131755035;
    /**
     * Uppercase suffix 0 spans 2131755089 to 2131755117. Three values inside that span have no
     * field: 2131755094 before F0, 2131755096 before G0 and 2131755116 before Z0.
     */
    public static int primaryResA0 = 2131755089;
    /**
     * Uppercase suffix 1 spans 2131755147 to 2131755173 and misses only 2131755162, between O1 and
     * P1. No uppercase name carries suffix 2, unlike the lowercase series.
     */
    public static int primaryResA1 = 2131755147;
    public static int primaryResB = 2131755036;
    public static int primaryResB0 = 2131755090;
    public static int primaryResB1 = 2131755148;
    /**
     * C skips 2131755037 after B, and O further down skips 2131755050 after N. As a result, this
     * block's 26 fields sit across 28 consecutive values.
     */
    public static int primaryResC = 2131755038;
    public static int primaryResC0 = 2131755091;
    public static int primaryResC1 = 2131755149;
    public static int primaryResD = 2131755039;
    public static int primaryResD0 = 2131755092;
    public static int primaryResD1 = 2131755150;
    public static int primaryResE = 2131755040;
    public static int primaryResE0 = 2131755093;
    public static int primaryResE1 = 2131755151;
    public static int primaryResF = 2131755041;
    public static int primaryResF0 = 2131755095;
    public static int primaryResF1 = 2131755152;
    public static int primaryResG = 2131755042;
    public static int primaryResG0 = 2131755097;
    public static int primaryResG1 = 2131755153;
    public static int primaryResH = 2131755043;
    public static int primaryResH0 = 2131755098;
    public static int primaryResH1 = 2131755154;
    public static int primaryResI = 2131755044;
    public static int primaryResI0 = 2131755099;
    public static int primaryResI1 = 2131755155;
    public static int primaryResJ = 2131755045;
    public static int primaryResJ0 = 2131755100;
    public static int primaryResJ1 = 2131755156;
    public static int primaryResK = 2131755046;
    public static int primaryResK0 = 2131755101;
    public static int primaryResK1 = 2131755157;
    public static int primaryResL = 2131755047;
    public static int primaryResL0 = 2131755102;
    public static int primaryResL1 = 2131755158;
    public static int primaryResM = 2131755048;
    public static int primaryResM0 = 2131755103;
    public static int primaryResM1 = 2131755159;
    public static int primaryResN = 2131755049;
    public static int primaryResN0 = 2131755104;
    public static int primaryResN1 = 2131755160;
    public static int primaryResO = 2131755051;
    public static int primaryResO0 = 2131755105;
    public static int primaryResO1 = 2131755161;
    public static int primaryResP = 2131755052;
    public static int primaryResP0 = 2131755106;
    public static int primaryResP1 = 2131755163;
    public static int primaryResQ = 2131755053;
    public static int primaryResQ0 = 2131755107;
    public static int primaryResQ1 = 2131755164;
    public static int primaryResR = 2131755054;
    public static int primaryResR0 = 2131755108;
    public static int primaryResR1 = 2131755165;
    public static int primaryResS = 2131755055;
    public static int primaryResS0 = 2131755109;
    public static int primaryResS1 = 2131755166;
    public static int primaryResT = 2131755056;
    public static int primaryResT0 = 2131755110;
    public static int primaryResT1 = 2131755167;
    public static int primaryResU = 2131755057;
    public static int primaryResU0 = 2131755111;
    public static int primaryResU1 = 2131755168;
    public static int primaryResV = 2131755058;
    public static int primaryResV0 = 2131755112;
    public static int primaryResV1 = 2131755169;
    public static int primaryResW = 2131755059;
    public static int primaryResW0 = 2131755113;
    public static int primaryResW1 = 2131755170;
    public static int primaryResX = 2131755060;
    public static int primaryResX0 = 2131755114;
    public static int primaryResX1 = 2131755171;
    public static int primaryResY = 2131755061;
    public static int primaryResY0 = 2131755115;
    public static int primaryResY1 = 2131755172;
    public static int primaryResZ = 2131755062;
    public static int primaryResZ0 = 2131755117;
    /**
     * primaryResZ1 sits one below primaryResLowerA2, so no unused value lies between the uppercase
     * suffix 1 block and the lowercase suffix 2 block.
     */
    public static int primaryResZ1 = 2131755173;
}
