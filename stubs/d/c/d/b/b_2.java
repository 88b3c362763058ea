package d.c.d.b;

/**
 * Stand-in for TopOn's ad info (obfuscated name, not served in any registry here): which network
 * served an ad and that network's ad id. The stand-ins serve every ad themselves, so the network firm
 * id is {@link #STAND_IN_FIRM_ID} and the network's ad id is the placement id the code asked for.
 */
public class b_2 {
    /** Network firm id of ads the stand-ins serve themselves. */
    public static final int STAND_IN_FIRM_ID = 0;

    private final int networkFirmId;
    private final String networkAdId;

    public b_2(int networkFirmId, String networkAdId) {
        this.networkFirmId = networkFirmId;
        this.networkAdId = networkAdId;
    }

    /** Network firm id. */
    public int a() {
        return networkFirmId;
    }

    /** The network's ad id. */
    public String b() {
        return networkAdId;
    }
}
