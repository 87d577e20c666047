package dalvoza.helper;

/**
 * These are ids of raw files. comein (2131099648) is one below kidunuse even though it is declared
 * second.
 */
public final class R$raw {
	    public static final int kidunuse = 2131099649;
	    public static final int comein = 2131099648;
}
