/*
 * Holds a second table of named int identifiers in a higher range that never overlaps the primary
 * one, with more suffixes per letter. Lowercase names have no suffix or 0 to 4; uppercase names
 * have no suffix or 0 to 3, and only A to D also have suffix 4. Literal values are set when the
 * class is initialized, and the last seven fields instead copy entries of R.string. Since no
 * import is present, R must be a class named R in this same package. The fields are static and not
 * final, so reads go through the field at run time rather than being inlined.
 */
package app.resources2;

/**
 * With no instance members and no constructor declared, the abstract class works purely as a
 * namespace, and a caller assigning to one of its fields changes it for every other reader.
 */
public abstract class ResourceIdsSecondary
{
    /**
     * Lowercase unsuffixed names start at 2131820676 for A. B is 2131820678, leaving 2131820677
     * without a field, and C through Z then rise by one to 2131820702.
     */
    public static int secondaryResLowerA = 2131820676;
    /**
     * Lowercase suffix 0 starts at 2131820729, one past secondaryResZ. From lowercase B up to
     * lowercase F2 (2131820838) every value is taken. Within the uppercase unsuffixed block and
     * the suffix 0 and suffix 1 blocks, a field therefore equals its block's A entry plus the
     * letter's index, for example secondaryResLowerK0 = 2131820729 + 10 = 2131820739.
     */
    public static int secondaryResLowerA0 = 2131820729;
    public static int secondaryResLowerA1 = 2131820781;
    /**
     * Lowercase suffix 2 is dense only from A2 to F2 (2131820833 to 2131820838). It continues the
     * unbroken run that ends with secondaryResZ1 at 2131820832.
     */
    public static int secondaryResLowerA2 = 2131820833;
    /**
     * Lowercase suffix 3 runs from 2131821272 to 2131821330, right after uppercase Z2
     * (2131821271), and uses 26 of those 59 values.
     */
    public static int secondaryResLowerA3 = 2131821272;
    /**
     * Lowercase suffix 4 spans 2131821386 to 2131821466 and begins one above uppercase Z3
     * (2131821385).
     */
    public static int secondaryResLowerA4 = 2131821386;
    public static int secondaryResLowerB = 2131820678;
    public static int secondaryResLowerB0 = 2131820730;
    public static int secondaryResLowerB1 = 2131820782;
    public static int secondaryResLowerB2 = 2131820834;
    public static int secondaryResLowerB3 = 2131821273;
    public static int secondaryResLowerB4 = 2131821388;
    public static int secondaryResLowerC = 2131820679;
    public static int secondaryResLowerC0 = 2131820731;
    public static int secondaryResLowerC1 = 2131820783;
    public static int secondaryResLowerC2 = 2131820835;
    public static int secondaryResLowerC3 = 2131821274;
    public static int secondaryResLowerC4 = 2131821389;
    public static int secondaryResLowerD = 2131820680;
    public static int secondaryResLowerD0 = 2131820732;
    public static int secondaryResLowerD1 = 2131820784;
    public static int secondaryResLowerD2 = 2131820836;
    public static int secondaryResLowerD3 = 2131821276;
    public static int secondaryResLowerD4 = 2131821391;
    public static int secondaryResLowerE = 2131820681;
    public static int secondaryResLowerE0 = 2131820733;
    public static int secondaryResLowerE1 = 2131820785;
    public static int secondaryResLowerE2 = 2131820837;
    public static int secondaryResLowerE3 = 2131821278;
    public static int secondaryResLowerE4 = 2131821392;
    public static int secondaryResLowerF = 2131820682;
    public static int secondaryResLowerF0 = 2131820734;
    public static int secondaryResLowerF1 = 2131820786;
    public static int secondaryResLowerF2 = 2131820838;
    public static int secondaryResLowerF3 = 2131821282;
    public static int secondaryResLowerF4 = 2131821394;
    public static int secondaryResLowerG = 2131820683;
    public static int secondaryResLowerG0 = 2131820735;
    public static int secondaryResLowerG1 = 2131820787;
    /**
     * G2 jumps 246 above F2, from 2131820838 to 2131821084, so no literal in this class lies
     * between 2131820839 and 2131821083. From here on the blocks are sparse, and adding a letter
     * index to a block's first entry no longer gives the right value.
     */
    public static int secondaryResLowerG2 = 2131821084;
    public static int secondaryResLowerG3 = 2131821283;
    public static int secondaryResLowerG4 = 2131821395;
    public static int secondaryResLowerH = 2131820684;
    public static int secondaryResLowerH0 = 2131820736;
    public static int secondaryResLowerH1 = 2131820788;
    public static int secondaryResLowerH2 = 2131821085;
    public static int secondaryResLowerH3 = 2131821284;
    public static int secondaryResLowerH4 = 2131821397;
    public static int secondaryResLowerI = 2131820685;
    public static int secondaryResLowerI0 = 2131820737;
    public static int secondaryResLowerI1 = 2131820789;
    /**
     * I2 sits 82 above H2 (2131821085 to 2131821167), the second-largest step in the lowercase
     * suffix 2 run.
     */
    public static int secondaryResLowerI2 = 2131821167;
    public static int secondaryResLowerI3 = 2131821290;
    public static int secondaryResLowerI4 = 2131821398;
    public static int secondaryResLowerJ = 2131820686;
    public static int secondaryResLowerJ0 = 2131820738;
    public static int secondaryResLowerJ1 = 2131820790;
    public static int secondaryResLowerJ2 = 2131821170;
    public static int secondaryResLowerJ3 = 2131821292;
    public static int secondaryResLowerJ4 = 2131821402;
    public static int secondaryResLowerK = 2131820687;
    public static int secondaryResLowerK0 = 2131820739;
    public static int secondaryResLowerK1 = 2131820791;
    public static int secondaryResLowerK2 = 2131821171;
    public static int secondaryResLowerK3 = 2131821293;
    public static int secondaryResLowerK4 = 2131821405;
    public static int secondaryResLowerL = 2131820688;
    public static int secondaryResLowerL0 = 2131820740;
    public static int secondaryResLowerL1 = 2131820792;
    public static int secondaryResLowerL2 = 2131821173;
    public static int secondaryResLowerL3 = 2131821295;
    public static int secondaryResLowerL4 = 2131821406;
    public static int secondaryResLowerM = 2131820689;
    public static int secondaryResLowerM0 = 2131820741;
    public static int secondaryResLowerM1 = 2131820793;
    public static int secondaryResLowerM2 = 2131821175;
    public static int secondaryResLowerM3 = 2131821301;
    public static int secondaryResLowerM4 = 2131821412;
    public static int secondaryResLowerN = 2131820690;
    public static int secondaryResLowerN0 = 2131820742;
    public static int secondaryResLowerN1 = 2131820794;
    public static int secondaryResLowerN2 = 2131821176;
    public static int secondaryResLowerN3 = 2131821302;
    public static int secondaryResLowerN4 = 2131821413;
    public static int secondaryResLowerO = 2131820691;
    public static int secondaryResLowerO0 = 2131820743;
    public static int secondaryResLowerO1 = 2131820795;
    public static int secondaryResLowerO2 = 2131821182;
    public static int secondaryResLowerO3 = 2131821303;
    public static int secondaryResLowerO4 = 2131821417;
    public static int secondaryResLowerP = 2131820692;
    public static int secondaryResLowerP0 = 2131820744;
    public static int secondaryResLowerP1 = 2131820796;
    public static int secondaryResLowerP2 = 2131821184;
    public static int secondaryResLowerP3 = 2131821304;
    public static int secondaryResLowerP4 = 2131821418;
    public static int secondaryResLowerQ = 2131820693;
    public static int secondaryResLowerQ0 = 2131820745;
    public static int secondaryResLowerQ1 = 2131820797;
    public static int secondaryResLowerQ2 = 2131821187;
    public static int secondaryResLowerQ3 = 2131821305;
    public static int secondaryResLowerQ4 = 2131821419;
    public static int secondaryResLowerR = 2131820694;
    public static int secondaryResLowerR0 = 2131820746;
    public static int secondaryResLowerR1 = 2131820798;
    public static int secondaryResLowerR2 = 2131821188;
    public static int secondaryResLowerR3 = 2131821309;
    public static int secondaryResLowerR4 = 2131821428;
    public static int secondaryResLowerS = 2131820695;
    public static int secondaryResLowerS0 = 2131820747;
    public static int secondaryResLowerS1 = 2131820799;
    public static int secondaryResLowerS2 = 2131821189;
    public static int secondaryResLowerS3 = 2131821313;
    public static int secondaryResLowerS4 = 2131821429;
    public static int secondaryResLowerT = 2131820696;
    public static int secondaryResLowerT0 = 2131820748;
    public static int secondaryResLowerT1 = 2131820800;
    public static int secondaryResLowerT2 = 2131821194;
    public static int secondaryResLowerT3 = 2131821315;
    /**
     * T4 is 31 above S4 (2131821429 to 2131821460), the widest step in lowercase suffix 4. T4
     * through Z4 are then consecutive, ending at 2131821466.
     */
    public static int secondaryResLowerT4 = 2131821460;
    public static int secondaryResLowerU = 2131820697;
    public static int secondaryResLowerU0 = 2131820749;
    public static int secondaryResLowerU1 = 2131820801;
    public static int secondaryResLowerU2 = 2131821195;
    public static int secondaryResLowerU3 = 2131821318;
    public static int secondaryResLowerU4 = 2131821461;
    public static int secondaryResLowerV = 2131820698;
    public static int secondaryResLowerV0 = 2131820750;
    public static int secondaryResLowerV1 = 2131820802;
    public static int secondaryResLowerV2 = 2131821196;
    public static int secondaryResLowerV3 = 2131821324;
    public static int secondaryResLowerV4 = 2131821462;
    public static int secondaryResLowerW = 2131820699;
    public static int secondaryResLowerW0 = 2131820751;
    public static int secondaryResLowerW1 = 2131820803;
    public static int secondaryResLowerW2 = 2131821197;
    public static int secondaryResLowerW3 = 2131821326;
    public static int secondaryResLowerW4 = 2131821463;
    public static int secondaryResLowerX = 2131820700;
    public static int secondaryResLowerX0 = 2131820752;
    public static int secondaryResLowerX1 = 2131820804;
    public static int secondaryResLowerX2 = 2131821198;
    public static int secondaryResLowerX3 = 2131821328;
    public static int secondaryResLowerX4 = 2131821464;
    public static int secondaryResLowerY = 2131820701;
    public static int secondaryResLowerY0 = 2131820753;
    public static int secondaryResLowerY1 = 2131820805;
    public static int secondaryResLowerY2 = 2131821199;
    public static int secondaryResLowerY3 = 2131821329;
    public static int secondaryResLowerY4 = 2131821465;
    public static int secondaryResLowerZ = 2131820702;
    public static int secondaryResLowerZ0 = 2131820754;
    public static int secondaryResLowerZ1 = 2131820806;
    public static int secondaryResLowerZ2 = 2131821200;
    public static int secondaryResLowerZ3 = 2131821330;
    public static int secondaryResLowerZ4 = 2131821466;
    
    /**
     * The uppercase unsuffixed block runs from 2131820703 to 2131820728 with no gap, starting one
     * above lowercase Z.
     */
    public static int secondaryResA = 2131820703;
    public static int secondaryResA0 = 2131820755;
    public static int secondaryResA1 = 2131820807;
    /**
     * Uppercase suffix 2 begins at 2131821205, five above lowercase Z2 (2131821200), which leaves
     * 2131821201 to 2131821204 without a field. It ends at Z2 = 2131821271, directly below
     * lowercase A3.
     */
    public static int secondaryResA2 = 2131821205;
    /**
     * Uppercase suffix 3 covers 2131821331 to 2131821385. It follows lowercase Z3 (2131821330) and
     * ends one below lowercase A4 (2131821386).
     */
    public static int secondaryResA3 = 2131821331;
    /**
     * Only letters A to D have an uppercase suffix 4 field: 2131821469, 2131821476, 2131821477 and
     * 2131821483, all above lowercase Z4 (2131821466). Names such as secondaryResE4 through
     * secondaryResZ4 are not declared, so code referring to them will not compile.
     */
    public static int secondaryResA4 = 2131821469;
    public static int secondaryResB = 2131820704;
    public static int secondaryResB0 = 2131820756;
    public static int secondaryResB1 = 2131820808;
    public static int secondaryResB2 = 2131821206;
    public static int secondaryResB3 = 2131821332;
    public static int secondaryResB4 = 2131821476;
    public static int secondaryResC = 2131820705;
    public static int secondaryResC0 = 2131820757;
    public static int secondaryResC1 = 2131820809;
    public static int secondaryResC2 = 2131821207;
    public static int secondaryResC3 = 2131821335;
    public static int secondaryResC4 = 2131821477;
    public static int secondaryResD = 2131820706;
    public static int secondaryResD0 = 2131820758;
    public static int secondaryResD1 = 2131820810;
    public static int secondaryResD2 = 2131821208;
    public static int secondaryResD3 = 2131821338;
    /**
     * secondaryResD4 holds the largest literal in this class, so every literal value lies between
     * 2131820676 and 2131821483. All 290 of them are distinct.
     */
    public static int secondaryResD4 = 2131821483;
    public static int secondaryResE = 2131820707;
    public static int secondaryResE0 = 2131820759;
    public static int secondaryResE1 = 2131820811;
    public static int secondaryResE2 = 2131821210;
    public static int secondaryResE3 = 2131821341;
    public static int secondaryResF = 2131820708;
    public static int secondaryResF0 = 2131820760;
    public static int secondaryResF1 = 2131820812;
    public static int secondaryResF2 = 2131821211;
    public static int secondaryResF3 = 2131821345;
    public static int secondaryResG = 2131820709;
    public static int secondaryResG0 = 2131820761;
    public static int secondaryResG1 = 2131820813;
    public static int secondaryResG2 = 2131821212;
    public static int secondaryResG3 = 2131821346;
    public static int secondaryResH = 2131820710;
    public static int secondaryResH0 = 2131820762;
    public static int secondaryResH1 = 2131820814;
    public static int secondaryResH2 = 2131821216;
    public static int secondaryResH3 = 2131821347;
    public static int secondaryResI = 2131820711;
    public static int secondaryResI0 = 2131820763;
    public static int secondaryResI1 = 2131820815;
    public static int secondaryResI2 = 2131821218;
    public static int secondaryResI3 = 2131821349;
    public static int secondaryResJ = 2131820712;
    public static int secondaryResJ0 = 2131820764;
    public static int secondaryResJ1 = 2131820816;
    public static int secondaryResJ2 = 2131821219;
    public static int secondaryResJ3 = 2131821350;
    public static int secondaryResK = 2131820713;
    public static int secondaryResK0 = 2131820765;
    public static int secondaryResK1 = 2131820817;
    public static int secondaryResK2 = 2131821225;
    public static int secondaryResK3 = 2131821351;
    public static int secondaryResL = 2131820714;
    public static int secondaryResL0 = 2131820766;
    public static int secondaryResL1 = 2131820818;
    public static int secondaryResL2 = 2131821227;
    public static int secondaryResL3 = 2131821352;
    public static int secondaryResM = 2131820715;
    public static int secondaryResM0 = 2131820767;
    public static int secondaryResM1 = 2131820819;
    public static int secondaryResM2 = 2131821228;
    public static int secondaryResM3 = 2131821355;
    public static int secondaryResN = 2131820716;
    public static int secondaryResN0 = 2131820768;
    public static int secondaryResN1 = 2131820820;
    public static int secondaryResN2 = 2131821229;
    public static int secondaryResN3 = 2131821356;
    public static int secondaryResO = 2131820717;
    public static int secondaryResO0 = 2131820769;
    public static int secondaryResO1 = 2131820821;
    public static int secondaryResO2 = 2131821230;
    public static int secondaryResO3 = 2131821360;
    public static int secondaryResP = 2131820718;
    public static int secondaryResP0 = 2131820770;
    public static int secondaryResP1 = 2131820822;
    public static int secondaryResP2 = 2131821231;
    public static int secondaryResP3 = 2131821361;
    public static int secondaryResQ = 2131820719;
    public static int secondaryResQ0 = 2131820771;
    public static int secondaryResQ1 = 2131820823;
    public static int secondaryResQ2 = 2131821238;
    /**
     * Q3 is 12 above P3 (2131821361 to 2131821373), the widest step in the uppercase suffix 3 run.
     */
    public static int secondaryResQ3 = 2131821373;
    public static int secondaryResR = 2131820720;
    public static int secondaryResR0 = 2131820772;
    public static int secondaryResR1 = 2131820824;
    /**
     * R2 is 17 above Q2 (2131821238 to 2131821255), the widest step in the uppercase suffix 2 run.
     */
    public static int secondaryResR2 = 2131821255;
    public static int secondaryResR3 = 2131821374;
    public static int secondaryResS = 2131820721;
    public static int secondaryResS0 = 2131820773;
    public static int secondaryResS1 = 2131820825;
    public static int secondaryResS2 = 2131821256;
    public static int secondaryResS3 = 2131821376;
    public static int secondaryResT = 2131820722;
    public static int secondaryResT0 = 2131820774;
    public static int secondaryResT1 = 2131820826;
    public static int secondaryResT2 = 2131821259;
    public static int secondaryResT3 = 2131821377;
    public static int secondaryResU = 2131820723;
    public static int secondaryResU0 = 2131820775;
    public static int secondaryResU1 = 2131820827;
    public static int secondaryResU2 = 2131821260;
    public static int secondaryResU3 = 2131821378;
    public static int secondaryResV = 2131820724;
    public static int secondaryResV0 = 2131820776;
    public static int secondaryResV1 = 2131820828;
    public static int secondaryResV2 = 2131821263;
    public static int secondaryResV3 = 2131821379;
    public static int secondaryResW = 2131820725;
    public static int secondaryResW0 = 2131820777;
    public static int secondaryResW1 = 2131820829;
    public static int secondaryResW2 = 2131821264;
    public static int secondaryResW3 = 2131821381;
    public static int secondaryResX = 2131820726;
    public static int secondaryResX0 = 2131820778;
    public static int secondaryResX1 = 2131820830;
    public static int secondaryResX2 = 2131821267;
    public static int secondaryResX3 = 2131821382;
    public static int secondaryResY = 2131820727;
    public static int secondaryResY0 = 2131820779;
    public static int secondaryResY1 = 2131820831;
    public static int secondaryResY2 = 2131821270;
    public static int secondaryResY3 = 2131821384;
    public static int secondaryResZ = 2131820728;
    public static int secondaryResZ0 = 2131820780;
    public static int secondaryResZ1 = 2131820832;
    public static int secondaryResZ2 = 2131821271;
    public static int secondaryResZ3 = 2131821385;
    /**
     * The remaining seven fields copy their values from R.string once, during class
     * initialization. If an R.string field is not final, a later assignment to it is not seen
     * here. If it is a compile-time constant, its value is inlined into this initializer. Unlike
     * the numbered fields above, each keeps the same name as its source.
     */
    public static int layout = R.string.layout;
    public static int panel_space = R.string.panel_space;
    public static int panel_border = R.string.panel_border;
    public static int string_sticker = R.string.string_sticker;
    public static int font = R.string.font;
    public static int background = R.string.background;
    /**
     * Static initializers run in textual order, so these seven copies are the last assignments
     * made when the class initializes, after every literal above has been set.
     */
    public static int frame_shop = R.string.frame_shop;
}
