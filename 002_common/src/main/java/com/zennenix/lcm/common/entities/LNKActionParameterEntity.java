/*
 * Maps the link table LCM_LNK_ACTION_PARAMETER. Each row gives a value for one parameter of one
 * action, and that pair is the embedded key LNKActionParameterPK. The cacheable named query
 * findParametersByAction returns every link row for an action name by navigating through the key's
 * action association.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

@NamedQueries({
	@NamedQuery(name = "LNKActionParameterEntity.findParametersByAction", query="select lnkAct from LNKActionParameterEntity lnkAct where lnkAct.id.action.actionName=:pAction",cacheable=true),
})

@Table(name="LCM_LNK_ACTION_PARAMETER", schema="lifecycle")
@Entity
public class LNKActionParameterEntity extends AbstractEntity{

	// This repeats the literal in @Table, so change both together.
	public static final String TABLE_NAME = "LCM_LNK_ACTION_PARAMETER";
	/**
	 *  serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	@EmbeddedId
	private LNKActionParameterPK id;
	
	@Column(name="VALUE")
	private String value;

	public LNKActionParameterPK getId() {
		return id;
	}

	public void setId(LNKActionParameterPK id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	

}
