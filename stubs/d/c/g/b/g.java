package d.c.g.b;

/**
 * Stand-in for the extra information TopOn passes with a splash dismiss (obfuscated name, not served
 * in any registry here). The code reads nothing from it.
 */
public class g {
}
