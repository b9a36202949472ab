package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.utility.PrelevementLine;

import java.io.DataOutputStream;

/**
 * 
 * PrelevementDetector Managment Service
 *
 */
public interface INPrelevementDetectorManager
{
    /**
      * detect the Prelevement For the given line.
      * @param prelevmentLine the prelevment lines rom the file
      * @param lcmContext the LcmContext linked to the prelevment line
      * @param backupFile the backup file of the treated prelevment lines
      * @param backupStream the stream to back the treated line up to
      */
    void detectPrelevment(PrelevementLine prelevmentLine, LifeCycleContextEntity lcmContext, String backupFile, DataOutputStream backupStream);
    
}
