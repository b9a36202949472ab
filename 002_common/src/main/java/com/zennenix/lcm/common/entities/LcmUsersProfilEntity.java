/*
 * Maps a user profile row in LCM_USER_PROFIL: a numeric ID_PROFIL primary key, the profile name
 * and a description.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name="LCM_USER_PROFIL", schema="lifecycle")
@Entity
public class LcmUsersProfilEntity extends AbstractEntity{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * No generation strategy is declared, so the caller must set the key before persisting.
	 */
	@Id
	@Column(name="ID_PROFIL")
	private Long id_profil;
	
	@Column(name="PROFIL")
	private String profil;
	
	@Column(name="DESCRIPTION")
	private String description;

	public Long getId_profil() {
		return id_profil;
	}

	public LcmUsersProfilEntity() {
		super();
	}

	/**
	 * Fills all three columns, including the key, so the new row can be persisted without calling
	 * setters.
	 */
	public LcmUsersProfilEntity(Long id_profil, String profil,
			String description) {
		super();
		this.id_profil = id_profil;
		this.profil = profil;
		this.description = description;
	}

	public void setId_profil(Long id_profil) {
		this.id_profil = id_profil;
	}

	public String getProfil() {
		return profil;
	}

	public void setProfil(String profil) {
		this.profil = profil;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
