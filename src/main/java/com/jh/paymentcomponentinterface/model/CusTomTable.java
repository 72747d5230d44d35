/*
 * Serializable holder of a name, a link address and a relation id. Being Serializable, it can be
 * passed in an Intent extra or a Bundle.
 */
package com.jh.paymentcomponentinterface.model;

import java.io.Serializable;

public class CusTomTable implements Serializable {
	private String HrefUrl;
	private String Name;
	private String RelationId;

	public String getHrefUrl() {
		return HrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		HrefUrl = hrefUrl;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRelationId() {
		return RelationId;
	}

	public void setRelationId(String relationId) {
		RelationId = relationId;
	}
}
