/*
 * Maps LCM_LNK_STATE_PARAMETER, which holds one string value per state, state parameter and
 * service, keyed by LNKStateParameterPK. Both cacheable named queries return only the value
 * column. One filters by state name, sncode and the parameter's type. The other filters by state
 * name, parameter name and sncode.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

@NamedQueries({
	// A subquery over LifeCycleStateParameterEntity picks the parameters of the given type. The
	// unaliased id and type paths resolve against the outer LNKStateParameter and the inner
	// parameter respectively.
	@NamedQuery(name = "LNKStateParameter.findValueParameterTypeTimer", query="Select sp.value From LNKStateParameter sp where id.state.stateName=:stateid and id.service.sncode=:sncode and id.stateParameter in (select p from LifeCycleStateParameterEntity p where type.parameterType=:paramType)",cacheable=true),
	@NamedQuery(name = "LNKStateParameter.getValueByParameterAndStateAndSncode", query="select sp.value from LNKStateParameter sp where sp.id.state.stateName=:pState and sp.id.stateParameter.parameterName=:pIdParameter and sp.id.service.sncode=:pSncode",cacheable=true)
})

@Table(name = "LCM_LNK_STATE_PARAMETER", schema = "lifecycle")
@Entity
public class LNKStateParameter extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_LNK_STATE_PARAMETER";
    private static final long serialVersionUID = 993254851184431477L;

    @EmbeddedId
    private LNKStateParameterPK id;
    @Column(name = "VALUE")
    private String value;

    /**
     * @return the id
     */
    public LNKStateParameterPK getId() {
		return id;
	}


	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(LNKStateParameterPK id) {
		this.id = id;
	}


	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}


	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}


	// JPA uses this no-argument constructor to build the rows it loads.
	public LNKStateParameter() {
		super();
	}

	

	// Sets the key and the value in one call, for creating a row without calling the setters.
	public LNKStateParameter(LNKStateParameterPK id, String value) {
		super();
		this.id = id;
		this.value = value;
	}
	
}
