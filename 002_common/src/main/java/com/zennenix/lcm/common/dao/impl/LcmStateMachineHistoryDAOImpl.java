package com.zennenix.lcm.common.dao.impl;

import com.zennenix.lcm.common.dao.LcmStateMachineHistoryDAO;
import com.zennenix.lcm.common.entities.LifeCycleStateMachineHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.stereotype.Repository;

/**
 * @description : This is used to transfer in History the state machine status
 */
@Repository("lcmStateMachineHistoryDAO")
public class LcmStateMachineHistoryDAOImpl extends GenericDAOImpl<LifeCycleStateMachineHistoryEntity> implements LcmStateMachineHistoryDAO
{
    private final static Log LOG = LogFactoryImpl.getLog(LcmStateMachineHistoryDAOImpl.class);

	/**
	 * 
	 * @param stateMachineHistoryEntity : the State Machine History Entity should have an ID
	 * @return void
	 * @exception DAOException
	 */
	@Override
	public void saveLcmStateMachineHistory(
			LifeCycleStateMachineHistoryEntity stateMachineHistoryEntity) throws DAOException 
	{
		// Nothing is returned, so a failed save reaches the caller only as a DAOException. Before
		// rethrowing, only the exception message is logged.
		try 
		{
			persist(stateMachineHistoryEntity);
		} catch (Exception e) 
		{
			LOG.error("com.zennenix.lcm.common.dao.LcmStateMachineHistoryDAOImpl.java.saveLcmStateMachineHistory Exception:"
					+e.getMessage());
			throw new DAOException(e);
		}

	}

}
