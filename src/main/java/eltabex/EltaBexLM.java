package eltabex;

import thunderheadeng.util.VersionUtil;

/** The program's licence manager: the update check reads its product. */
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
