package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.CustomerForRechargeManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmBatchHistoryDAO;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.entities.LifeCycleBatchHistoryEntity;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.utility.FileUtility;
import com.zennenix.lcm.common.utility.LoggingUtiliy;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class implements the <code>CustomerForRechargeManager</code> interface and 
 * contains all the business logic for the Customer  For Recharge Module.
 *
 */

@Service("customerForRechargeManager")
public class CustomerForRechargeManagerImpl implements CustomerForRechargeManager{
	
	// Logger
	private static final Log LOG = LogFactoryImpl.getLog(CustomerForRechargeManagerImpl.class);
	
	// Injected references.
	@Autowired
	private LcmContextDAO lcmContextDAO;
	@Autowired
	private LcmBatchHistoryDAO batchHistoryDAO;
	
	public void setBatchHistoryDAO(LcmBatchHistoryDAO batchHistoryDAO) {
		this.batchHistoryDAO = batchHistoryDAO;
	}

	
	/** 
	 * Get Recharge Detector Flag MSISDN List and write it to a file.
	 * @param recahrgeFlag {@code true} if recharge detector flag set or {@code false} otherwise
	 */
	@Override
	public void getRechargeDetectorFlagList(Boolean recahrgeFlag) throws DAOException {
		
		DataOutputStream dos = null;
		
		try {
		BigDecimal Nbresult = lcmContextDAO.getCountAllLcmContextForRecharge();
		
		// Pagination
		int nbPagesDivided = Constants.RECHARGE_DETECTOR_REPEATING_NUMBER ;
		int startResultPage = 0;
		// The division is on ints before widening to double. For example, 1050 rows over 10 pages
		// gives 105, and 1055 rows also gives 105.
		double maxResultPage = (Nbresult.intValue()/nbPagesDivided);
		int step = (int) maxResultPage;
		
		// When there are fewer rows than pages, including zero, a single query runs with the total
		// count as its limit.
		if(maxResultPage <1){
			nbPagesDivided = 1;
			maxResultPage = Nbresult.intValue();
		}
		/*
		 *  APPEND RECORDS TO THE FILE
		 */
		boolean isAppendMode = false;
		boolean isNewLine = true;
		List<Object[]> msisdnSncodeList = null;
		
		File file = new File(Constants.CUSTOMER_FOR_RECHARGE_FILE);
		
		// The stream is opened once, before the loop, with append mode false. Setting isAppendMode
		// later does not reopen it, so every page is written to this same stream.
		dos = FileUtility.getDataOutputStream(file, isAppendMode);
		
		for(int i=0; i<nbPagesDivided; i++){
			msisdnSncodeList = lcmContextDAO.getAllLcmContextForRecharge(startResultPage, (int) maxResultPage);
			
			if(i != 0){
				isAppendMode = true;
			}
			
			for (Object[] lcmCtx : msisdnSncodeList) {
				// Only the first column, the MSISDN, is written, one value per line.
				FileUtility.writeToFile(lcmCtx[0].toString(), dos, isNewLine);
			}
			
			startResultPage += (int) maxResultPage;
			maxResultPage += step;
		}
		} catch (DAOException e) {
			// DAO failures are logged and handed on, so the caller knows the file keeps only the
			// pages written before the failure.
			LOG.error("com.zennenix.lcm.business.service.CustomerForRechargeManagerImpl.java.getRechargeDetectorFlagList Exception:"+e.getMessage());
			throw e;
		} finally {
			 // Closing in finally releases the file on failure too. A close error is logged, not
			 // thrown.
			 try {
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
				LOG.error("com.zennenix.lcm.business.service.CustomerForRechargeManagerImpl.java.getRechargeDetectorFlagList Exception:"+e.getMessage());
			}
		}
			
	}


	/**
	 * Insert Into LcmBatchHistory Table
	 * 
	 *  @param entity the {@code LifeCycleBatchHistoryEntity} to persist
	 * 
	 */
	@Override
	public void insertIntoLcmBatchHistory(LifeCycleBatchHistoryEntity entity) throws DAOException {
		// Persist failures are logged and handed on, so the caller knows the history row was not
		// saved.
		try {
			
			LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout.tentative", "LCM_BATCH_HISTORY"));
			batchHistoryDAO.persist(entity);
			LOG.info(LoggingUtiliy.getLogMessageFromKey("log.ajout", "LCM_BATCH_HISTORY"));
		
		} catch (DAOException e) {
			LOG.error("com.zennenix.lcm.business.service.CustomerForRechargeManagerImpl.java.insertIntoLcmBatchHistory Exception:"+e.getMessage());
			throw e;
		}
		
	}
	public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
		this.lcmContextDAO = lcmContextDAO;
	}
	
}
