/*
 * Expands one read task, received as a JSON message, into read commands queued in Redis for each
 * device of the task. It also seeds placeholder day or month freezing rows for those commands.
 * execute settles the shared read limits and passes the task content to processReadTask.
 * processReadTask loads the task's fields and streams the task's devices through a MyBatis result
 * handler, calling sendToCmd once per device and field. sendToCmd builds a command JSON, derives a
 * set of parameter strings from the field kind and the current time, writes Redis entries for each
 * parameter and, for day or month fields, calls the matching freezing method with the same command
 * code.
 */
package com.syviren.rcoll.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.exception.InheExceptionBase;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.build.rocketmq.ProducerNode;
import com.syviren.dao.AmDeviceMapper;
import com.syviren.dao.AmrDeviceComMapper;
import com.syviren.dao.SysDictionaryMapper;
import com.syviren.manage.AmDeviceImpl;
import com.syviren.model.AmDevice;
import com.syviren.model.AmrDayFreezing;
import com.syviren.model.AmrMonthFreezing;
import com.syviren.model.AmrReadTask;
import com.syviren.model.AmrReadTaskFields;
import com.syviren.model.SysDictionary;
import com.syviren.rcoll.dao.AmrDayFreezingMapper;
import com.syviren.rcoll.dao.AmrMonthFreezingMapper;
import com.syviren.rcoll.dao.AmrReadTaskFieldsMapper;
import com.syviren.rcoll.dao.AmrReadTaskMapper;
import com.syviren.rcoll.service.IProcess0101;
import com.syviren.rcoll.statics.ReadTaskStatics;
import com.syviren.utils.AmiUtil;
import com.syviren.utils.CodeUtil;
import com.syviren.utils.DateUtil;

import java.math.BigInteger;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class Process0101Impl implements IProcess0101 {
	private static final Logger logger = LoggerFactory.getLogger(Process0101Impl.class);

	@Autowired
	private InheRedisTemplate redisTemplate;
	
	@Autowired
	ProducerNode producerNode;
	@Autowired
	AmrReadTaskFieldsMapper amrReadTaskFieldsMapper;
	@Autowired
	AmDeviceImpl amDeviceImpl;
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
	
	@Autowired
	ReadTaskStatics readTaskStatics;
	@Autowired
	AmrReadTaskMapper amrReadTaskMapper;

	/**
	 * Loaded once, from the first entry of the CON_MESERUE_MAX_COUNT dictionary or 3 when none
	 * exists, then cached for the life of the service. It sets the floor for readOnceCount and is
	 * embedded in every curve range parameter.
	 */
	private Integer maxReadCount=null;
	
	/**
	 * Per-task counters, reset at the start of processReadTask. total counts sendToCmd calls
	 * (devices times fields) and dCount counts devices; both live on the single service instance
	 * and are written back to the task record.
	 */
	private int total = 0;
	private int dCount = 0;
	
	/**
	 * Chunk size for curve point reads, taken from the property with a default of 10. execute only
	 * ever raises it, to maxReadCount.
	 */
	@Value("${rcoll.read-onec-count:10}")
	private Integer readOnceCount;
	
	/**
	 * Used as the command head prefix, giving "<name>/task".
	 */
	@Value("${spring.application.name}")
	private String source;
	
	/**
	 * Every exception is logged together with the whole message and swallowed. If the dictionary
	 * value fails to parse, maxReadCount stays null, so the lookup is retried on the next call.
	 */
	@Override
	public void execute(JSONObject jobj) {
		try {
			if(maxReadCount == null) {
				List<SysDictionary> dics = sysDictionaryMapper.selectByTable("CON_MESERUE_MAX_COUNT");			
				if(dics.size() > 0) 
					maxReadCount = Integer.parseInt(dics.get(0).getV1());				
				else 
					maxReadCount = 3;
			}
			
			// Ensures one curve chunk holds at least maxReadCount points; for example, the default
			// 10 against a dictionary value of 12 becomes 12.
			if(readOnceCount < maxReadCount) {
				readOnceCount = maxReadCount;
			}
			
			JSONObject content = jobj.getJSONObject("content");			
			processReadTask(content);			
		} catch (Exception e) {
			logger.error("rcoll execute 0101 error. "+jobj.toString(),e);
		}
	}

	/**
	 * Synchronized because total and dCount are shared instance fields reset and incremented here;
	 * two tasks running at once would mix their counts.
	 */
	private synchronized void processReadTask(JSONObject task) {
		total = 0;
		dCount = 0;
		
		final String id = task.getString("id");
		final String dev_type = task.getString("dev_type");
		final List<AmrReadTaskFields> fieldList = amrReadTaskFieldsMapper.selectByTask(id) ;			
		// One JSON holds the task-level settings for every device and field. The handler
		// overwrites field and value before each sendToCmd call, which reads them synchronously,
		// so each call sees the current pair.
		final JSONObject fieldJson = new JSONObject();
		fieldJson.put("ref_code", id);
		fieldJson.put("cycle", task.getString("cycle"));
		fieldJson.put("try_cycle", task.getString("try_cycle"));
		fieldJson.put("times", task.getString("try_times"));
		fieldJson.put("operator", task.getString("operator"));
		fieldJson.put("ip", task.getString("ip"));
		fieldJson.put("mac", task.getString("mac"));	
		fieldJson.put("task_type", task.getString("task_type"));

		// Devices are streamed one at a time into the handler instead of being loaded as a list.
		// Each device gets one sendToCmd call per configured task field.
		amDeviceImpl.select(id,"8",dev_type,new ResultHandler<Object>() {			
			@Override
			public void handleResult(ResultContext<?> context) {
				AmDevice amDevice = (AmDevice) context.getResultObject();				
				for (AmrReadTaskFields taskFields : fieldList) {
					String field = taskFields.getFieldId();
					fieldJson.put("field", field);
					fieldJson.put("value", taskFields.getFieldValue());
					sendToCmd(amDevice,fieldJson);
					total++;
				}
				
				dCount++;
			}
		}) ;
		
		// Runs only after the whole device stream has been handled. opCmds counts sendToCmd calls,
		// and a single call may queue several Redis commands or none.
		readTaskStatics.statics(id);
		AmrReadTask amrReadTask = new AmrReadTask();
		amrReadTask.setId(id);
		amrReadTask.setOpCmds(total);
		amrReadTask.setdCount(dCount);
		amrReadTaskMapper.updateByPrimaryKeySelective(amrReadTask);
	}
	
	/**
	 * Inserts one placeholder day-freezing row per period and per metering point, tagged with the
	 * command code that will fill it. Periods already present for the same device and kwh type are
	 * skipped.
	 */
	private void sendToDayFreezing(AmDevice amDevice,JSONObject fieldJson,String cmdCode,String param) {
		String field = fieldJson.getString("field");
		List<String> periodList = new ArrayList<String>();
		if(AmiUtil.isConField(field)) {
			// For curve fields the value must have at least four "|" parts; parts 2 and 3 are the
			// inclusive start and end dates. Fewer parts, or a date that fails to parse, inserts
			// nothing.
			String[] p = StringUtils.defaultString(fieldJson.getString("value")).split("\\|");
			if(p.length < 4)
				return;
			
			try {
				Date fDate = DateUtil.stringToDate(p[2],"yyyy-MM-dd");
				Date eDate = DateUtil.stringToDate(p[3],"yyyy-MM-dd");
				while(fDate.getTime() <= eDate.getTime()) {
					periodList.add(DateUtil.dateToString(fDate,"yyyyMMdd"));
					fDate = DateUtil.rollByDay(fDate, 1);
				} 
				
			} catch (Exception e) {
				return;
			}		
		}else {
			try {
				String task_type = fieldJson.getString("task_type");
				if(AmiUtil.isDayField(field) && field.startsWith("CTD")) {				
					// The last two characters give the day offset minus one: a field ending in
					// "01" targets today, and one ending in "03" targets two days ago.
					Integer lastDays = Integer.parseInt(StringUtils.right(field, 2))-1;
					periodList.add(DateUtil.dateToString(
						DateUtil.rollByDay(new Date(), -lastDays),"yyyyMMdd"));				
				}else if(task_type!=null && task_type.equals("1")){
					// param is the command parameter built by sendToCmd. Two integer parts are day
					// offsets back from today ("1|3" covers one to three days ago); otherwise they
					// are an inclusive date range.
					String[] v = param.split("\\|");
					if(v.length >= 2) {
						if(AmiUtil.isInteger(v[0])) {
							for(int i=Integer.valueOf(v[0]);i<=Integer.valueOf(v[1]);i++)
								periodList.add(DateUtil.dateToString(
									DateUtil.rollByDay(new Date(), -i),"yyyyMMdd"));
						}else {
							Date sDate = DateUtil.stringToDate(v[0],"yyyy-MM-dd");
							Date eDate = DateUtil.stringToDate(v[1],"yyyy-MM-dd");
							while(sDate.getTime() <= eDate.getTime()) {
								periodList.add(DateUtil.dateToString(sDate,"yyyyMMdd"));
								sDate = DateUtil.rollByDay(sDate, 1);
							}
						}
					}else {
						periodList.add(DateUtil.dateToString(
							DateUtil.rollByDay(new Date(), -1),"yyyyMMdd"));						
					}
				}else {
					periodList.add(DateUtil.dateToString(
						DateUtil.rollByDay(new Date(), -1),"yyyyMMdd"));					
				}
				
			} catch (Exception e) {
				return;
			}
		}	
		
		// A single row object is filled once and reused. Only the period, device id, device number
		// and ptct change between inserts.
		AmrDayFreezing amrDayFreezing = new AmrDayFreezing();		
		String kwhType = AmiUtil.checkKwhType(field);	
		amrDayFreezing.setDataType(kwhType);
		String readType = AmiUtil.checkReadType(field);	
		amrDayFreezing.setReadType(readType);		
		amrDayFreezing.setReadStatus("-");
		amrDayFreezing.setScTimes((short)0);
		amrDayFreezing.setIsExecing("N");
		amrDayFreezing.setCmdCode(cmdCode);
		amrDayFreezing.setOpStatus("1");
		amrDayFreezing.setValueFreezing(0.0);
		amrDayFreezing.setReadTime(null);
		amrDayFreezing.setPtctValueFreezing(0.0);
		amrDayFreezing.setAppRcvStatus("0");
		amrDayFreezing.setAppReceiver("-");
		amrDayFreezing.setDataSource("1");
		amrDayFreezing.setCoperator("admin");
		amrDayFreezing.setCdate(new Date());
		for (String period : periodList) {
			amrDayFreezing.setDataPeriod(period);
			try {
				// Type "0" devices get a row under their own id. Other devices are expanded into
				// their communication points.
				if("0".equals(amDevice.getType())) {
					if(amrDayFreezingMapper.selectByExists(period, 
						amDevice.getId(), kwhType)>0) {
						System.out.println(amDevice.getDeviceAddress()+" "+period+" exist");
						continue;	
					}
					amrDayFreezing.setDeviceId(amDevice.getId());
					amrDayFreezing.setDeviceNum(amDevice.getDeviceAddress());
					amrDayFreezing.setPtct(amDevice.getPtct());
					amrDayFreezingMapper.insertSelective(amrDayFreezing);
				}else {
					Map<String, String> points = amrDeviceComMapper.loadDeviceComEx(amDevice.getDeviceAddress()).getPoints();
					if(points != null) {
						for (String p : points.values()) {
							// Each point value is split on ";" into id, number and ptct, in that
							// order.
							String[] temp = p.split(";");
							if(amrDayFreezingMapper.selectByExists(period, 
								temp[0], kwhType)>0) {
								continue;	
							}
							
							amrDayFreezing.setDeviceId(temp[0]);
							amrDayFreezing.setDeviceNum(temp[1]);
							amrDayFreezing.setPtct(temp[2]);
							amrDayFreezingMapper.insertSelective(amrDayFreezing);
						}
					}else {
						// With no points, the method stops for all remaining periods, not just
						// this one.
						return;
					}
				}
			} catch (Exception e) {
				// A failure is logged and the loop moves on to the next period.
				logger.error(e.toString());
			}
		}	
	}
	
	/**
	 * Month counterpart of sendToDayFreezing. Periods use the yyyyMM format and are stepped with
	 * rollByMonth, and rows go to the month-freezing table.
	 */
	private void sendToMonthFreezing(AmDevice amDevice,JSONObject fieldJson,String cmdCode,String param) {
		String field = fieldJson.getString("field");
		List<String> periodList = new ArrayList<String>();
		if(AmiUtil.isConField(field)) {
			String[] p = StringUtils.defaultString(fieldJson.getString("value")).split("\\|");
			if(p.length < 4)
				return;
			
			try {
				Date fDate = DateUtil.stringToDate(p[2],"yyyy-MM");
				Date eDate = DateUtil.stringToDate(p[3],"yyyy-MM");
				while(fDate.getTime() <= eDate.getTime()) {
					periodList.add(DateUtil.dateToString(fDate,"yyyyMM"));
					fDate = DateUtil.rollByMonth(fDate, 1);
				} 
				
			} catch (Exception e) {
				return;
			}		
		}else {
			try {
				String task_type = fieldJson.getString("task_type");
				if(AmiUtil.isMonthField(field) && !AmiUtil.isProfileField(field)) {				
					// The sixth character is read as a hex digit giving months back; for example,
					// "A" means ten months before the current month.
					String key = StringUtils.mid(field, 5, 1);
					BigInteger i = new BigInteger(key,16);
					Integer lastMonths = Integer.parseInt(i.toString(10));
					periodList.add(DateUtil.dateToString(
							DateUtil.rollByMonth(new Date(), -lastMonths),"yyyyMM"));				
				}else if(task_type!=null && task_type.equals("1")){
					String[] v = param.split("\\|");
					if(v.length >= 2) {
						if(AmiUtil.isInteger(v[0])) {
							for(int i=Integer.valueOf(v[0]);i<=Integer.valueOf(v[1]);i++)
								periodList.add(DateUtil.dateToString(
									DateUtil.rollByMonth(new Date(), -i),"yyyyMM"));
						}else {
							Date sDate = DateUtil.stringToDate(v[0],"yyyy-MM");
							Date eDate = DateUtil.stringToDate(v[1],"yyyy-MM");
							while(sDate.getTime() <= eDate.getTime()) {
								periodList.add(DateUtil.dateToString(sDate,"yyyyMM"));
								sDate = DateUtil.rollByMonth(sDate, 1);
							}
						}
					}else {
						periodList.add(DateUtil.dateToString(
							DateUtil.rollByMonth(new Date(), -1),"yyyyMM"));						
					}
				}else {
					periodList.add(DateUtil.dateToString(
						DateUtil.rollByMonth(new Date(), -1),"yyyyMM"));					
				}
				
			} catch (Exception e) {
				return;
			}
		}	
		
		AmrMonthFreezing amrMonthFreezing = new AmrMonthFreezing();
		String kwhType = AmiUtil.checkKwhType(field);	
		amrMonthFreezing.setDataType(kwhType);
		String readType = AmiUtil.checkReadType(field);	
		amrMonthFreezing.setReadType(readType);		
		amrMonthFreezing.setReadStatus("-");
		amrMonthFreezing.setScTimes((short)0);
		amrMonthFreezing.setIsExecing("N");
		amrMonthFreezing.setCmdCode(cmdCode);
		amrMonthFreezing.setOpStatus("1");
		amrMonthFreezing.setValueFreezing(0.0);
		amrMonthFreezing.setReadTime(null);
		amrMonthFreezing.setPtctValueFreezing(0.0);
		amrMonthFreezing.setAppRcvStatus("0");
		amrMonthFreezing.setAppReceiver("-");
		amrMonthFreezing.setDataSource("1");
		amrMonthFreezing.setCoperator("admin");
		amrMonthFreezing.setCdate(new Date());
		for (String period : periodList) {
			amrMonthFreezing.setDataPeriod(period);
			try {
				if("0".equals(amDevice.getType())) {
					if(amrMonthFreezingMapper.selectByExists(period, 
						amDevice.getId(), kwhType)>0) {
						continue;	
					}						
					amrMonthFreezing.setDeviceId(amDevice.getId());
					amrMonthFreezing.setDeviceNum(amDevice.getDeviceAddress());
					amrMonthFreezing.setPtct(amDevice.getPtct());					
					amrMonthFreezingMapper.insertSelective(amrMonthFreezing);
				}else {
					Map<String, String> points = amrDeviceComMapper.loadDeviceComEx(amDevice.getDeviceAddress()).getPoints();
					if(points != null) {
						for (String p : points.values()) {
							String[] temp = p.split(";");
							if(amrMonthFreezingMapper.selectByExists(period, 
								temp[0], kwhType)>0) {
								continue;	
							}
							
							amrMonthFreezing.setDeviceId(temp[0]);
							amrMonthFreezing.setDeviceNum(temp[1]);
							amrMonthFreezing.setPtct(temp[2]);
							amrMonthFreezingMapper.insertSelective(amrMonthFreezing);
						}
					}else {
						return;
					}
				}
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}	
	}
	
	/**
	 * Builds a command for one device and field and queues one Redis entry per distinct parameter
	 * string. Parameters sit in a HashSet, so duplicates collapse and the send order is
	 * unspecified.
	 */
	private void sendToCmd(AmDevice amDevice,JSONObject fieldJson) {
		try {
			JSONObject devJson = new JSONObject();
			devJson.put("id", amDevice.getId());
			devJson.put("addr", amDevice.getDeviceAddress());
			
			JSONObject cmdJson = new JSONObject();
			cmdJson.put("head", source+"/task");
			cmdJson.put("dev", devJson);
			
			String field = fieldJson.getString("field");
            cmdJson.put("field", field);
            String taskType = fieldJson.getString("task_type");
    		if("1".equals(taskType)) {
    			cmdJson.put("cmd_type", "CST-READ1");
    		}else {
    			cmdJson.put("cmd_type", "CST-READ2");
    		}
			
            cmdJson.put("ref_code", fieldJson.getString("ref_code"));
            cmdJson.put("operator", fieldJson.getString("operator"));
            cmdJson.put("ip", fieldJson.getString("ip"));
            cmdJson.put("mac", fieldJson.getString("mac"));
									
			// Always empty here, so the parameters that append it end with a trailing "|".
			String mCode="";
			
			Set<String> params = new HashSet<String>();			
			String fValue = fieldJson.getString("value");
			
			// An explicit field value is passed through as the single parameter, and none of the
			// derivation below runs.
			if(StringUtils.isNotBlank(fValue)) {
				params.add(fValue+"|"+mCode);
			}
			else if(AmiUtil.isConField(field)){//curve
				Integer maxPoint = amDeviceMapper.selectMaxPoint(amDevice.getId());
				// A device with at most one point gets no command at all, because point reads
				// start at 2.
				if(maxPoint <= 1) {
					return;
				}				
				
				List<Integer> dlmsPoints = amDeviceMapper.seletDlmsPoints(amDevice.getId());				
				List<Integer> nonDlmsPoints = amDeviceMapper.seletNonDlmsPoints(amDevice.getId());
				// DLMS and non-DLMS point ids are each chunked to readOnceCount, so one command
				// never lists more ids than that.
				List<List<Integer>> dlmsLists = getSplitList(readOnceCount, dlmsPoints); 
				List<List<Integer>> nonDlmsLists = getSplitList(readOnceCount, nonDlmsPoints);
				
				String fDate="";
				String eDate="";
				// This branch runs only when the value is blank, so p has one element and the
				// dates default to yesterday, or to last month for month fields.
				String[] p = StringUtils.defaultString(fValue).split("\\|");
				if(AmiUtil.isDayField(field)) {
					if(p.length>=4) {
						fDate = p[2];
						eDate = p[3];
					}					
					else {
						fDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1),"yyyy-MM-dd");
						eDate = fDate;
					}
					// Either code of a pair produces both commands. The even code carries the
					// non-DLMS chunks and the odd code carries the DLMS chunks.
					if ("CON0D280".equals(field) || "CON0D281".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D280",fDate,eDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D281",fDate,eDate,mCode);
					}	
				}else if(AmiUtil.isMonthField(field)) {
					if(p.length>=4) {
						fDate = p[2];
						eDate = p[3];
					}					
					else {
						fDate = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -1),"yyyy-MM");
						eDate = fDate;
					}
					if ("CON0D282".equals(field) || "CON0D283".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D282",fDate,eDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D283",fDate,eDate,mCode);
					}				
				}else if(AmiUtil.isEvent(field)) {
					if(p.length>=4) {
						fDate = p[2];
						eDate = p[3];
					}					
					else {
						fDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1),"yyyy-MM-dd");
						eDate = fDate;
					}
					if ("CON0D284".equals(field) || "CON0D285".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D284",fDate,eDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D285",fDate,eDate,mCode);
					}else if ("CON0D286".equals(field) || "CON0D287".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D286",fDate,eDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D287",fDate,eDate,mCode);
					}else if ("CON0D288".equals(field) || "CON0D289".equals(field)) {
						setDlmsOr645Param(nonDlmsLists,params,"CON0D288",fDate,eDate,mCode);
						setDlmsOr645Param(dlmsLists,params,"CON0D289",fDate,eDate,mCode);
					}
				}else if(AmiUtil.isPower(field)) {
					if(p.length>=4) {
						fDate = p[2];
						eDate = p[3];
					}					
					else {
						fDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1),"yyyy-MM-dd");
						eDate = fDate;
					}
				}
				
				// Used when no paired field matched, or both point lists were empty. For example,
				// maxPoint 25 with readOnceCount 10 yields the ranges 2/11, 12/21 and 22/25, each
				// suffixed with /maxReadCount.
				if(params.isEmpty()) {
					int start = 2;
					int next =2;
					while(start <= maxPoint) {
						next = start+readOnceCount-1;
						if(next > maxPoint)
							next = maxPoint;
												
						params.add(field+"|"+start+"/"+next+"/"+maxReadCount+"|"+fDate+"|"+eDate+"|"+mCode);
						start = next+1;
					}
				}
			}else if((AmiUtil.isDayField(field) || AmiUtil.isMonthField(field)) && AmiUtil.isProfileField(field)) {
				String[] ct = {"21","22"};
				// Meter models "21" and "22" on these profile fields get a zero-length window at
				// today's midnight, with no code part.
				if(AmiUtil.contains(AmiUtil.METER_DAY_I_PROF, field) &&
						Arrays.asList(ct).contains(amDevice.getMeterModel())) {
					String lastDate = DateUtil.dateToString(new Date(),"yyyy-MM-dd");
					params.add(lastDate+" 00:00:00|"+lastDate+" 00:00:00");
				}else if(AmiUtil.contains(AmiUtil.METER_DAY_II_PROF, field)) {
					String nDate = DateUtil.dateToString(new Date(),"yyyy-MM-dd");
					params.add(nDate+"|"+nDate+"|"+mCode);
				}else if(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_PROF, field)) {
					String nDate = DateUtil.dateToString(new Date(),"yyyy-MM")+"-01";
					params.add(nDate+"|"+nDate+"|"+mCode);
				}else {
					params.add("1|1|"+mCode);
				}
				
			}			
			else if(AmiUtil.isPower(field)){
				
				String lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1),"yyyy-MM-dd");
				
				Date sNow = new Date();
				String cycle = fieldJson.getString("cycle");
				String sDate = lastDate+" 00:00:00";
				String eDate = lastDate+" 23:59:59";
				SimpleDateFormat simf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The window is the previous quarter hour. At minute 20 it is the current hour's
				// :00:00 to :14:59; at minute 10 it is the previous hour's :45:00 to :59:59.
				if(cycle.equals("0")) {//15分钟
					String sd = (DateUtil.dateToString(sNow, "yyyy-MM-dd HH:mm:ss")).substring(14, 16);
					String ymdh = (DateUtil.dateToString(sNow, "yyyy-MM-dd HH:mm:ss")).substring(0, 13);					
					if(Double.compare(Integer.parseInt(sd), 15) <= 0) {
						String lymdh = (DateUtil.dateToString(DateUtil.rollHour(sNow, -1), "yyyy-MM-dd HH:mm:ss")).substring(0, 13);
						sDate = lymdh+":45:00";
						eDate = lymdh+":59:59";
					}else if(Double.compare(Integer.parseInt(sd), 30) <= 0) {
						sDate = ymdh+":00:00";
						eDate = ymdh+":14:59";
					}else if(Double.compare(Integer.parseInt(sd), 45) <= 0) {
						sDate = ymdh+":15:00";
						eDate = ymdh+":29:59";
					}else {
						sDate = ymdh+":30:00";
						eDate = ymdh+":44:59";
					} 
				}else if(cycle.equals("1")) {//半小时
					Date lastHour = DateUtil.rollHour(sNow, -1);
					String sd = (DateUtil.dateToString(sNow, "yyyy-MM-dd HH:mm:ss")).substring(14, 16);						
					// At or before minute 30 the window is the second half of the previous hour;
					// after minute 30 it is the first half of the current hour.
					if(Double.compare(Integer.parseInt(sd), 30) <= 0) {
						String ymdh = (DateUtil.dateToString(lastHour, "yyyy-MM-dd HH:mm:ss")).substring(0, 13);
						sDate = ymdh+":30:00";
						eDate = ymdh+":59:59";
					}else {
						String ymdh = (DateUtil.dateToString(sNow, "yyyy-MM-dd HH:mm:ss")).substring(0, 13);
						sDate = ymdh+":00:00";
						eDate = ymdh+":29:59";
					}
					
				}else if(cycle.equals("2")) {//每小时
					Date lastHour = DateUtil.rollHour(sNow, -1);
					sDate = (DateUtil.dateToString(lastHour, "yyyy-MM-dd HH:mm:ss")).substring(0, 13)+":00:00";
					eDate = (DateUtil.dateToString(lastHour, "yyyy-MM-dd HH:mm:ss")).substring(0, 13)+":59:59";
				}else if(cycle.equals("3")){//每天
					sDate = lastDate+" 00:00:00";
					eDate = lastDate+" 23:59:59";
				}else if(cycle.equals("4")) {//每月					
					// The start is the first day of the month that contains yesterday. The end is
					// one second before the first day of the current month, so a run on the first
					// day of a month covers the whole previous month.
					sDate = DateUtil.dateToString(DateUtil.rollByDay(sNow, -1), "yyyy-MM")+"-01 00:00:00";
					eDate = (DateUtil.dateToString(DateUtil.rollSecond(simf.parse(DateUtil.dateToString(sNow, "yyyy-MM")+"-01 00:00:00"), -1), "yyyy-MM-dd HH:mm:ss"));
				}
				
				params.add(sDate+"|"+eDate+"|"+mCode);
			}else if(AmiUtil.isEvent(field)){
				// The end point comes from Redis, or from the EVENT_POINT dictionary (default
				// "18"). It is then cached in Redis for one day, so dictionary edits take effect
				// only after the key expires.
				if(AmiUtil.contains(AmiUtil.METER_EVENT_PROF, field)) {
					String endPoint=null;
					if(redisTemplate.hasKey("EVENT:EVENT_POINT")) {
						endPoint = redisTemplate.getValue("EVENT:EVENT_POINT");
					}else {	
						List<SysDictionary> dics = sysDictionaryMapper.selectByTable("EVENT_POINT");
						if(dics.size()>0) {
							endPoint = dics.get(0).getV1();
						}else {
							endPoint = "18";
						}
						redisTemplate.set("EVENT:EVENT_POINT", endPoint,1L,TimeUnit.DAYS);
					}						
					params.add("0|"+endPoint+"|"+mCode);
				}else {
					String lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1),"yyyy-MM-dd");
					params.add(lastDate+" 00:00:00|"+lastDate+" 23:59:59"+"|"+mCode);
				}				
			} else if (AmiUtil.isProfileField(field)) {				
				String lastDate = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1),"yyyy-MM-dd");
				params.add(lastDate+" 00:00:00|"+lastDate+" 23:59:59"+"|"+mCode);
			}
			else {
				// Fields of no recognised kind get a single empty parameter.
				params.add(mCode);
			}
			
			Integer priority = 5;
			cmdJson.put("cycle",fieldJson.getString("try_cycle"));
			cmdJson.put("times", fieldJson.getString("times"));
			cmdJson.put("priority", priority);
			cmdJson.put("result", "W");			
			cmdJson.put("data",  "");		
			cmdJson.put("stime", "");
			cmdJson.put("rtime", "");
			cmdJson.put("etime",  "");			
			
			// Expiry in minutes is try_cycle times try_times, floored at 0, plus 20. For example,
			// 5 and 3 give 35 minutes, and missing values give 20.
			Integer cycle = fieldJson.getInteger("try_cycle");
			Integer times = fieldJson.getInteger("times");
			cycle = cycle==null?0:cycle;
			times = times==null?0:times;
			Integer expire = cycle*times;
			expire = expire<0?0:expire;
			expire += 20;
			cmdJson.put("expire", expire);
			
			String comAddr = "";
			// Commands are queued under the parent concentrator's address when the device has one.
			// A parent id that no longer exists throws, and nothing is queued for this device and
			// field.
			if(amDevice.getParentId()!=null && !"".equals(amDevice.getParentId())) {
				AmDevice con = amDeviceMapper.selectByPrimaryKey(amDevice.getParentId());
				if(con == null) {
					throw new InheExceptionBase(-10000, "concentrator not exist: "+amDevice.getParentId());
				}
				comAddr = con.getDeviceAddress();
			}else {
				comAddr = devJson.getString("addr");
			}		

			for (String param : params) {
				// Every parameter gets its own command code. cmdJson is mutated and serialized on
				// each pass, so each Redis entry holds its own snapshot.
				String cmdCode = CodeUtil.getCmdCode();
				cmdJson.put("code", cmdCode);
				cmdJson.put("op_content", param);		
				cmdJson.put("params", param);	
				
				
				String cmdKey = "CMD_INFO"+cmdCode;
				// Stores the command body, adds it to the per-address queue scored by priority,
				// and adds it to CMD_UPDATE with a far longer lifetime.
				redisTemplate.set(cmdKey, cmdJson.toString(), expire, TimeUnit.MINUTES);
				redisTemplate.zset("CMD_DEV"+comAddr, cmdKey, priority, expire, TimeUnit.MINUTES);
				redisTemplate.zset("CMD_UPDATE", cmdKey, 9.0, 999999L, TimeUnit.DAYS);
							
				// Freezing placeholders receive the same command code, which links each row to the
				// command that reads it.
				if(AmiUtil.isDayField(field)) {
					sendToDayFreezing(amDevice,fieldJson,cmdCode,param);					
				}else if(AmiUtil.isMonthField(field)) {
					sendToMonthFreezing(amDevice,fieldJson,cmdCode,param);
				}				
			}
		} catch (Exception e) {
			logger.error("rcoll 0101 sendToCmd error. "+fieldJson.toString(),e);
		}
		
	}
	
	// Splits the list into consecutive chunks of at most splitNum elements
	private static List<List<Integer>> getSplitList(int splitNum, List<Integer> list) {
        List<List<Integer>> splitList = new ArrayList<List<Integer>>();
        // Counts the groups by rounding up; for example, 25 items split by 10 give 3 groups:
        // [0,10), [10,20) and [20,25). Each group is a subList view of the input list, not a copy.
        int groupFlag = list.size() % splitNum == 0 ? list.size() / splitNum : list.size()/ splitNum + 1;
        for (int j = 0; j < groupFlag; j++) {
            if (j * splitNum + splitNum <= list.size()) {
                splitList.add(list.subList(j
                        * splitNum, j* splitNum + splitNum));
            } else if(j * splitNum + splitNum > list.size()){
                splitList.add(list.subList(j * splitNum,
                        list.size()));
            }else if(list.size() < splitNum){
                splitList.add(list.subList(0,
                        list.size()));
            }
        }
        return splitList;
    }
	
	/**
	 * Adds one parameter per chunk, with the ids joined by commas and followed by "/1". For
	 * example, chunk [3,4,5] with field CON0D281 becomes "CON0D281|3,4,5/1|fDate|eDate|".
	 */
	private void setDlmsOr645Param(List<List<Integer>> dlmsLists,Set<String> params,String field,String fDate,String eDate,String mCode){
		for (List<Integer> list : dlmsLists) {
			params.add(field+"|"+StringUtils.join(list.toArray(), ",")+"/1"+"|"+fDate+"|"+eDate+"|"+mCode);
		}
	}
}
