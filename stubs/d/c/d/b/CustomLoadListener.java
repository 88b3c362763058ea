package d.c.d.b;

/**
 * Stand-in for the load listener TopOn gives its custom network adapters (field mLoadListener of the
 * adapter bases; not served in any registry here).
 */
public interface CustomLoadListener {
    /** The adapter's ad has loaded. */
    void a();

    /** The adapter's load failed with the network's code and text. */
    void a(String code, String msg);
}
