package resources;

/**
 * Holds one public static int per entry, and each field's name is "id" followed by that field's
 * own value written as eight hex digits, so the name alone gives the number. The class is abstract
 * and declares no constructor or instance members. Code reads its static fields and never creates
 * it with new.
 */
public abstract class ViewIds {
    /**
     * None of these fields is final, so none is a compile-time constant. Callers read the field at
     * run time instead of having the number copied into their own code, and a field cannot serve
     * as a case label in a switch. Any assignment to a field changes the value that every later
     * reader sees. The first read of any field initializes the class, which sets all of them at
     * once. Worked example: 0x7f09003a is 0x7f090000 (2131296256) plus 0x3a (58), giving
     * 2131296314.
     */
    public static int id7f09003a = 2131296314;
    /**
     * Values are not contiguous. After 0x3a the list resumes at 0x75, so the 58 numbers in between
     * have no field here. Adding one to a field's value does not always reach the next field.
     */
    public static int id7f090075 = 2131296373;
    /**
     * Every value in this class shares the upper 16 bits 0x7f09, and only the lower 16 bits vary,
     * from 0x003a up to 0x04ec. Because 0x7f is below 0x80, the sign bit is clear. All values are
     * positive, and ordinary signed int comparisons order them the same way as their hex names.
     */
    public static int id7f090076 = 2131296374;
    public static int id7f090077 = 2131296375;
    public static int id7f09007c = 2131296380;
    public static int id7f09007d = 2131296381;
    public static int id7f09007f = 2131296383;
    public static int id7f0900aa = 2131296426;
    public static int id7f0900b0 = 2131296432;
    public static int id7f0900b1 = 2131296433;
    public static int id7f0900b2 = 2131296434;
    public static int id7f0900b4 = 2131296436;
    public static int id7f0900b5 = 2131296437;
    public static int id7f0900b6 = 2131296438;
    public static int id7f0900bf = 2131296447;
    public static int id7f0900c1 = 2131296449;
    public static int id7f0900c2 = 2131296450;
    public static int id7f0900c3 = 2131296451;
    public static int id7f0900c5 = 2131296453;
    public static int id7f0900c6 = 2131296454;
    public static int id7f0900c9 = 2131296457;
    public static int id7f0900d3 = 2131296467;
    public static int id7f0900d4 = 2131296468;
    public static int id7f0900d5 = 2131296469;
    public static int id7f0900d6 = 2131296470;
    public static int id7f0900d7 = 2131296471;
    public static int id7f0900d8 = 2131296472;
    public static int id7f0900d9 = 2131296473;
    public static int id7f0900db = 2131296475;
    public static int id7f0900dc = 2131296476;
    public static int id7f0900dd = 2131296477;
    public static int id7f0900de = 2131296478;
    public static int id7f0900df = 2131296479;
    public static int id7f0900e0 = 2131296480;
    public static int id7f0900e1 = 2131296481;
    public static int id7f0900e3 = 2131296483;
    public static int id7f0900e4 = 2131296484;
    public static int id7f0900e5 = 2131296485;
    public static int id7f0900e6 = 2131296486;
    public static int id7f0900e7 = 2131296487;
    public static int id7f0900e8 = 2131296488;
    public static int id7f0900e9 = 2131296489;
    public static int id7f0900ea = 2131296490;
    public static int id7f0900eb = 2131296491;
    public static int id7f0900ec = 2131296492;
    public static int id7f0900ed = 2131296493;
    public static int id7f0900ee = 2131296494;
    public static int id7f0900ef = 2131296495;
    public static int id7f0900f0 = 2131296496;
    public static int id7f0900f1 = 2131296497;
    public static int id7f0900f2 = 2131296498;
    public static int id7f0900f3 = 2131296499;
    public static int id7f0900f4 = 2131296500;
    public static int id7f0900f5 = 2131296501;
    public static int id7f0900f6 = 2131296502;
    public static int id7f0900f7 = 2131296503;
    public static int id7f0900f8 = 2131296504;
    public static int id7f0900f9 = 2131296505;
    public static int id7f0900fa = 2131296506;
    public static int id7f0900fb = 2131296507;
    public static int id7f0900ff = 2131296511;
    /**
     * Here the name crosses from 0x00ff to 0x0100. 0x7f0900ff is 2131296511 and 0x7f090100 is
     * 2131296512. They are one apart even though the names differ in three hex digits, so sorting
     * names as text and sorting values agree only because every name is padded to the same eight
     * digits.
     */
    public static int id7f090100 = 2131296512;
    public static int id7f090101 = 2131296513;
    public static int id7f090102 = 2131296514;
    public static int id7f090103 = 2131296515;
    public static int id7f090104 = 2131296516;
    public static int id7f090106 = 2131296518;
    public static int id7f090109 = 2131296521;
    public static int id7f09010a = 2131296522;
    public static int id7f09010b = 2131296523;
    public static int id7f09010c = 2131296524;
    public static int id7f09010d = 2131296525;
    public static int id7f09010e = 2131296526;
    public static int id7f090110 = 2131296528;
    public static int id7f090111 = 2131296529;
    public static int id7f090114 = 2131296532;
    public static int id7f090115 = 2131296533;
    public static int id7f090116 = 2131296534;
    public static int id7f090117 = 2131296535;
    public static int id7f090119 = 2131296537;
    public static int id7f09011a = 2131296538;
    public static int id7f09011b = 2131296539;
    public static int id7f09011c = 2131296540;
    public static int id7f09011d = 2131296541;
    public static int id7f09011f = 2131296543;
    public static int id7f090120 = 2131296544;
    public static int id7f090121 = 2131296545;
    public static int id7f090122 = 2131296546;
    public static int id7f090123 = 2131296547;
    public static int id7f090129 = 2131296553;
    public static int id7f09012a = 2131296554;
    public static int id7f09012b = 2131296555;
    public static int id7f09012c = 2131296556;
    public static int id7f09012d = 2131296557;
    public static int id7f09012e = 2131296558;
    public static int id7f09012f = 2131296559;
    public static int id7f090133 = 2131296563;
    public static int id7f090134 = 2131296564;
    public static int id7f090135 = 2131296565;
    public static int id7f090137 = 2131296567;
    public static int id7f090138 = 2131296568;
    public static int id7f09013d = 2131296573;
    /**
     * After 0x13d the next value is 0x14e, a gap of 17. Gaps of any size occur throughout, so the
     * count of fields says nothing about the spread of values.
     */
    public static int id7f09014e = 2131296590;
    public static int id7f090156 = 2131296598;
    public static int id7f090157 = 2131296599;
    public static int id7f090158 = 2131296600;
    public static int id7f09015a = 2131296602;
    public static int id7f09015b = 2131296603;
    public static int id7f09015c = 2131296604;
    public static int id7f09015d = 2131296605;
    public static int id7f09015e = 2131296606;
    public static int id7f090160 = 2131296608;
    public static int id7f090161 = 2131296609;
    public static int id7f090163 = 2131296611;
    public static int id7f090164 = 2131296612;
    public static int id7f090165 = 2131296613;
    public static int id7f090167 = 2131296615;
    public static int id7f09017f = 2131296639;
    public static int id7f090185 = 2131296645;
    public static int id7f09018b = 2131296651;
    public static int id7f090190 = 2131296656;
    public static int id7f090194 = 2131296660;
    public static int id7f090195 = 2131296661;
    public static int id7f090196 = 2131296662;
    public static int id7f090197 = 2131296663;
    public static int id7f0901a6 = 2131296678;
    public static int id7f0901a8 = 2131296680;
    public static int id7f0901a9 = 2131296681;
    public static int id7f0901aa = 2131296682;
    public static int id7f0901b8 = 2131296696;
    public static int id7f0901b9 = 2131296697;
    public static int id7f0901ba = 2131296698;
    public static int id7f0901c3 = 2131296707;
    public static int id7f0901c4 = 2131296708;
    public static int id7f0901ca = 2131296714;
    public static int id7f0901cb = 2131296715;
    public static int id7f0901cc = 2131296716;
    public static int id7f0901ce = 2131296718;
    public static int id7f0901cf = 2131296719;
    public static int id7f0901d1 = 2131296721;
    public static int id7f0901d7 = 2131296727;
    public static int id7f0901d8 = 2131296728;
    public static int id7f0901da = 2131296730;
    public static int id7f0901ea = 2131296746;
    public static int id7f0901ef = 2131296751;
    public static int id7f0901f0 = 2131296752;
    public static int id7f0901f1 = 2131296753;
    public static int id7f0901f2 = 2131296754;
    public static int id7f0901f3 = 2131296755;
    public static int id7f0901f4 = 2131296756;
    public static int id7f0901f5 = 2131296757;
    public static int id7f0901f7 = 2131296759;
    public static int id7f0901f8 = 2131296760;
    public static int id7f0901fc = 2131296764;
    public static int id7f0901ff = 2131296767;
    public static int id7f090200 = 2131296768;
    public static int id7f090208 = 2131296776;
    public static int id7f090209 = 2131296777;
    public static int id7f09020c = 2131296780;
    public static int id7f09020d = 2131296781;
    public static int id7f09020e = 2131296782;
    public static int id7f09020f = 2131296783;
    public static int id7f090210 = 2131296784;
    public static int id7f090211 = 2131296785;
    public static int id7f090212 = 2131296786;
    public static int id7f090213 = 2131296787;
    public static int id7f090215 = 2131296789;
    public static int id7f09022e = 2131296814;
    public static int id7f090231 = 2131296817;
    public static int id7f090236 = 2131296822;
    public static int id7f090238 = 2131296824;
    public static int id7f090239 = 2131296825;
    public static int id7f09023a = 2131296826;
    public static int id7f09023b = 2131296827;
    public static int id7f09023c = 2131296828;
    public static int id7f09023d = 2131296829;
    public static int id7f09023e = 2131296830;
    public static int id7f090241 = 2131296833;
    public static int id7f090242 = 2131296834;
    public static int id7f090243 = 2131296835;
    public static int id7f090244 = 2131296836;
    public static int id7f090246 = 2131296838;
    public static int id7f090248 = 2131296840;
    public static int id7f090249 = 2131296841;
    public static int id7f090250 = 2131296848;
    public static int id7f090254 = 2131296852;
    public static int id7f090257 = 2131296855;
    public static int id7f090258 = 2131296856;
    public static int id7f09025d = 2131296861;
    public static int id7f09025e = 2131296862;
    public static int id7f09025f = 2131296863;
    public static int id7f090260 = 2131296864;
    public static int id7f090261 = 2131296865;
    public static int id7f090265 = 2131296869;
    public static int id7f09026a = 2131296874;
    public static int id7f09026b = 2131296875;
    public static int id7f09026d = 2131296877;
    public static int id7f09026f = 2131296879;
    public static int id7f090270 = 2131296880;
    public static int id7f090273 = 2131296883;
    public static int id7f090275 = 2131296885;
    public static int id7f090276 = 2131296886;
    public static int id7f090277 = 2131296887;
    public static int id7f090279 = 2131296889;
    public static int id7f09027b = 2131296891;
    public static int id7f09027c = 2131296892;
    public static int id7f09027e = 2131296894;
    public static int id7f090280 = 2131296896;
    public static int id7f090281 = 2131296897;
    public static int id7f090282 = 2131296898;
    public static int id7f090283 = 2131296899;
    public static int id7f090285 = 2131296901;
    public static int id7f090286 = 2131296902;
    public static int id7f090287 = 2131296903;
    public static int id7f090288 = 2131296904;
    public static int id7f090289 = 2131296905;
    public static int id7f09028a = 2131296906;
    public static int id7f09028b = 2131296907;
    public static int id7f09028d = 2131296909;
    public static int id7f09028f = 2131296911;
    public static int id7f090290 = 2131296912;
    public static int id7f090291 = 2131296913;
    public static int id7f090292 = 2131296914;
    public static int id7f090293 = 2131296915;
    public static int id7f090294 = 2131296916;
    public static int id7f090295 = 2131296917;
    public static int id7f090296 = 2131296918;
    public static int id7f090297 = 2131296919;
    public static int id7f090298 = 2131296920;
    public static int id7f090299 = 2131296921;
    public static int id7f09029a = 2131296922;
    public static int id7f0902a0 = 2131296928;
    public static int id7f0902a1 = 2131296929;
    public static int id7f0902a2 = 2131296930;
    public static int id7f0902a3 = 2131296931;
    public static int id7f0902a4 = 2131296932;
    public static int id7f0902a5 = 2131296933;
    public static int id7f0902a6 = 2131296934;
    public static int id7f0902a7 = 2131296935;
    public static int id7f0902a8 = 2131296936;
    public static int id7f0902a9 = 2131296937;
    public static int id7f0902ac = 2131296940;
    public static int id7f0902ad = 2131296941;
    public static int id7f0902ae = 2131296942;
    public static int id7f0902af = 2131296943;
    public static int id7f0902b1 = 2131296945;
    public static int id7f0902b2 = 2131296946;
    public static int id7f0902b5 = 2131296949;
    public static int id7f0902b6 = 2131296950;
    public static int id7f0902b7 = 2131296951;
    public static int id7f0902b8 = 2131296952;
    public static int id7f0902b9 = 2131296953;
    public static int id7f0902ba = 2131296954;
    public static int id7f0902bb = 2131296955;
    public static int id7f0902bf = 2131296959;
    public static int id7f0902c9 = 2131296969;
    public static int id7f0902cb = 2131296971;
    public static int id7f0902cd = 2131296973;
    public static int id7f0902ce = 2131296974;
    public static int id7f0902cf = 2131296975;
    public static int id7f0902d0 = 2131296976;
    public static int id7f0902d1 = 2131296977;
    public static int id7f0902d2 = 2131296978;
    public static int id7f0902d4 = 2131296980;
    public static int id7f0902d5 = 2131296981;
    public static int id7f0902d6 = 2131296982;
    public static int id7f0902d7 = 2131296983;
    public static int id7f0902d8 = 2131296984;
    public static int id7f0902d9 = 2131296985;
    public static int id7f0902db = 2131296987;
    public static int id7f0902dd = 2131296989;
    public static int id7f0902df = 2131296991;
    public static int id7f0902e0 = 2131296992;
    public static int id7f0902e1 = 2131296993;
    public static int id7f0902e4 = 2131296996;
    public static int id7f0902e5 = 2131296997;
    public static int id7f0902e6 = 2131296998;
    public static int id7f0902e7 = 2131296999;
    public static int id7f0902e8 = 2131297000;
    public static int id7f0902ec = 2131297004;
    public static int id7f0902ed = 2131297005;
    public static int id7f0902f3 = 2131297011;
    public static int id7f0902fa = 2131297018;
    public static int id7f0902fd = 2131297021;
    public static int id7f0902ff = 2131297023;
    /**
     * 0x0300 is 768, so this value is 2131296256 plus 768, giving 2131297024. This is a quick
     * check that the name and value still agree after an edit.
     */
    public static int id7f090300 = 2131297024;
    public static int id7f090319 = 2131297049;
    public static int id7f09031a = 2131297050;
    public static int id7f09031f = 2131297055;
    public static int id7f090320 = 2131297056;
    public static int id7f090321 = 2131297057;
    public static int id7f090322 = 2131297058;
    public static int id7f090329 = 2131297065;
    public static int id7f090342 = 2131297090;
    public static int id7f090344 = 2131297092;
    public static int id7f090345 = 2131297093;
    public static int id7f090346 = 2131297094;
    public static int id7f090347 = 2131297095;
    public static int id7f090348 = 2131297096;
    public static int id7f090354 = 2131297108;
    public static int id7f090360 = 2131297120;
    public static int id7f090361 = 2131297121;
    public static int id7f090362 = 2131297122;
    public static int id7f090365 = 2131297125;
    public static int id7f09036b = 2131297131;
    public static int id7f09036c = 2131297132;
    public static int id7f090376 = 2131297142;
    public static int id7f090378 = 2131297144;
    public static int id7f090379 = 2131297145;
    public static int id7f090380 = 2131297152;
    public static int id7f090381 = 2131297153;
    public static int id7f090390 = 2131297168;
    public static int id7f090391 = 2131297169;
    public static int id7f090394 = 2131297172;
    public static int id7f090395 = 2131297173;
    public static int id7f090396 = 2131297174;
    public static int id7f090398 = 2131297176;
    public static int id7f09039a = 2131297178;
    public static int id7f09039b = 2131297179;
    public static int id7f09039c = 2131297180;
    public static int id7f0903a0 = 2131297184;
    public static int id7f0903a2 = 2131297186;
    public static int id7f0903a3 = 2131297187;
    public static int id7f0903ad = 2131297197;
    public static int id7f0903b3 = 2131297203;
    public static int id7f0903b4 = 2131297204;
    public static int id7f0903b5 = 2131297205;
    public static int id7f0903b6 = 2131297206;
    public static int id7f0903b7 = 2131297207;
    public static int id7f0903b8 = 2131297208;
    public static int id7f0903ba = 2131297210;
    public static int id7f0903bb = 2131297211;
    public static int id7f0903bc = 2131297212;
    public static int id7f0903bd = 2131297213;
    public static int id7f0903be = 2131297214;
    public static int id7f0903bf = 2131297215;
    public static int id7f0903c0 = 2131297216;
    public static int id7f0903c1 = 2131297217;
    public static int id7f0903c2 = 2131297218;
    public static int id7f0903c4 = 2131297220;
    public static int id7f0903c5 = 2131297221;
    public static int id7f0903c6 = 2131297222;
    public static int id7f0903c7 = 2131297223;
    public static int id7f0903c8 = 2131297224;
    public static int id7f0903c9 = 2131297225;
    public static int id7f0903ca = 2131297226;
    public static int id7f0903cb = 2131297227;
    public static int id7f0903cc = 2131297228;
    public static int id7f0903cd = 2131297229;
    public static int id7f0903ce = 2131297230;
    public static int id7f0903cf = 2131297231;
    public static int id7f0903d1 = 2131297233;
    public static int id7f0903d2 = 2131297234;
    public static int id7f0903d3 = 2131297235;
    public static int id7f0903d4 = 2131297236;
    public static int id7f0903d9 = 2131297241;
    public static int id7f0903ec = 2131297260;
    public static int id7f0903f0 = 2131297264;
    public static int id7f0903f1 = 2131297265;
    public static int id7f0903f2 = 2131297266;
    public static int id7f0903f3 = 2131297267;
    public static int id7f0903f4 = 2131297268;
    public static int id7f0903f5 = 2131297269;
    public static int id7f0903f6 = 2131297270;
    public static int id7f0903f7 = 2131297271;
    public static int id7f0903f8 = 2131297272;
    public static int id7f0903f9 = 2131297273;
    public static int id7f0903fa = 2131297274;
    public static int id7f0903fb = 2131297275;
    /**
     * The declarations run in strictly ascending value order, and no two fields share a value. A
     * new field keeps both properties if its name is the eight-hex-digit form of its value and it
     * is placed by that value. Worked example: 0x0400 is 1024, and 2131296256 plus 1024 gives
     * 2131297280.
     */
    public static int id7f090400 = 2131297280;
    public static int id7f090401 = 2131297281;
    public static int id7f090409 = 2131297289;
    public static int id7f09040b = 2131297291;
    public static int id7f09040c = 2131297292;
    public static int id7f09040d = 2131297293;
    public static int id7f09041b = 2131297307;
    public static int id7f09041c = 2131297308;
    public static int id7f09042f = 2131297327;
    public static int id7f090431 = 2131297329;
    public static int id7f090432 = 2131297330;
    public static int id7f090435 = 2131297333;
    public static int id7f090436 = 2131297334;
    public static int id7f090437 = 2131297335;
    public static int id7f090438 = 2131297336;
    public static int id7f090439 = 2131297337;
    public static int id7f09043b = 2131297339;
    public static int id7f09043c = 2131297340;
    public static int id7f09043d = 2131297341;
    public static int id7f09043e = 2131297342;
    public static int id7f090447 = 2131297351;
    public static int id7f090456 = 2131297366;
    public static int id7f090457 = 2131297367;
    public static int id7f090458 = 2131297368;
    public static int id7f09045d = 2131297373;
    public static int id7f09045f = 2131297375;
    public static int id7f090467 = 2131297383;
    public static int id7f09046b = 2131297387;
    public static int id7f090472 = 2131297394;
    public static int id7f090477 = 2131297399;
    public static int id7f09047a = 2131297402;
    public static int id7f09047b = 2131297403;
    public static int id7f09047f = 2131297407;
    public static int id7f090480 = 2131297408;
    public static int id7f090482 = 2131297410;
    public static int id7f090483 = 2131297411;
    public static int id7f09048c = 2131297420;
    public static int id7f09048d = 2131297421;
    public static int id7f09048e = 2131297422;
    public static int id7f09048f = 2131297423;
    public static int id7f090490 = 2131297424;
    public static int id7f090491 = 2131297425;
    public static int id7f090492 = 2131297426;
    public static int id7f090493 = 2131297427;
    public static int id7f090495 = 2131297429;
    public static int id7f090497 = 2131297431;
    public static int id7f090498 = 2131297432;
    public static int id7f09049a = 2131297434;
    public static int id7f09049b = 2131297435;
    public static int id7f09049c = 2131297436;
    public static int id7f09049e = 2131297438;
    public static int id7f09049f = 2131297439;
    public static int id7f0904a1 = 2131297441;
    public static int id7f0904a6 = 2131297446;
    public static int id7f0904a7 = 2131297447;
    public static int id7f0904a9 = 2131297449;
    public static int id7f0904aa = 2131297450;
    public static int id7f0904ab = 2131297451;
    public static int id7f0904ac = 2131297452;
    public static int id7f0904ad = 2131297453;
    public static int id7f0904ae = 2131297454;
    public static int id7f0904af = 2131297455;
    public static int id7f0904b0 = 2131297456;
    public static int id7f0904b1 = 2131297457;
    public static int id7f0904b2 = 2131297458;
    public static int id7f0904b3 = 2131297459;
    public static int id7f0904b4 = 2131297460;
    public static int id7f0904b5 = 2131297461;
    public static int id7f0904b8 = 2131297464;
    public static int id7f0904b9 = 2131297465;
    public static int id7f0904bc = 2131297468;
    public static int id7f0904bd = 2131297469;
    public static int id7f0904be = 2131297470;
    public static int id7f0904bf = 2131297471;
    public static int id7f0904c0 = 2131297472;
    public static int id7f0904c1 = 2131297473;
    public static int id7f0904c2 = 2131297474;
    public static int id7f0904c3 = 2131297475;
    public static int id7f0904c6 = 2131297478;
    public static int id7f0904cc = 2131297484;
    public static int id7f0904cf = 2131297487;
    public static int id7f0904d1 = 2131297489;
    public static int id7f0904da = 2131297498;
    public static int id7f0904dc = 2131297500;
    public static int id7f0904e6 = 2131297510;
    /**
     * This is the highest value in the class. 0x04ec is 1260, and 2131296256 plus 1260 gives
     * 2131297516. Any value above this, or below 2131296314, falls outside the numbers listed
     * here.
     */
    public static int id7f0904ec = 2131297516;
}
