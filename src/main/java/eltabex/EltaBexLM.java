package eltabex;

import thunderheadeng.util.VersionUtil;

/** The program's licence manager. The update check reads from it only the product it licenses. */
public class EltaBexLM implements VersionUtil.IProductInfo {
	private static final EltaBexLM INSTANCE = new EltaBexLM();

	/** The program's licence manager. */
	public static EltaBexLM getInstance() {
		return INSTANCE;
	}

	@Override
	public String getProductName() {
		return "EltaBex";
	}
}
