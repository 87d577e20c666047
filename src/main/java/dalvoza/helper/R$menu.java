package dalvoza.helper;

/**
 * config and main are menu ids, 2131689472 and 2131689473, rising in alphabetical order.
 */
public final class R$menu {
	public static final int config = 2131689472;
	public static final int main = 2131689473;
	  
}
