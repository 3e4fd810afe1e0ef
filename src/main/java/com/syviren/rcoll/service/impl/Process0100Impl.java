/*
 * Turns a read-task message into queued read commands in Redis and, for day or month fields,
 * placeholder freezing rows in the database. execute reads the task settings from the message
 * content and fixes the per-command point limits, then calls processTempTask. processTempTask
 * streams every device linked to the task code and calls sendToCmd for each one. sendToCmd builds
 * one or more parameter strings from the field kind and the current time. For each string it
 * stores the command JSON with an expiry, indexes it in the communicator's priority set and a
 * shared update set, and calls sendToDayFreezing or sendToMonthFreezing.
 */
package com.syviren.rcoll.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.build.rocketmq.ProducerNode;
import com.syviren.dao.AmDeviceMapper;
import com.syviren.dao.AmrDeviceComMapper;
import com.syviren.dao.SysDictionaryMapper;
import com.syviren.model.AmDevice;
import com.syviren.model.AmrDayFreezing;
import com.syviren.model.AmrMonthFreezing;
import com.syviren.model.SysDictionary;
import com.syviren.rcoll.dao.AmrDayFreezingMapper;
import com.syviren.rcoll.dao.AmrMonthFreezingMapper;
import com.syviren.rcoll.service.IProcess0100;
import com.syviren.utils.AmiUtil;
import com.syviren.utils.CodeUtil;
import com.syviren.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class Process0100Impl implements IProcess0100{
	private static final Logger logger = LoggerFactory.getLogger(Process0100Impl.class);
	/**
	 * Device count for the current run, reset at the start of each processTempTask; the
	 * synchronized modifier keeps concurrent runs from sharing it.
	 */
	private int total = 0;
	@Autowired
	private InheRedisTemplate redisTemplate;
    @Autowired
    ProducerNode producerNode;
    @Autowired
    SqlSessionTemplate template;
    @Autowired
    AmDeviceMapper amDeviceMapper;
    @Autowired
    AmrDeviceComMapper amrDeviceComMapper;
    @Autowired
    AmrDayFreezingMapper amrDayFreezingMapper;
    @Autowired
    AmrMonthFreezingMapper amrMonthFreezingMapper;
    @Autowired
    SysDictionaryMapper sysDictionaryMapper;
	/**
	 * Loaded lazily on the first execute and then kept for the life of this instance; it becomes
	 * the third number in range-style point parameters.
	 */
	private Integer maxReadCount = null;
	@Value("${rcoll.read-onec-count:10}")
	private Integer readOnceCount;
	@Value("${spring.application.name}")
	private String source;
	
    @Override
    public void execute(JSONObject jobj) {
    	try {
    		// Uses the first dictionary row's V1 when rows exist, otherwise falls back to 3.
    		if(maxReadCount ==null) {
    			List<SysDictionary> dics = sysDictionaryMapper.selectByTable("CON_MESERUE_MAX_COUNT");
    			if(dics.size()>0) {
    				maxReadCount=Integer.parseInt(dics.get(0).getV1());
    			}else{
    				maxReadCount=3;
    			}    		
    		}
    		// For example, with readOnceCount 10 and maxReadCount 12, every later point split and
    		// range uses 12.
    		if(readOnceCount < maxReadCount) {
    			readOnceCount=maxReadCount;
    		}
    		JSONObject content = jobj.getJSONObject("content");
        	final String taskCode = content.getString("code");
        	final String field = content.getString("field");
        	final Integer try_times =content.getInteger("try_times");
        	final Integer try_cycle =content.getInteger("try_cycle");
        	final Integer cycle = content.getInteger("cycle");
        	final String operator = content.getString("operator");
        	final String ip = content.getString("ip");
        	final String mac = content.getString("mac");
    		processTempTask(taskCode,field,try_times,try_cycle,cycle,operator,ip,mac);
		} catch (Exception e) {
			logger.error("rcoll execute 0100 error. "+jobj.toString(),e);
		}
    }
    
    /**
     * The ResultHandler receives one device at a time, so sendToCmd runs per row and the whole
     * result set is never held as a list.
     */
    private synchronized void processTempTask(String taskCode,String field,Integer try_times,Integer try_cycle,Integer cycle,String operator,String ip,String mac) {
    	long start = System.currentTimeMillis();
    	logger.info("0100 send cmd start.");
    	total=0;
    	JSONObject fieldJson = new JSONObject();
    	fieldJson.put("ref_code", taskCode);
    	// The same fieldJson object is refilled for every device, and sendToCmd only reads from
    	// it, so each device sees identical task settings.
    	template.select("com.syviren.dao.AmDeviceMapper.selectByTask", taskCode,new ResultHandler<Object>() {
			@Override
			public void handleResult(ResultContext<?> resultContext) {
				AmDevice amDevice = (AmDevice)resultContext.getResultObject();
		    	fieldJson.put("cycle", cycle);
		    	fieldJson.put("try_cycle", try_cycle);
		    	fieldJson.put("times", try_times);
		    	fieldJson.put("field", field);
		    	fieldJson.put("value", "-");
		    	fieldJson.put("operator", operator);
		    	fieldJson.put("ip", ip);
		    	fieldJson.put("mac", mac);
				sendToCmd(amDevice,fieldJson);
				total++;
			}
		});
		logger.info("0100 send cmd number:"+total);
		long end = System.currentTimeMillis();
		// The elapsed time is divided as a long, so it is logged in whole seconds, rounded down.
		logger.info("0100 send cmd end, time cost:"+(end-start)/1000);
    }		

    /**
     * Writes a pending row for yesterday's day period for each target device, tagged with cmdCode
     * so the row can be linked to the queued command.
     */
    private void sendToDayFreezing(AmDevice amDevice,String field, String cmdCode){
    	try {
    		String kwhType = AmiUtil.checkKwhType(field);
    		// Fields that map to no energy type get no freezing row.
    		if("".equals(kwhType)) {
    			return;
    		}
    		AmrDayFreezing amrDayFreezing = new AmrDayFreezing();
    		// Yesterday in compact form, for example 20240302 when run on 3 March.
    		String period = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyyMMdd");
    		amrDayFreezing.setDataPeriod(period);
    		amrDayFreezing.setDataType(kwhType);
    		String readType = AmiUtil.checkReadType(field);
    		amrDayFreezing.setReadType(readType);
    		amrDayFreezing.setReadStatus("-");
    		amrDayFreezing.setScTimes((short)0);
    		amrDayFreezing.setIsExecing("N");
    		amrDayFreezing.setCmdCode(cmdCode);
    		amrDayFreezing.setOpStatus("1");
    		amrDayFreezing.setValueFreezing(0d);
    		amrDayFreezing.setReadTime(null);
    		amrDayFreezing.setPtctValueFreezing(0d);
    		amrDayFreezing.setAppRcvStatus("0");
    		amrDayFreezing.setAppReceiver("-");
    		amrDayFreezing.setDataSource("1");
    		amrDayFreezing.setCoperator("admin");
    		amrDayFreezing.setCdate(new Date());
    		// Type "0" writes a single row for the device itself. Other types write one row per
    		// point listed in the communicator record at the device address.
    		if("0".equals(amDevice.getType())) {
    			// This existence check matters because sendToCmd calls here once per parameter
    			// string. Without it, one device would get several rows for the same period and
    			// type.
    			if(amrDayFreezingMapper.selectByExists(period, amDevice.getId(), kwhType)>0) {
    				return;
    			}
    			amrDayFreezing.setDeviceId(amDevice.getId());
    			amrDayFreezing.setDeviceNum(amDevice.getDeviceAddress());
    			amrDayFreezing.setPtct(amDevice.getPtct());
    			amrDayFreezingMapper.insertSelective(amrDayFreezing);
    		}else {
    			Map<String, String> points = amrDeviceComMapper.loadDeviceComEx(amDevice.getDeviceAddress()).getPoints();
    			if(points != null) {
    				String[] temp;
    				// each point value is "deviceId;deviceNum;ptct"
    				for(String p:points.values()){
    					// The three parts are used by position, so a point value with fewer than
    					// three parts throws. The catch below logs it, and no further points are
    					// written in that call.
    					temp=p.split(";");
    					if(amrDayFreezingMapper.selectByExists(period, temp[0], kwhType)>0) {
    						continue;
    					}
    					// One record object is reused for every point and only its device fields
    					// change, so each insert sends the shared status fields again.
    					amrDayFreezing.setDeviceId(temp[0]);
    					amrDayFreezing.setDeviceNum(temp[1]);
    					amrDayFreezing.setPtct(temp[2]);
    					amrDayFreezingMapper.insertSelective(amrDayFreezing);
    				}
    			}
    		}
		} catch (Exception e) {
			logger.error("",e);
		}
    }
    
    /**
     * Month version of sendToDayFreezing. The period is the previous month and the receiver is
     * stored as an empty string instead of "-".
     */
    private void sendToMonthFreezing(AmDevice amDevice,String field, String cmdCode){
    	try {
    		String kwhType = AmiUtil.checkKwhType(field);
    		if("".equals(kwhType)) {
    			return;
    		}
    		AmrMonthFreezing amrMonthFreezing = new AmrMonthFreezing();
    		String period = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -1), "yyyyMM");
    		amrMonthFreezing.setDataPeriod(period);
    		amrMonthFreezing.setDataType(kwhType);
    		String readType = AmiUtil.checkReadType(field);
    		amrMonthFreezing.setReadType(readType);
    		amrMonthFreezing.setReadStatus("-");
    		amrMonthFreezing.setScTimes((short)0);
    		amrMonthFreezing.setIsExecing("N");
    		amrMonthFreezing.setCmdCode(cmdCode);
    		amrMonthFreezing.setOpStatus("1");
    		amrMonthFreezing.setValueFreezing(0d);
    		amrMonthFreezing.setReadTime(null);
    		amrMonthFreezing.setPtctValueFreezing(0d);
    		amrMonthFreezing.setAppRcvStatus("0");
    		amrMonthFreezing.setAppReceiver("");
    		amrMonthFreezing.setDataSource("1");
    		amrMonthFreezing.setCoperator("admin");
    		amrMonthFreezing.setCdate(new Date());
    		if("0".equals(amDevice.getType())) {
    			if(amrMonthFreezingMapper.selectByExists(period, amDevice.getId(), kwhType)>0) {
    				return;
    			}
    			amrMonthFreezing.setDeviceId(amDevice.getId());
    			amrMonthFreezing.setDeviceNum(amDevice.getDeviceAddress());
    			amrMonthFreezing.setPtct(amDevice.getPtct());
    			amrMonthFreezingMapper.insertSelective(amrMonthFreezing);
    		}else {
    			Map<String, String> points = amrDeviceComMapper.loadDeviceComEx(amDevice.getDeviceAddress()).getPoints();
    			if(points != null) {
    				String[] temp;
    				// each point value is "deviceId;deviceNum;ptct"
    				for(String p:points.values()){
    					temp=p.split(";");
    					if(amrMonthFreezingMapper.selectByExists(period, temp[0], kwhType)>0) {
    						continue;
    					}
    					amrMonthFreezing.setDeviceId(temp[0]);
    					amrMonthFreezing.setDeviceNum(temp[1]);
    					amrMonthFreezing.setPtct(temp[2]);
    					amrMonthFreezingMapper.insertSelective(amrMonthFreezing);
    				}
    			}
    		}
		} catch (Exception e) {
			logger.error("",e);
		}
    }

    /**
     * Builds the command JSON for one device. Each entry in params becomes a separate queued
     * command with its own generated code. Because params is a HashSet, identical strings are
     * queued once and the queue order is not fixed.
     */
    private void sendToCmd(AmDevice amDevice,JSONObject fieldJson) {
    	try {
    		JSONObject devJson = new JSONObject();
    		devJson.put("id", amDevice.getId());
    		devJson.put("addr", amDevice.getDeviceAddress());
			JSONObject cmdJson = new JSONObject();
			cmdJson.put("head", source+"/temp");
			cmdJson.put("dev", devJson);
			String field = fieldJson.getString("field");
			cmdJson.put("field", field);
			cmdJson.put("cmd_type", "READ");
			cmdJson.put("ref_code", fieldJson.getString("ref_code"));
			cmdJson.put("operator", fieldJson.getString("operator"));
			cmdJson.put("ip", fieldJson.getString("ip"));
			cmdJson.put("mac", fieldJson.getString("mac"));
        	Set<String> params = new HashSet<>();
        	String mCode = "";
			// Communicator fields read the points under the device. Point 1 is never part of the
			// generated ranges, and a device whose highest point is 1 or lower gets no command at
			// all.
			if(AmiUtil.isConField(field)) {
				Integer maxPoint = amDeviceMapper.selectMaxPoint(amDevice.getId());	
				if(maxPoint <= 1) {
					return;
				}
				List<Integer> dlmsPoints = amDeviceMapper.seletDlmsPoints(amDevice.getId());
				List<Integer> nonDlmsPoints = amDeviceMapper.seletNonDlmsPoints(amDevice.getId());
				// Points are split into groups of readOnceCount, keeping DLMS and non-DLMS points
				// apart. Each group becomes one explicit point list for the paired field codes
				// below.
				List<List<Integer>> dlmsLists = getSplitList(readOnceCount,dlmsPoints);
				List<List<Integer>> nonDlmsLists = getSplitList(readOnceCount,nonDlmsPoints);
				String lastDate = "";
				if(AmiUtil.isDayField(field)) {
					lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
					// Either code of a pair queues both codes: the first code for non-DLMS groups
					// and the second for DLMS groups.
					if("CON0D280".equals(field)||"CON0D281".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D280",lastDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D281",lastDate,mCode);
					}
				}else if(AmiUtil.isMonthField(field)) {
					// CON0D236 is dated to the previous month as yyyy-MM. Other month fields use
					// the first day of the current month.
					if("CON0D236".equals(field)) {
						lastDate = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -1),"yyyy-MM");
					}else {
						lastDate = DateUtil.dateToString(new Date(), "yyyy-MM")+"-01";
						if("CON0D282".equals(field)||"CON0D283".equals(field)) {
							setDlmsOr645Param(nonDlmsLists,params,"CON0D282",lastDate,mCode);
							setDlmsOr645Param(dlmsLists,params,"CON0D283",lastDate,mCode);
						}
					}
				}else if(AmiUtil.isEvent(field)) {
					lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
					if("CON0D284".equals(field)||"CON0D285".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D284",lastDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D285",lastDate,mCode);
					}else if("CON0D286".equals(field)||"CON0D287".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D286",lastDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D287",lastDate,mCode);
					}else if("CON0D288".equals(field)||"CON0D289".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D288",lastDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D289",lastDate,mCode);
					}					
				}else if(AmiUtil.isPower(field)) {
					lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
				}
				// Reached when no paired code matched or both point lists were empty. Points 2 to
				// maxPoint are then covered by contiguous ranges of the form
				// start/end/maxReadCount.
				if(params.isEmpty()) {
					// read points from 2 to maxPoint in ranges of readOnceCount
					for(int j=2;j<=maxPoint;j++){
						int noStart=j;
						int noEnd=noStart+readOnceCount-1;
						if(noEnd > maxPoint) {
							noEnd=maxPoint;
						}
						params.add(field+"|"+noStart+"/"+noEnd+"/"+maxReadCount+"|"+lastDate+"|"+lastDate+"|"+mCode);
						j=noEnd;
					}
				}
			}else if((AmiUtil.isDayField(field)||AmiUtil.isMonthField(field))&&AmiUtil.isProfileField(field)) {
				// Meter profile fields. Meter models 21 and 22 on day-I profile fields get today's
				// midnight as both start and end. Other matches get a date-only pair, and anything
				// else gets the fixed "1|1" pair.
				String[] ct= {"21", "22"};
				if(AmiUtil.contains(AmiUtil.METER_DAY_I_PROF, field)&&Arrays.asList(ct).contains(amDevice.getMeterModel())) {
					String lastDate = DateUtil.dateToString(new Date(),"yyyy-MM-dd");
					params.add(lastDate+" 00:00:00|"+lastDate+" 00:00:00");
				}else if(AmiUtil.contains(AmiUtil.METER_DAY_II_PROF, field)) {
					String nDate = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
					params.add(nDate+"|"+nDate+"|"+mCode);
				}else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_PROF, field)) {
					String nDate = DateUtil.dateToString(new Date(), "yyyy-MM")+"-01";
					params.add(nDate+"|"+nDate+"|"+mCode);
				}else {
					params.add("1|1|"+mCode);
				}
			}else if(AmiUtil.isPower(field)) {
				// Power reads use a time window chosen by the task cycle. The default, also used
				// for cycle 3, is the whole of yesterday.
				String lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
				Date sNow = new Date();
				String sDate = "";
				String eDate = "";
				String cycle = fieldJson.getString("cycle");
				sDate = lastDate+" 00:00:00";
				eDate = lastDate+" 23:59:59";
				SimpleDateFormat simf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Cycle 0 picks a 15-minute slot. At 10:07 the window is 09:45:00–09:59:59, and at
				// 10:20 it is 10:00:00–10:14:59. A minute of exactly 15, 30 or 45 picks the slot
				// before the one the minute starts.
				if(cycle.equals("0")){
					String sd = DateUtil.dateToString(sNow, "yyyy-MM-dd HH:mm:ss").substring(14, 16);
					String ymdh = DateUtil.dateToString(sNow, "yyyy-MM-dd HH:mm:ss").substring(0, 13);
					if(Double.compare(Integer.parseInt(sd), 15) <= 0){
						String lymdh = DateUtil.dateToString(DateUtil.rollHour(sNow, -1), "yyyy-MM-dd HH:mm:ss").substring(0, 13);
						sDate = lymdh+":45:00";
						eDate = lymdh+":59:59";
					}else if(Double.compare(Integer.parseInt(sd), 30) <= 0){
						sDate = ymdh+":00:00";
						eDate = ymdh+":14:59";
					}else if(Double.compare(Integer.parseInt(sd), 45) <= 0){
						sDate = ymdh+":15:00";
						eDate = ymdh+":29:59";
					}else{
						sDate = ymdh+":30:00";
						eDate = ymdh+":44:59";
					}
				}else if(cycle.equals("1")){
					// Cycle 1 picks a half hour. At minute 30 or earlier it takes the second half
					// of the previous hour, otherwise the first half of the current hour.
					Date lastHour = DateUtil.rollHour(sNow, -1);
					String sd = DateUtil.dateToString(sNow, "yyyy-MM-dd HH:mm:ss").substring(14, 16);
					if(Double.compare(Integer.parseInt(sd), 30) <= 0){
						String ymdh = DateUtil.dateToString(lastHour, "yyyy-MM-dd HH:mm:ss").substring(0, 13);
						sDate = ymdh+":30:00";
						eDate = ymdh+":59:59";
					}else{
						String ymdh = DateUtil.dateToString(sNow, "yyyy-MM-dd HH:mm:ss").substring(0, 13);
						sDate = ymdh+":00:00";
						eDate = ymdh+":29:59";
					}
				}else if(cycle.equals("2")){
					// Cycle 2 covers the whole previous clock hour.
					Date lastHour = DateUtil.rollHour(sNow, -1);
					sDate = DateUtil.dateToString(lastHour, "yyyy-MM-dd HH:mm:ss").substring(0, 13)+":00:00";
					eDate = DateUtil.dateToString(lastHour, "yyyy-MM-dd HH:mm:ss").substring(0, 13)+":59:59";
				}else if(cycle.equals("3")){
					sDate = lastDate+" 00:00:00";
					eDate = lastDate+" 23:59:59";
				}else if(cycle.equals("4")){
					// Cycle 4 starts at the first day of yesterday's month and ends one second
					// before the current month begins. On 1 March this spans all of February.
					sDate = DateUtil.dateToString(DateUtil.rollByDay(sNow, -1), "yyyy-MM")+"-01 00:00:00";
					eDate = DateUtil.dateToString(DateUtil.rollSecond(simf.parse(DateUtil.dateToString(sNow, "yyyy-MM")+"-01 00:00:00"), -1), "yyyy-MM-dd HH:mm:ss");
				}				
				params.add(sDate+"|"+eDate+"|"+mCode);
			}else if (AmiUtil.isEvent(field)) {
				if(AmiUtil.contains(AmiUtil.METER_EVENT_PROF, field)){
					String endPoint = null;
					// Meter event profiles read entries 0 to an end point. That end point is taken
					// from Redis, or else from the EVENT_POINT dictionary (default 18), and then
					// cached in Redis for one day.
					if(redisTemplate.hasKey("EVENT:EVENT_POINT")) {
						endPoint = redisTemplate.getValue("EVENT:EVENT_POINT");
					}else {
						List<SysDictionary> dics = sysDictionaryMapper.selectByTable("EVENT_POINT");
		    			if(dics.size()>0) {
		    				endPoint=dics.get(0).getV1();				
		    			}else {
		    				endPoint="18";
		    			}
						redisTemplate.set("EVENT:EVENT_POINT", endPoint, 1L, TimeUnit.DAYS);			
					}
					params.add("0|"+endPoint+"|"+mCode);
				}else {
					// Other event fields and plain profile fields read all of yesterday, 00:00:00
					// to 23:59:59.
					String lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
					params.add(lastDate+" 00:00:00|"+lastDate+" 23:59:59|"+mCode);
				}
			}else if (AmiUtil.isProfileField(field)) {
				String lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
				params.add(lastDate+" 00:00:00|"+lastDate+" 23:59:59|"+mCode);
			}else {
				// Any other field gets a single parameter made of mCode alone.
				params.add(mCode);
			}
			Integer priority = 5;
	    	cmdJson.put("cycle", fieldJson.getString("try_cycle"));
	    	cmdJson.put("times", fieldJson.getString("times"));
	    	cmdJson.put("priority", priority);
	    	cmdJson.put("result", "W");
	    	cmdJson.put("data", "");
	    	cmdJson.put("stime", "");
	    	cmdJson.put("rtime", "");
	    	cmdJson.put("etime", "");
        	Integer cycle = fieldJson.getInteger("try_cycle") == null?0:fieldJson.getInteger("try_cycle");
        	Integer times = fieldJson.getInteger("times") == null?0:fieldJson.getInteger("times");
	    	// The expiry is in minutes: retry cycle times retry count, floored at 0, plus 20. For
	    	// example, try_cycle 5 and times 3 give 35. A missing value counts as 0, which gives
	    	// 20.
	    	Integer expire = cycle * times;
	    	expire = expire < 0 ? 0 : expire; 
	    	expire = expire + 20;
	    	cmdJson.put("expire", expire);
			String comAddr="";
			// Commands are queued under the parent device's address when a parent exists,
			// otherwise under the device's own address.
			if(amDevice.getParentId()!=null&&!"".equals(amDevice.getParentId())) {
				AmDevice con = amDeviceMapper.selectByPrimaryKey(amDevice.getParentId());
				comAddr=con.getDeviceAddress();
			}else {
				comAddr=devJson.getString("addr");
			}
	    	// cmdJson is reused for each parameter, but toString stores a separate copy, so each
	    	// stored command keeps its own code and params.
	    	for(String param:params) {
	    		String cmdCode = CodeUtil.getCmdCode();
				cmdJson.put("code", cmdCode);
				cmdJson.put("op_content", param);
				cmdJson.put("params", param);
				String cmdKey = "CMD_INFO"+cmdCode;
				// The command body and its entry in the per-address sorted set use the same
				// expiry, with priority 5 as the score.
				redisTemplate.set(cmdKey, cmdJson.toString(),expire,TimeUnit.MINUTES);
				redisTemplate.zset("CMD_DEV"+comAddr, cmdKey, priority,expire,TimeUnit.MINUTES);
				// CMD_UPDATE keeps every command key with score 9 and a very long expiry, separate
				// from the per-command lifetime.
				redisTemplate.zset("CMD_UPDATE", cmdKey, 9d,999999L,TimeUnit.DAYS);
				logger.info("redis set 0100 cmd -"+cmdCode+"-"+comAddr+"-"+expire+" min");
				// Freezing rows are written after each command is queued, so every row can carry
				// the code of a command that actually exists.
				if(AmiUtil.isDayField(field)){
	                sendToDayFreezing(amDevice,field,cmdCode);
	            }else if(AmiUtil.isMonthField(field)) {
	                sendToMonthFreezing(amDevice,field,cmdCode);
	            }    	    		
	    	}
    	} catch (Exception e) {
			logger.error("rcoll 0100 sendToCmd error. "+fieldJson.toString(),e);
		}
    }
    
    /**
     * Splits the list into consecutive groups of splitNum, and only the last group may be shorter.
     * With 23 items and splitNum 10 the groups are 0–9, 10–19 and 20–22. An empty list gives no
     * groups. The groups are subList views, not copies.
     */
    private static List<List<Integer>> getSplitList(int splitNum, List<Integer> list) {	
		List<List<Integer>> splitList = new ArrayList<List<Integer>>();	
		// Integer ceiling of size divided by splitNum.
		int groupFlag = (list.size()%splitNum == 0)?list.size()/splitNum:list.size()/splitNum+1;		
		for (int j = 0; j < groupFlag; j++) {			
			if ((j*splitNum + splitNum) <= list.size()){				 
				splitList.add(list.subList(j*splitNum , (j*splitNum + splitNum )));			 
			}else  if ((j*splitNum + splitNum) > list.size()){				 
				splitList.add(list.subList(j*splitNum , list.size() ));			 
			}else  if (list.size() < splitNum ){				 
				splitList.add(list.subList(0 , list.size() ));
			}		
		}		
		return splitList;	
	}
    
    /**
     * Adds one parameter per group in the form code|p1,p2,.../1|date|date|mCode, with the same
     * date as start and end. An empty group list adds nothing, so the range fallback in sendToCmd
     * can still run.
     */
    private void setDlmsOr645Param(List<List<Integer>> dlmsLists,Set<String> params,String field,String lastDate,String mCode) {
    	for(List<Integer> list:dlmsLists) {
				params.add(field+"|"+StringUtils.join(list.toArray(), ",")+"/1"+"|"+lastDate+"|"+lastDate+"|"+mCode);
		}
    }
}
