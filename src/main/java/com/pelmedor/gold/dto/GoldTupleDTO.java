package com.pelmedor.gold.dto;

/** One earn item: m_Item1 its code, m_Item2 its name (or activity class name), m_Item4 its URL. */
public class GoldTupleDTO {
	/**
	 * These names must match the keys of the service's reply, or the fields stay null.
	 */
	private String m_Item1;
	private String m_Item2;
	private String m_Item4;

	public GoldTupleDTO(String code, String name, String url) {
		m_Item1 = code;
		m_Item2 = name;
		m_Item4 = url;
	}

	public String getM_Item1() {
		return m_Item1;
	}

	public String getM_Item2() {
		return m_Item2;
	}

	public String getM_Item4() {
		return m_Item4;
	}
}
