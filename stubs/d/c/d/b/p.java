package d.c.d.b;

/**
 * Stand-in for TopOn's ad error (obfuscated name, not served in any registry here): TopOn's code and
 * text plus the serving network's own code and text.
 */
public class p {
    private final String code;
    private final String desc;
    private final String platformCode;
    private final String platformDesc;

    public p(String code, String desc, String platformCode, String platformDesc) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformDesc = platformDesc;
    }

    /** Error code. */
    public String a() {
        return code;
    }

    /** Error text. */
    public String b() {
        return desc;
    }

    /** The network's error code. */
    public String c() {
        return platformCode;
    }

    /** The network's error text. */
    public String d() {
        return platformDesc;
    }

    /** The full error text. */
    public String e() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]platformCode:[ " + platformCode
                + " ]platformMSG:[ " + platformDesc + " ]";
    }
}
