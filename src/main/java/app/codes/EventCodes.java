/*
 * Groups twelve-character lowercase hexadecimal string constants, each named CODE_ followed by its
 * own value. Because this is a class rather than an interface, its fields are reached as
 * EventCodes.CODE_x or through a static import. The values are Strings while MessageEvent carries
 * an int code, so they do not fit that field directly.
 */
package app.codes;

public class EventCodes {

    public static final String CODE_8051e5598a43 = "8051e5598a43";

    public static final String CODE_159395a31551 = "159395a31551";

    public static final String CODE_97aac1294f07 = "97aac1294f07";

    public static final String CODE_49c8442579df = "49c8442579df";

    public static final String CODE_6adc94a835bb = "6adc94a835bb";

    public static final String CODE_93b481f321be = "93b481f321be";

    public static final String CODE_a62d11eabc7f = "a62d11eabc7f";

    public static final String CODE_318f600c142d = "318f600c142d";

    public static final String CODE_d904be33234d = "d904be33234d";

    public static final String CODE_72bc2114cfc3 = "72bc2114cfc3";

    public static final String CODE_a8517f0e25ea = "a8517f0e25ea";

    public static final String CODE_75c14723f96c = "75c14723f96c";

    public static final String CODE_2dfc2eda014f = "2dfc2eda014f";

    public static final String CODE_85f44ec852ab = "85f44ec852ab";

    public static final String CODE_5847a0abbc05 = "5847a0abbc05";

    public static final String CODE_b0643b954602 = "b0643b954602";

    public static final String CODE_5d538f9ad6d1 = "5d538f9ad6d1";

    public static final String CODE_b05a96c62ad4 = "b05a96c62ad4";

}
