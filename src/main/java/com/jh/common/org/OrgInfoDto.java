package com.jh.common.org;

/**
 * 机构信息
 *
 */
public class OrgInfoDto {

	/**
	 * 机构ID
	 */
	private String Id;

	/**
	 * 机构名称
	 */
	private String Name;

	/**
	 * 机构描述
	 */
	private String Description;

	/**
	 * 官方网站
	 */
	private String HomePage;

	/**
	 * 联系电话
	 */
	private String CompanyPhone;

	/**
	 * 地址
	 */
	private String Address;
	/**
	 * logo的地址
	 */
	private String LogoUrl;

	/**
	 * Organisation SubId as returned by the org services; also the key used for CBC org lookups.
	 */
	private String SubId;

	/**
	 * Field names are capitalised to match the JSON keys parsed by GsonUtil; the getter is named
	 * getOrgId although the field is Id.
	 */
	public String getOrgId() {
		return Id;
	}

	public void setOrgId(String orgId) {
		this.Id = orgId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * @return the homePage
	 */
	public String getHomePage() {
		return HomePage;
	}

	/**
	 * @param homePage
	 *            the homePage to set
	 */
	public void setHomePage(String homePage) {
		HomePage = homePage;
	}

	/**
	 * @return the companyPhone
	 */
	public String getCompanyPhone() {
		return CompanyPhone;
	}

	/**
	 * @param companyPhone
	 *            the companyPhone to set
	 */
	public void setCompanyPhone(String companyPhone) {
		CompanyPhone = companyPhone;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return Address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * @return the logoUrl
	 */
	public String getLogoUrl() {
		return LogoUrl;
	}

	/**
	 * @param logoUrl
	 *            the logoUrl to set
	 */
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	/**
	 * @return the subId
	 */
	public String getSubId() {
		return SubId;
	}

	/**
	 * @param subId
	 *            the subId to set
	 */
	public void setSubId(String subId) {
		SubId = subId;
	}

}
