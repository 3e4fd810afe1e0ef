/*
 * Tracks read tasks by heartbeat and writes aggregated statistics for each task once it goes
 * quiet. Callers report activity through heartbeat, which stamps the task id with the current
 * epoch second in a concurrent map. Spring Boot calls run after startup, and run scans that map
 * every ten seconds. A task whose last beat is more than 180 seconds old gets statics run on it
 * and is then dropped from the map.
 */
package com.syviren.rcoll.statics;

import com.syviren.dao.AmDeviceMapper;
import com.syviren.dao.AmrCtlDevicesMapper;
import com.syviren.dao.AmrCtlGroupDevicesMapper;
import com.syviren.model.AmrReadTask;
import com.syviren.rcoll.dao.AmrReadTaskMapper;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class ReadTaskStatics implements ApplicationRunner {

    private final ConcurrentHashMap<String, Long> taskMap = new ConcurrentHashMap<String, Long>();
    /**
     * In seconds, to match the epoch-second stamps: 60 * 3 = 180, so a task stamped at 1000
     * expires at any check after 1180.
     */
    private final Long timeout = 60*3L;

    @Autowired
    AmrCtlDevicesMapper amrCtlDevicesMapper;

    @Autowired
    AmrCtlGroupDevicesMapper amrCtlGroupDevicesMapper;

    @Autowired
    AmDeviceMapper amDeviceMapper;

    @Autowired
    AmrReadTaskMapper amrReadTaskMapper;

    public void heartbeat(String taskId){
        taskMap.put(taskId, new Date().getTime()/1000);
    }

    private void checkHeartbeat(){
        for(String taskId : taskMap.keySet()){
            Long last = taskMap.get(taskId);
            if((new Date().getTime()/1000 - last) > timeout){
                statics(taskId);
                // Only the beat that was checked: one that came meanwhile keeps the task tracked.
                taskMap.remove(taskId, last);
            }
        }
    }

    public void statics(String taskId){
        AmrReadTask readTask = amrReadTaskMapper.selectByPrimaryKey(taskId);
        if(readTask == null){
            return;
        }
        AmrReadTask amrReadTask = null;
        // Type 2 uses staticsById and type 1 uses staticsById1; any other type leaves amrReadTask
        // null, so nothing is written.
        if(readTask.getTaskType() == 2) {
            amrReadTask = amrReadTaskMapper.staticsById(taskId);
        }else if(readTask.getTaskType() == 1){
            amrReadTask = amrReadTaskMapper.staticsById1(taskId);
        }
        if(amrReadTask == null){
            return;
        }
        // The aggregate row carries taskId, so the selective update targets this task's row and
        // writes only its non-null fields.
        amrReadTask.setId(taskId);
        amrReadTask.setUdate(new Date());
        amrReadTaskMapper.updateByPrimaryKeySelective(amrReadTask);
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        while (true){
            // A thrown exception is printed and the loop keeps running, so one failing statics
            // call does not stop later checks.
            try {
                checkHeartbeat();
                Thread.sleep(10000L);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
