package dalvoza.helper;

/**
 * This holds the id of an integer resource, not the orientation value itself.
 */
public final class R$integer {
	public static final int default_circle_indicator_orientation = 2131427328;
}
